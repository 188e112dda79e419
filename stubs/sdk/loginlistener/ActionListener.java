// Stand-in for the one-key (carrier number) login SDK, which no registry serves: user actions on the authorisation page.
package loginlistener;

public interface ActionListener {
    void ActionListner(int code, int state, String result);
}
