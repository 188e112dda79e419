// Stand-in for the one-key (carrier number) login SDK, which no registry serves: whether the authorisation page opened.
package loginlistener;

public interface LoginAuthListener {
    void getOpenLoginAuthStatus(int code, String result);
}
