package app.popup;

/**
 * <br> ClassName:   LoginAuthCallback
 * <br> Description: 登录授权结构
 */
public interface LoginAuthCallback {
    /**
     * The argument says whether authorization succeeded; on false PopupDialogManager falls back to
     * LoginUtil.loginWithFlags.
     */
    void getOpenLoginAuthStatus(boolean auth);
}
