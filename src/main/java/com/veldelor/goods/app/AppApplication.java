/*
 * Application singleton that records activities, applies the saved language and default
 * configuration, and defers most SDK and component setup. initComponents runs once, guarded by
 * initStage: either when the first activity other than WelcomeActivity is created, or through
 * ensureInit, which schedules it and reports completion with an InitDoneEvent on EventBus.
 * onCreate sets up the host bridge, lifecycle callbacks, channel and push, and creates WorkManager
 * only for one privacy state. On each resume of an ordinary page, a stored fallback URL is routed,
 * at once when the user is logged in and half a second later otherwise.
 */
package com.veldelor.goods.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.veldelor.goods.app.base.LifecycleChecker;
import com.veldelor.goods.app.coms.ConfigManager;
import com.veldelor.goods.app.coms.PushComponent;
import com.veldelor.goods.app.location.GoogleServiceUtil;
import com.veldelor.goods.app.location.LastLocationHolder;
import com.veldelor.goods.base.commp.BaseApplication;
import com.veldelor.goods.base.viewbase.ObserverActivity;
import com.veldelor.goods.bean.UserBean;
import com.veldelor.goods.ui.activity.StartActivity;
import com.veldelor.goods.ui.activity.WelcomeActivity;
import com.veldelor.goods.ui.router.AppUriRouter;
import com.veldelor.goods.ui.widget.dialog.AppUpdateRemindDialog;
import com.veldelor.goods.util.AndroidUtil;
import com.veldelor.goods.util.AppBridgeImpl;
import com.veldelor.goods.util.DeviceIdUtils;
import com.veldelor.goods.util.ImageLoader2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.umeng.commonsdk.UMConfigure;

import org.greenrobot.eventbus.EventBus;

import app.mapnav.HostBridgeHolder;
import event.InitDoneEvent;
import app.language.LanguageManager;
import app.language.LocaleSwitcher;
import app.popup.PopupDialogManager;
import thirdparty.ThirdPartyInitializer;
import app.tracking.BuriedPointManager;

public class AppApplication extends BaseApplication implements Application.ActivityLifecycleCallbacks {

    /**
     * Assigned at the start of onCreate and null before that.
     */
    private static AppApplication instance;

    public static AppApplication getInstance() {
        return instance;
    }

    // 0: 未初始化, 1: 初始化中, 2: 初始化完成
    private int initStage = 0;

    /**
     * Cache for readProcessName; an empty value means it has not been filled yet.
     */
    private String processName = "";
    private WorkManager workManager;
    /**
     * Bound to the main looper, so runnables posted by ensureInit and onActivityResumed run on the
     * UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static boolean isPrivacyAgreed;


    private void initComponents() {
        // Any nonzero stage, including 1 while a run is still in progress, makes later calls do
        // nothing.
        if (initStage > 0) return;

        ProcessLifecycleOwner.get().getLifecycle().addObserver(new LifecycleChecker());
        // isMainProcess takes the stored privacy-agreement result, and that value is passed to
        // LastLocationHolder next.
        isMainProcess = UserPrefs.isPrivacyProtocolAgreed(this);
        LastLocationHolder.INSTANCE.prepare(this, isMainProcess);
        preInitUmeng();

        // Stage 1 is set only after the lifecycle observer, location and Umeng pre-init steps; if
        // one of them throws, the stage stays 0 and a later trigger runs them again.
        initStage = 1;

        initDeviceInfo();

        // Components are named as "class#method" strings and run through MethodRunner; each
        // MethodRunner call chooses whether they run directly, asynchronously or after a delay.
        MethodRunner.runMethod("com.veldelor.goods.app.coms.SADelegateComponent#init");

        WebViewInitializer.init();
        MethodRunner.runMethods(
                "com.veldelor.goods.app.coms.ZhierWeexComponent#init",
                "com.veldelor.goods.app.coms.WeexUpdateComponent#init"
        );
        MethodRunner.runAsync("com.veldelor.goods.app.coms.CrashHandlerComponent#init");
        MethodRunner.runDelayed(6000,
                "com.veldelor.goods.app.coms.ResourceComponent#init",
                "com.veldelor.goods.app.coms.UmengComponent#init"
        );
        MethodRunner.runDelayed(3000,
                "com.veldelor.goods.app.coms.X5WebViewComponent#init"
        );

        PopupDialogManager.getInstance().registerLifecycle();
        ThirdPartyInitializer.INSTANCE.init(this);

        GoogleServiceUtil.INSTANCE.initialize(this);

        // Stage 2 is what lets ensureInit reply at once with InitDoneEvent(0).
        initStage = 2;
    }

    private void preInitUmeng() {
        UMConfigure.preInit(this, "UMENG_APP_KEY_PLACEHOLDER", "UMENG_CHANNEL_PLACEHOLDER");
    }

    private void initDeviceInfo() {
        AppConfig.setDeviceIdValue(DeviceIdUtils.getDeviceId(this));
        AppConfig.extraInfo = AndroidUtil.getAppVersionName(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Wraps the base context with the default font scale before it is attached, so this
        // Application's resources come from the wrapped context.
        super.attachBaseContext(
                ObserverActivity.Companion.withDefaultFontScale(base)
        );
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    public String readProcessName() {
        if (TextUtils.isEmpty(processName)) {
            // Filled from AndroidUtil.getAppVersionName on the first call and reused afterwards.
            processName = AndroidUtil.getAppVersionName(getApplicationContext());
        }
        return processName;
    }

    /**
     * Public and static; assigned in initComponents.
     */
    public static boolean isMainProcess;

