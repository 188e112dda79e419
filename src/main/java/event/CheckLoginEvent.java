package event;

/**
 * Tells the buy tab whether taking the new-user coupon asks for a login first.
 */
public class CheckLoginEvent {
    private final boolean checkLogin;

    public CheckLoginEvent(boolean checkLogin) {
        this.checkLogin = checkLogin;
    }

    public boolean isCheckLogin() {
        return checkLogin;
    }
}
