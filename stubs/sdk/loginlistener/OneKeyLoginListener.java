// Stand-in for the one-key (carrier number) login SDK, which no registry serves: the result of the login on the authorisation page.
package loginlistener;

public interface OneKeyLoginListener {
    void getOneKeyLoginStatus(int code, String result);
}
