/*
 * A lazily created singleton that decides whether to put up the login prompt while the user is
 * logged out. An attempt is skipped when logged in, or for type 2 also when forceShow is set.
 * Otherwise LoginUtil.checkPrivacyAndLogin runs with a callback that either counts the show or
 * falls back to loginWithFlags. Handler message 8449 triggers a type-2 attempt when a top activity
 * exists, and pausing MainTabsActivity removes that pending message. registerLifecycle and release
 * must be paired so the lifecycle callbacks are added and removed together.
 */
package app.popup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.veldelor.goods.app.ActivityStack;
import com.veldelor.goods.app.AppApplication;
import com.veldelor.goods.app.UserPrefs;
import com.veldelor.goods.ui.activity.MainTabsActivity;
import com.veldelor.goods.util.AmountUtil;
import com.veldelor.goods.util.DateTimeUtils;
import com.veldelor.goods.util.LoginUtil;

/**
 * <br> ClassName:   PopupDialogManager
 * <br> Description: 弹出框管理类
 */
public class PopupDialogManager implements Handler.Callback {


    /**
     * It is static, so it is shared across instances. isDialogBlocked reads it only while
     * loginCheckType is 2.
     */
    public static boolean forceShow = false;
    /**
     * onMainPageShown resets this to 0. It is separate from the type argument passed to
     * tryShowDialog.
     */
    private int loginCheckType;
    @SuppressLint("StaticFieldLeak")
    private static PopupDialogManager instance;

    private Handler handler;

    /**
     * 是否阻止弹出：类型为 2 时 forceShow 也会阻止弹出
     */
    private boolean isDialogBlocked() {
        // Example: logged out with forceShow true blocks the dialog when the type is 2 and lets it
        // through when the type is 0.
        if (2 == loginCheckType) {
            return UserPrefs.isLoggedIn() || forceShow;
        } else {
            return UserPrefs.isLoggedIn();
        }
    }

    public static void clearDialogRecords(){
        UserPrefs.putCommonString(AppApplication.getInstance(), "key_dialog_show_buy_home", "");
        UserPrefs.putCommonString(AppApplication.getInstance(), "key_dialog_show_times", "");
    }

    private void showDialogWithType(int type) {
        tryShowDialog(type);
    }

    /**
     * Created on the first call. releaseInstance keeps this reference, so later calls return the
     * same object.
     */
    public static PopupDialogManager getInstance() {
        if (instance == null) {
            instance = new PopupDialogManager();
        }
        return instance;
    }

    private void tryShowDialog(int type) {
        if (isDialogBlocked()) return;
        LoginUtil.checkPrivacyAndLogin(true, type, new LoginAuthCallback() {
            @Override
            public void getOpenLoginAuthStatus(boolean auth) {
                // When auth is true, the show count goes up by one, and a type-2 show also stamps
                // today's start as the buy-home date.
                if (auth) {
                    increaseShowTimes();
                    if (2 == type) {
                        recordBuyHomeShown();
                    }
                } else {
                    LoginUtil.loginWithFlags(false, false);
                }
            }
        });
    }

    public static void releaseInstance() {
        if (instance != null) {
            instance.release();
        }
    }

    /**
     * Only onActivityPaused does anything. The other callbacks are left empty.
     */
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {
            // When the main tabs screen pauses, a queued 8449 message is dropped, so the type-2
            // attempt won't run unless the message is posted again.
            if (activity != null && activity instanceof MainTabsActivity) {
                cancelPendingShow();
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    };

    public void cancelPendingShow() {
        // Both this method and release do nothing to the handler while it is null.
        if (handler == null) return;
        if (handler.hasMessages(8449)) {
            handler.removeMessages(8449);
        }
    }

    public void increaseShowTimes() {
        // Example: a stored "3" is written back as "4".
        int times = getShowTimes();
        UserPrefs.putCommonString(AppApplication.getInstance(), "key_dialog_show_times", String.valueOf(++times));
    }

    public void recordBuyHomeShown() {
        UserPrefs.putCommonString(AppApplication.getInstance(),
                "key_dialog_show_buy_home", String.valueOf(DateTimeUtils.todayStartMillis()));
    }

    public void release() {
        if (handler != null) {
            // A null token removes every pending callback and message, not just 8449.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        AppApplication.getInstance().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    public int getShowTimes() {
        return AmountUtil.toInt(UserPrefs.getCommonString(AppApplication.getInstance(), "key_dialog_show_times"));
    }

    @Override
    public boolean handleMessage(Message msg) {
        try {
            // Returns false whether or not the dialog was shown, and any exception from the
            // attempt is swallowed.
            if (ActivityStack.getInstance().getTopActivity() == null) return false;
            showDialogWithType(2);
        } catch (Exception e) {
        }
        return false;
    }

    public void registerLifecycle() {
        AppApplication.getInstance().registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    public void onMainPageShown(boolean isTab) {
        try {
            // Resetting to 0 means forceShow no longer blocks later attempts.
            loginCheckType = 0;
            if (UserPrefs.isLoggedIn()) return;
            // On a tab this makes a type-0 attempt. Otherwise it goes straight to the login
            // screen.
            if (isTab) {
                showDialogWithType(0);
            } else {
                LoginUtil.goToLogin(false);
            }
        } catch (Exception e) {
        }
    }
}
