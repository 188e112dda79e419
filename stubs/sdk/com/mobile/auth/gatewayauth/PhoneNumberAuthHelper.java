// Stand-in for Aliyun number auth's com.mobile.auth.gatewayauth.PhoneNumberAuthHelper (one-tap
// sign-in with the SIM's number, vendor AAR not in any registry). No carrier gateway is reachable
// here, so the environment check, the page preload and the token request all report failure
// (code 600008) on the main thread; the app then takes its other login path.
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mobile.auth.gatewayauth.model.TokenRet;

import java.util.LinkedHashMap;
import java.util.Map;

public class PhoneNumberAuthHelper {
    public static final String CODE_UNAVAILABLE = "600008";
    private static final String MSG_UNAVAILABLE = "number auth unavailable";

    private static PhoneNumberAuthHelper instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final PnsReporter reporter = new PnsReporter();
    private final Map<String, AuthRegisterViewConfig> registerViews = new LinkedHashMap<>();
    private TokenResultListener listener;
    private AuthUIControlClickListener uiClickListener;
    private AuthUIConfig uiConfig;
    private String sdkInfo;

    private PhoneNumberAuthHelper() {
    }

    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper();
        }
        instance.listener = listener;
        return instance;
    }

    public void setAuthListener(TokenResultListener listener) {
        this.listener = listener;
    }

    public void setUIClickListener(AuthUIControlClickListener listener) {
        uiClickListener = listener;
    }

    public PnsReporter getReporter() {
        return reporter;
    }

    public void setAuthSDKInfo(String info) {
        sdkInfo = info;
    }

    public void checkEnvAvailable(int type) {
        reportFailure();
    }

    public void accelerateLoginPage(int timeout, final PreLoginResultListener preListener) {
        final String ret = TokenRet.of(CODE_UNAVAILABLE, MSG_UNAVAILABLE).toJson();
        reporter.info("accelerateLoginPage: " + ret);
        mainHandler.post(() -> {
            if (preListener != null) {
                preListener.onTokenFailed("", ret);
            }
        });
    }

    public void getLoginToken(Context context, int timeout) {
        reportFailure();
    }

    public void quitLoginPage() {
        registerViews.clear();
    }

    public void removeAuthRegisterViewConfig() {
        registerViews.clear();
    }

    public void addAuthRegistViewConfig(String name, AuthRegisterViewConfig config) {
        registerViews.put(name, config);
    }

    public void setAuthUIConfig(AuthUIConfig config) {
        uiConfig = config;
    }

    public void expandAuthPageCheckedScope(boolean expand) {
    }

    public void prohibitUseUtdid() {
    }

    /** The agreement box starts as the UI config's privacy state; no page shows to change it. */
    public boolean queryCheckBoxIsChecked() {
        Object state = uiConfig == null ? null : uiConfig.get("privacyState");
        return state instanceof Boolean && (Boolean) state;
    }

    private void reportFailure() {
        final String ret = TokenRet.of(CODE_UNAVAILABLE, MSG_UNAVAILABLE).toJson();
        reporter.info("token failed: " + ret);
        mainHandler.post(() -> {
            TokenResultListener l = listener;
            if (l != null) {
                l.onTokenFailed(ret);
            }
        });
    }
}
