// Stand-in for the one-key (carrier number) login SDK, which no registry serves: the result of init.
package loginlistener;

public interface InitListener {
    void getInitStatus(int code, String result);
}
