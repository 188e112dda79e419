// Stand-in for the one-key (carrier number) login SDK, which no registry serves. There is no
// carrier service here: init, the number prefetch and opening the authorisation page all report
// failure, so callers fall back to their other login pages.
package loginsdk;

import android.content.Context;

import loginconfig.AuthUiConfig;
import loginlistener.ActionListener;
import loginlistener.InitListener;
import loginlistener.LoginAuthListener;
import loginlistener.OneKeyLoginListener;
import loginlistener.PhoneInfoListener;

public class LoginAuthSdk {
    /** Code handed to every listener: one-key login is not available. */
    public static final int CODE_UNAVAILABLE = -1;
    private static final String MSG_UNAVAILABLE = "one-key login unavailable";

    private static LoginAuthSdk instance;

    private boolean debug;
    private String appId;
    private ActionListener actionListener;
    private AuthUiConfig authUiConfig;

    private LoginAuthSdk() {
    }

    public static synchronized LoginAuthSdk getInstance() {
        if (instance == null) {
            instance = new LoginAuthSdk();
        }
        return instance;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void init(Context context, String appId, InitListener listener) {
        this.appId = appId;
        if (listener != null) {
            listener.getInitStatus(CODE_UNAVAILABLE, MSG_UNAVAILABLE);
        }
    }

    public void getPhoneInfo(PhoneInfoListener listener) {
        if (listener != null) {
            listener.getPhoneInfoStatus(CODE_UNAVAILABLE, MSG_UNAVAILABLE);
        }
    }

    public void setActionListener(ActionListener listener) {
        this.actionListener = listener;
    }

    public void setAuthThemeConfig(AuthUiConfig config) {
        this.authUiConfig = config;
    }

    /**
     * No authorisation page can open: the open listener gets the failure code and the login
     * listener is never called.
     */
    public void openLoginAuth(boolean isFinish, LoginAuthListener openListener, OneKeyLoginListener loginListener) {
        if (openListener != null) {
            openListener.getOpenLoginAuthStatus(CODE_UNAVAILABLE, MSG_UNAVAILABLE);
        }
    }

    public void finishAuthActivity() {
    }
}
