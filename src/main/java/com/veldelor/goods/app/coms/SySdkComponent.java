/*
 * Drives one-tap phone-number login through LoginAuthSdk. On several failure paths it opens the
 * verify-code login screen instead. init sets up the SDK and, once init reports INIT_OK_CODE,
 * prefetches phone info. openLoginAuth opens the SDK auth page and listens for two results:
 * whether the page opened, and the login outcome. A successful outcome carries a token that
 * postLoginRequest trades with the server for a user, which is stored globally and on disk before
 * the auth page closes. All state is static: the SDK singleton, AppGlobals.user and the one-shot
 * ENABLE_TOAST flag.
 */
package com.veldelor.goods.app.coms;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;

import androidx.annotation.Keep;

import com.veldelor.goods.app.AppApplication;
import com.veldelor.goods.app.AppGlobals;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.app.AppPreferences;
import com.veldelor.goods.app.AppEnv;
import com.veldelor.goods.app.AppTracker;
import com.veldelor.goods.bean.SYBean;
import com.veldelor.goods.bean.UserBean;
import com.veldelor.goods.bean.UserResultData;
import com.veldelor.goods.httpbase.HttpCallback;
import com.veldelor.goods.httpbase.Result;
import com.veldelor.goods.ui.activity.LoginWithVerifyCodeActivity;
import com.veldelor.goods.ui.manager.LoginSessionManager;
import com.veldelor.goods.util.ImageUploadUtils;
import com.veldelor.goods.util.AppLogger;
import com.tencent.bugly.crashreport.CrashReport;

import event.RoomRefreshEvent;

import loginsdk.LoginAuthSdk;

import loginlistener.ActionListener;
import loginlistener.InitListener;
import loginlistener.LoginAuthListener;
import loginlistener.OneKeyLoginListener;
import loginlistener.PhoneInfoListener;

import loginconfig.AuthUiConfig;

import org.greenrobot.eventbus.EventBus;

import api.UserApiService;

import toast.ToastUtil;

/**
 * 本机号码一键登录组件
 */
@Keep
public class SySdkComponent {
    /**
     * Init result code that counts as success; only this code triggers the phone-info prefetch.
     */
    private static final int INIT_OK_CODE = 1022;
    /**
     * One-key login result code on which the callback does nothing: the auth page is neither
     * closed nor replaced by the verify-code page.
     */
    private static final int AUTH_BACK = 1011;
    /**
     * Success code checked in both callbacks of openLoginAuth: the page-open status and the
     * one-key login result.
     */
    public static final int AUTH_OK_CODE = 1000;
    private static final String APP_ID = "YOUR_APP_ID";
    /**
     * One-shot flag: a caller sets it to true, and the first failed page open without a listener
     * shows the toast and clears it, so later failures stay silent until it is set again.
     */
    public static boolean ENABLE_TOAST = false;// 是否显示吐司

    /**
     * Callback for callers of openLoginAuth that handle the page-open result themselves; when
     * given, the default toast and fallback are skipped and only success or failure is passed on.
     */
    public interface AuthListener {
        void getOpenLoginAuthStatus(boolean isSuccess);
    }

    /**
     * 关闭一键登录授权页面
     */
    public static void finishAuthActivity() {
        LoginAuthSdk.getInstance().finishAuthActivity();
    }

    /**
     * 预取号
     */
    public static void getPrePhoneInfo() {
        // The prefetch result is only logged, whatever the code, so a failed prefetch is never
        // reported to callers.
        LoginAuthSdk.getInstance().getPhoneInfo(new PhoneInfoListener() {
            @Override
            public void getPhoneInfoStatus(int code, String result) {
                AppLogger.log("AcmeComponent", "getPhoneInfoStatus ok:" + result);
            }
        });
    }

    public static void gotoNormalLoginPage(boolean needGift, boolean isFromOther) {
        // Closes any existing verify-code login screen first, so starting it below does not stack
        // a second copy.
        if (AppManager.getInstance().hasActivity(LoginWithVerifyCodeActivity.class)) {
            AppManager.getInstance().finishActivityByClass(LoginWithVerifyCodeActivity.class);
        }
        Context context = AppApplication.getInstance();
        Intent intent = new Intent(context, LoginWithVerifyCodeActivity.class);
        // The application context is not an Activity, and Android requires FLAG_ACTIVITY_NEW_TASK
        // to start an activity from such a context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        // isFromOther travels inside a Bundle under the "param" extra rather than as a top-level
        // extra.
        bundle.putBoolean("isFromOther", isFromOther);
        intent.putExtra("param", bundle);
        context.startActivity(intent);
    }

