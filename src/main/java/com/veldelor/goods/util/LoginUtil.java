/*
 * Entry points for the login flow: they register callbacks with a per-activity view model, open a
 * login page after a privacy prompt, and apply a successful login result. checkPrivacyAndLogin is
 * the common path. It is skipped when a user is already stored, and after the privacy step it
 * attaches any callback and routes to one of three login pages. handleLoginResult parses the
 * returned JSON into a user. onLoginSuccess then saves that user, posts any pending link as a
 * js_call event, broadcasts loginSuccess and closes the login screens.
 */
package com.veldelor.goods.util;

import android.app.Activity;
import android.text.TextUtils;

import app.popup.LoginAuthCallback;
import com.veldelor.goods.app.ActivityStack;
import com.veldelor.goods.app.AppApplication;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.app.ChannelChecker;
import com.veldelor.goods.app.PrivacyConfirmManager;
import com.veldelor.goods.app.StateListener;
import com.veldelor.goods.app.UserPrefs;
import com.veldelor.goods.app.base.LoginPageHelper;
import com.veldelor.goods.app.coms.LoginCallViewModel;
import com.veldelor.goods.base.bean.JsCallObserverData;
import com.veldelor.goods.bean.UserBean;
import com.veldelor.goods.pay.PayTypeUtil;

import eventbus.EventBus2;

public class LoginUtil {

    /**
     * With no activity given, the top activity is used; nothing is added if that activity is
     * missing or finishing, or if the callback is null.
     */
    public static void addLastingLoginCallback(LoginAuthCallback loginCall, Activity activity) {
        if (activity == null) {
            activity = ActivityStack.getInstance().getTopActivity();
        }
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (loginCall == null) {
            return;
        }
        LoginCallViewModel.Companion.getInstance(activity).addLastingLoginCall(loginCall);
    }

    /**
     * Same checks as addLastingLoginCallback, but the callback goes into the ordinary login list
     * instead of the lasting one.
     */
    public static void addLoginCallback(LoginAuthCallback loginCall, Activity activity) {
        if (activity == null) {
            activity = ActivityStack.getInstance().getTopActivity();
        }
        if (activity == null || activity.isFinishing()) {
            return;
        }

        if (loginCall == null) {
            return;
        }
        LoginCallViewModel.Companion.getInstance(activity).addLoginCall(loginCall);
    }

    public static void goToLogin(final boolean halfWeChatLogin) {
        checkPrivacyAndLogin(halfWeChatLogin, 0, null);
    }

    /**
     * requestCode is passed on only to the half-sheet page, as text.
     */
    public static void checkPrivacyAndLogin(final boolean halfWeChatLogin, final int requestCode, final LoginAuthCallback loginCall) {
        // Checks UserPrefs here, while loginWithCallback and loginIfNeeded check AppConfig.
        if (UserPrefs.isLoggedIn()) {
            return;
        }
        final Activity activity = ActivityStack.getInstance().getTopActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        PrivacyConfirmManager.Companion.getInstance(activity).showPrivacy(new StateListener() {
            @Override
            public void onStateChanged(boolean isFinishSuccess) {
                // The callback is attached only after the privacy prompt reports back, on the
                // activity captured before the prompt was shown.
                if (loginCall != null) {
                    addLoginCallback(loginCall, activity);
                }
                // Half-sheet WeChat login needs halfWeChatLogin, a visible login entry,
                // a production environment and WeChat installed. The full WeChat page needs the same
                // conditions except halfWeChatLogin. Everything else goes to the home login page.
                if (halfWeChatLogin && ChannelChecker.INSTANCE.isLoginEntryVisible() && DevelopEnv.isProdEnv() && PayTypeUtil.wxInstall()) {
                    WebRouter.INSTANCE.openHalfWechatLogin(activity, requestCode + "");
                } else if (ChannelChecker.INSTANCE.isLoginEntryVisible() && DevelopEnv.isProdEnv() && PayTypeUtil.wxInstall()) {
                    WebRouter.INSTANCE.openWechatLogin(activity);
                } else {
                    WebRouter.INSTANCE.openHomeLogin(activity);
                }
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * With a logged-in user, the callback is answered at once with true and no page opens; a null
     * callback always goes through the normal login path.
     */
    public static void loginWithCallback(final boolean halfWeChatLogin, final LoginAuthCallback loginCall) {
        if (AppConfig.isLoggedIn() && loginCall != null) {
            loginCall.getOpenLoginAuthStatus(true);
            return;
        }
        checkPrivacyAndLogin(halfWeChatLogin, 0, loginCall);
    }

    public static void loginWithFlags(boolean halfWeChatLogin, boolean needCheckBox) {
        goToLogin(halfWeChatLogin);
    }

    public static void loginIfNeeded() {
        if (!AppConfig.isLoggedIn()) {
            goToLogin(false);
        }
    }

    public static void handleLoginResult(Activity activity, String message) {
        // The literal "{}" is treated like an empty message, so an empty JSON object never
        // produces a user.
        if (TextUtils.isEmpty(message) || activity == null || activity.isFinishing() || message.equals("{}")) {
            return;
        }
        UserBean user = JsonUtil.fromJson(message, UserBean.class);
        if (user == null) {
            return;
        }
        onLoginSuccess(activity, user);
    }

    public static void dispatchPendingJsCall() {
        String pendingLink = AppApplication.getInstance().getPendingLink();
        if (!TextUtils.isEmpty(pendingLink)) {
            JsCallObserverData camera = new JsCallObserverData(pendingLink, null, true);
            EventBus2.get("js_call").post(camera);
            // Cleared after posting, so the same link is dispatched only once.
            AppApplication.getInstance().setPendingLink("");
        }
    }

    public static void onLoginSuccess(Activity activity, UserBean bean) {
        if (bean == null) {
            return;
        }
        // The user is set in memory before anything else, and saveUser stores the copy read back
        // from AppConfig. Listeners on loginSuccess therefore see the new user, and login
        // activities are closed last.
        AppConfig.setUser(bean);
        UserPrefs.saveUser(activity, AppConfig.getUser());
        dispatchPendingJsCall();
        EventBus2.get("loginSuccess").post(null);
        LoginPageHelper.INSTANCE.finishLoginActivities();
    }

    public static void removeLoginCallback(LoginAuthCallback loginCall, Activity activity) {
        if (activity == null) {
            activity = ActivityStack.getInstance().getTopActivity();
        }
        if (activity == null || activity.isFinishing()) {
            return;
        }

        if (loginCall == null) {
            return;
        }
        // Same activity fallback and guards as the add methods.
        LoginCallViewModel.Companion.getInstance(activity).removeLoginCall(loginCall);
    }
}