    public WorkManager getWorkManager() {
        return workManager;
    }

    /**
     * Static and written only through setInForeground.
     */
    private static boolean inForeground;

    public boolean isInForeground() {
        return inForeground;
    }

    private static void routeToPendingLink(Activity activity) {
        // Cleared right after launching, so later resumes do not route the same URL again.
        AppUriRouter.Companion.launch(activity, AppConfig.fallbackUrl);
        AppConfig.fallbackUrl = null;
    }

    private void initDefaultConfig() {
        // The default is set first and then replaced by the cached config when one exists, so the
        // base config is non-null after this call even without a cache.
        if (AppConfig.getBaseConfig() == null) {
            AppConfig.setBaseConfig(BaseConfig.getDefaultConfig());
            BaseConfig baseConfig = AppConfig.loadCachedBaseConfig();
            if (baseConfig != null)
                AppConfig.setBaseConfig(baseConfig);
        }
    }

    /* ==================== 同意隐私及设置渠道 ========*/
    public WorkManager initWorkManager() {
        // Returns null unless the alter flag is accepted and the main acceptance flag is not, the
        // same condition onCreate uses.
        if (!PrivacyConfirmManager.Companion.isAlterAccepted() ||
                PrivacyConfirmManager.Companion.isAccepted()) return null;

        // Created once and cached, so later calls return the same instance.
        if (workManager == null) {
            try {
                Configuration config = new Configuration.Builder().build();
                // WorkManager.initialize throws IllegalStateException when it was already
                // initialized (by the manifest's WorkManagerInitializer); that instance is used.
                WorkManager.initialize(this, config);
            } catch (IllegalStateException e) {
            }
            workManager = WorkManager.getInstance(this);
        }
        return workManager;
    }

    public void initChannelCode() {
        AppConfig.appChannel = AndroidUtil.getChannelName();
    }
    /* ==================== 同意隐私及设置渠道 ========*/


    /* ==================== ActivityLifecycleCallbacks ========*/
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Runs for every activity, whatever the initialisation stage.
        ActivityStack.getInstance().addActivity(activity);
        initDefaultConfig();
        // Applied on every creation, so each activity uses the saved language.
        LocaleSwitcher.INSTANCE.applyLanguage(activity, LanguageManager.INSTANCE.getSavedLanguage());
        if (initStage > 0) return;