    public static void init() {
        AppLogger.log("AcmeComponent", "SySdkComponent init");
        // Debug logging is switched on before init, and only in debug environments.
        if (AppEnv.INSTANCE.isDebug()) {
            LoginAuthSdk.getInstance().setDebug(true);//设置日志开关
        }
        // Init reports through the callback; the prefetch waits for INIT_OK_CODE, and any other
        // code leaves the SDK without prefetched phone info.
        LoginAuthSdk.getInstance().init(AppApplication.getInstance(), APP_ID, new InitListener() {
            @Override
            public void getInitStatus(int code, String result) {
                //这里获取初始化结果
                if (code == INIT_OK_CODE) {
                    getPrePhoneInfo();
                }
            }
        });
        LoginAuthSdk.getInstance().setActionListener(new ActionListener() {
            @Override
            public void ActionListner(int code, int state, String result) {
                // Only action code 3 is tracked, as a one-key login click; every other action is
                // ignored.
                if (3 == code) {
                    AppTracker.trackLoginClick("本机号码一键登录");
                }
            }
        });

        // Session manager init runs right after the SDK calls are issued, without waiting for the
        // init callback.
        LoginSessionManager.getInstance().init();
    }

    public static void openLoginAuth(boolean isDialog) {
        // With no listener, a failed page open shows the optional toast and falls back to the
        // verify-code page.
        openLoginAuth(isDialog, null);
    }

    public static void openLoginAuth(boolean isDialog, final AuthListener authListener) {
        // Closes any auth page still open before asking the SDK to open a new one.
        finishAuthActivity();

        // The first listener gets the page-open status, the second the one-key login result.
        LoginAuthSdk.getInstance().openLoginAuth(false, new LoginAuthListener() {
            @Override
            public void getOpenLoginAuthStatus(int code, String result) {
                if (authListener == null) {
                    if (AUTH_OK_CODE != code) {
                        if (ENABLE_TOAST) {
                            ENABLE_TOAST = false;
                            toast("未检测到手机号请使用其他方式登录");
                        }
                        gotoNormalLoginPage(isDialog, false);
                    }
                } else {
                    authListener.getOpenLoginAuthStatus(AUTH_OK_CODE == code);
                }
            }
        }, new OneKeyLoginListener() {
            @Override
            public void getOneKeyLoginStatus(int code, String result) {
                // Success alone is not enough: the result must parse to an SYBean with a non-empty
                // token, so a success code whose JSON has no token falls through to the fallback
                // below.
                if (code == AUTH_OK_CODE) {
                    SYBean bean = ImageUploadUtils.parseObject(result, SYBean.class);
                    String token = bean != null ? bean.getToken() : null;
                    if (!TextUtils.isEmpty(token)) {
                        // Returns without closing the auth page; postLoginRequest closes it once
                        // the server answers.
                        postLoginRequest(token);
                        return;
                    }
                }
                // Every other outcome except AUTH_BACK, including success without a token, closes
                // the page and opens the verify-code login screen.
                if (code != AUTH_BACK) {
                    finishAuthActivity();
                    gotoNormalLoginPage(isDialog, false);
                }
            }
        });
    }

    /**
     * Trades the SDK token with the server for a user via UserApiService.oneKeyLogin; success and
     * error both end by closing the auth page.
     */
    private static void postLoginRequest(String token) {
        UserApiService.getInstance().oneKeyLogin(token, new HttpCallback<UserResultData>(null) {
            @Override
            public void onSuccess(Result<UserResultData> result) {
                UserResultData warpBean = result.getData();
                UserBean userBean = warpBean != null ? warpBean.getUser() : null;
                // A response without data or user is treated as a failure but, unlike onError,
                // does not open the verify-code page.
                if (userBean == null) {
                    toast("用户数据异常");
                    finishAuthActivity();
                    return;
                }

                toast("登录成功");

                // AppGlobals.user is set first because the save and tracking calls below read it
                // back from there.
                AppGlobals.user = userBean;
                // Tags crash reports with the logged-in user's id.
                CrashReport.setUserId(String.valueOf(userBean.getId()));
                AppPreferences.saveUser(AppApplication.getInstance(), AppGlobals.user);

                AppTracker.trackLogin("" + AppGlobals.user.getId(), "本机号码一键登录");
                AppTracker.trackLoginSuccess();
                // Posts RoomRefreshEvent to EventBus subscribers; the auth page is closed only
                // after that.
                EventBus.getDefault().post(new RoomRefreshEvent());
                finishAuthActivity();
            }

            @Override
            public void onError(Result<UserResultData> result) {
                // Shows the server's message, then swaps the auth page for the verify-code login
                // screen with isFromOther set to true.
                ToastUtil.showToast(AppApplication.getInstance(), result.getMsg(), Gravity.CENTER);

                finishAuthActivity();

                gotoNormalLoginPage(false, true);
            }
        });
    }

    public static void setUIConfig(AuthUiConfig config) {
        // Hands the auth page theme straight to the SDK singleton.
        LoginAuthSdk.getInstance().setAuthThemeConfig(config);
    }

    private static void toast(String message) {
        // Every toast here uses the application context and is centred.
        ToastUtil.showToast(AppApplication.getInstance(), message, Gravity.CENTER);
    }
}