        // WelcomeActivity is excluded, so its creation alone does not start initialisation;
        // ensureInit or the next other activity does.
        if (!(activity instanceof WelcomeActivity)) initComponents();
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Only debug builds close the activity's config dialog, and only for an AppCompatActivity.
        if (AppEnv.INSTANCE.isDebug() && (activity instanceof AppCompatActivity)) {
            ConfigManager.Companion.instance().closeCurrentActivityDialog((AppCompatActivity) activity);
        }
        ActivityStack.getInstance().removeActivity(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        BuriedPointManager.INSTANCE.trackPageView(activity);
        Log.i("ActivityManagers:", activity.getClass().getName());
        // Welcome and Start pages never route; other pages route only when a fallback URL is
        // stored.
        if (activity.getClass() != WelcomeActivity.class &&
                activity.getClass() != StartActivity.class &&
                !TextUtils.isEmpty(AppConfig.fallbackUrl)) {
            if (UserPrefs.isLoggedIn()) {
                routeToPendingLink(activity);
            } else {
                // When the user is not logged in, the route waits 500 ms on the main handler, and
                // the URL is read when the runnable runs, not now.
                mainHandler.postDelayed(() -> routeToPendingLink(activity), 500L);
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }
    /* ==================== ActivityLifecycleCallbacks ========*/

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The saved environment (its hosts) needs the instance for its cache.
        DevelopEnv.applyEnv();

        HostBridgeHolder.Companion.getInstance().setBridge(new AppBridgeImpl());

        // Registered in onCreate, before any activity is created, so onActivityCreated sees the
        // first one.
        registerActivityLifecycleCallbacks(this);
        initChannelCode();

        PushComponent.init();

        // Same privacy condition as initWorkManager; an IllegalStateException from initialize is
        // ignored and the existing WorkManager instance is fetched instead.
        if (PrivacyConfirmManager.Companion.isAlterAccepted() &&
                !PrivacyConfirmManager.Companion.isAccepted()) {
            try {
                Configuration config = new Configuration.Builder().build();
                WorkManager.initialize(this, config);
            } catch (IllegalStateException e) {
            }
            workManager = WorkManager.getInstance(this);
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);

        // Passes the trim level to the WebView cache on every call.
        WebViewCacheManager.INSTANCE.releaseMemory(level);
        try {
            // The default config is reinstalled and image memory cleared only when no base config
            // is set; any exception here is swallowed.
            if (AppConfig.getBaseConfig() == null) {
                initDefaultConfig();
                ImageLoader2.clearMemory();
            }
        } catch (Exception e) {
        }
    }

    public void restoreUser() {
        UserBean user = UserPrefs.getSavedUser(this);
        // A missing saved user or an id of 0 or less leaves AppConfig's user unchanged.
        if (user != null && user.getId() > 0) {
            AppConfig.setUser(user);
        }
    }

    public void ensureInit() {
        // Stage 1 (init in progress) posts nothing; stage 2 replies at once with a delay of 0.
        if (initStage == 0) {
            final long startTime = System.currentTimeMillis();
            // Each call made while the stage is still 0 posts its own runnable; later runnables
            // find initComponents doing nothing but still post an event.
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    initComponents();
                    long nowTime = System.currentTimeMillis();
                    // Time beyond the 150 ms wait, measured after initComponents finishes: posted
                    // at 1000 and finished at 1200 gives 1200 - 1000 - 150 = 50.
                    long delay = nowTime - startTime - 150;
                    EventBus.getDefault().post(new InitDoneEvent(delay));
                }
            }, 150);
        } else if (initStage == 2) {
            EventBus.getDefault().post(new InitDoneEvent(0));
        }
    }

    public void dispatchWxResponse(BaseResp resp) {
        if (resp == null) return;
        // Broadcast on AppConfig.wxPayAction with the response's errCode and its errStr as
        // "errMsg"; a null response sends nothing.
        Intent intent = new Intent(AppConfig.wxPayAction);
        intent.putExtra("errCode", resp.errCode);
        intent.putExtra("errMsg", resp.errStr);
        sendBroadcast(intent);
    }

    public void setPendingLink(String uri) {
        pendingLink = uri;
    }

    /**
     * Stored by setPendingLink and returned by getPendingLink; it is separate from
     * AppConfig.fallbackUrl, which onActivityResumed routes.
     */
    private static String pendingLink = "";

    public String getPendingLink() {
        return pendingLink;
    }

    public void setInForeground(boolean inForeground) {
        AppApplication.inForeground = inForeground;
    }

    /**
     * Launches the update reminder with this Application as its context.
     */
    public void showUpdateDialog(String info) {
        AppUpdateRemindDialog.launch(this, info);
    }
}
