/*
 * Runs app startup behind a splash screen: it restores app state, gets privacy consent and loads
 * the launch config, then picks an optional startup ad and opens the main screen. Startup waits on
 * three flags shared between callbacks. hasAppPermission gates entranceApp, while
 * isInitConfigSuccess and webCacheUpSuccess gate checkStartResourceDelayed. The config observer
 * sets them once the config arrives, or reInit forces them after three failed retries. An
 * InitDoneEvent from EventBus shortens the delay before leaving, and isGotoActivity ensures the
 * main activity is started only once however many callbacks race to it.
 */
package com.veldelor.goods.ui.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import androidx.core.splashscreen.SplashScreen;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.veldelor.goods.R;
import com.veldelor.goods.app.ActivityStack;
import com.veldelor.goods.app.AppApplication;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.AppEnv;
import com.veldelor.goods.app.BaseConfig;
import com.veldelor.goods.app.FirstLaunchChecker;
import com.veldelor.goods.app.PrivacyConfirmManager;
import com.veldelor.goods.app.StateListener;
import com.veldelor.goods.app.UserPrefs;
import com.veldelor.goods.app.WebViewCacheManager;
import com.veldelor.goods.app.coms.ConfigManager;
import com.veldelor.goods.app.coms.PushComponent;
import com.veldelor.goods.app.worktask.WebCacheHelper;
import com.veldelor.goods.app.worktask.WebCacheManager;
import com.veldelor.goods.base.bean.ErrorMessage;
import com.veldelor.goods.base.viewbase.ObserverActivity;
import com.veldelor.goods.base.viewbase.ViewIdHolder;
import com.veldelor.goods.bean.LaunchConfigData;
import com.veldelor.goods.bean.OfflineCacheInfo;
import com.veldelor.goods.bean.StartupBean;
import com.veldelor.goods.cache.StartupAdCache;
import com.veldelor.goods.mvvm.viewmodel.ConfigViewModel;
import com.veldelor.goods.ui.widget.dialog.UserVerifyFailDialog;
import com.veldelor.goods.util.AndroidUtil;
import com.veldelor.goods.util.BackgroundExecutor;
import com.veldelor.goods.util.CountdownTimer;
import com.veldelor.goods.util.DeviceIdUtils;
import com.veldelor.goods.util.ListUtils;
import com.veldelor.goods.util.StartupNavigator;
import com.veldelor.goods.version.FormalVersionManager;

import java.util.List;

import app.mapnav.PageTitleSource;
import app.util.ToastUtils;
import app.util.WindowColorUtils;
import app.tracking.BuriedPointManager;
import app.tracking.TrackingSwitch;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import event.InitDoneEvent;
import task.BackgroundTask;
import task.BackgroundTask2;

/**
 * 具体内容描述：启动页
 */
public class WelcomeActivity extends ObserverActivity implements PageTitleSource {
    /**
     * Base wait in milliseconds before the startup-ad step; entranceApp subtracts the app's
     * reported init time from it.
     */
    private static final int DELAY_TIME = 500;
    /**
     * An error message carrying this code triggers a config retry; other codes only show a toast.
     */
    public static int LAUNCH_REQUEST_CODE = 111111;

    /**
     * Upper bound on config retries; tryTimes counts them, and each retry runs 350 ms after the
     * failure.
     */
    private static final int RE_TRY_TIMES = 3;
    private RelativeLayout rootLayout;

    private ConfigViewModel mConfigViewModel;

    private boolean webCacheUpSuccess = false;
    private boolean isInitConfigSuccess = false;
    private boolean appInit;
    private boolean hasAppPermission = false;

    private int tryTimes = 0;
    private CountdownTimer rxTimerUtil;
    private boolean isGotoActivity = false;
    private long initAppTime = 0;
    private LaunchConfigData mLaunchConfigData;

    /**
     * Resets the resources' configuration to defaults on every call, so device settings such as
     * font scale do not change this page's layout.
     */
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        resources.updateConfiguration(config, resources.getDisplayMetrics());
        return resources;
    }

    @Override
    public String getPageTitle() {
        return "启动页";
    }

    @Override
    public String getPrePageTitle() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ViewIdHolder.getInstance().setContentId(2);
        // Installed before super.onCreate, as the splash screen library requires for the launching
        // activity.
        SplashScreen.installSplashScreen(this);
        // Portrait is requested on every SDK level except API 26, and any failure of the request
        // is only printed.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            try {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onCreate(savedInstanceState);
        WindowColorUtils.setTransparentStatusBar(this);
        WindowColorUtils.setNavigationBarColorRes(this, R.color.white);
        setContentView(R.layout.activity_welcome);
        rootLayout = findViewById(R.id.rl_root);
        Intent intent = getIntent();
        if (null != intent) {
            // An "isClean" extra closes any open MainTabsActivity before startup continues.
            boolean isClean = intent.getBooleanExtra("isClean", false);
            if (isClean) {
                ActivityStack.getInstance().finishActivityOfClass(MainTabsActivity.class);
            }
        }
        if (AppEnv.instance.isDebug()) {
            ConfigManager manager = ConfigManager.Companion.instance();
            manager.initShake(AppApplication.getInstance().getApplicationContext());
        }

        AppApplication.getInstance().initChannelCode();
        AppApplication.getInstance().restoreUser();
        AppConfig.initDeviceBrandModel();
        initViewModel();

        //判断是否初次安装
        String lastProcessName = UserPrefs.getCommonString("is_new_install_app");
        String current = AppApplication.getInstance().readProcessName();
        // When the stored marker is empty or differs from the current process name, the web cache
        // is cleared and the new name stored, so the clearing runs once per change.
        if (TextUtils.isEmpty(lastProcessName) || !current.equals(lastProcessName)) {
            //清理缓存
            WebCacheHelper.INSTANCE.clearWebCache();
            UserPrefs.putCommonString("is_new_install_app", current);
        }

        // Runs before the brought-to-front check below, so a deep-link "url" is recorded even when
        // this instance closes straight away.
        initWithoutUrl();

        // When the launch only brings an existing task forward, this instance drops itself from
        // the stack and finishes without starting anything.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            ActivityStack.getInstance().removeActivity(this);
            WelcomeActivity.this.finish();
            return;
        }
        AppApplication.getInstance().setInForeground(true);
        // Previously accepted privacy, in either form, starts at once without push init. Otherwise
        // the dialog's result decides: a state change passes its success flag as initPush, and
        // dismissal starts with no push. Both paths record the alternate state "1" first.
        if (PrivacyConfirmManager.Companion.isAccepted() || PrivacyConfirmManager.Companion.isAlterAccepted()) {
            startApp(false);
        } else {
            PrivacyConfirmManager manager = PrivacyConfirmManager.Companion.obtain(this);
            manager.showPrivacy(new StateListener() {
                @Override
                public void onStateChanged(boolean success) {
                    PrivacyConfirmManager.Companion.saveAlterState("1");
                    startApp(success);
                }

                @Override
                public void onFinished() {
                    PrivacyConfirmManager.Companion.saveAlterState("1");
                    startApp(false);
                }
            });
        }
    }


    private void startApp(boolean initPush) {
        //注册事件
        EventBus.getDefault().register(this);
        alreadyHasPermission(initPush);
    }


    /**
     * Off the main thread, replaces the default config with the cached one when it exists; any
     * exception is printed and the default stays.
     */
    private void loadConfigCache() {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    BaseConfig baseConfig = AppConfig.loadCachedBaseConfig();
                    if (baseConfig != null) {
                        AppConfig.setBaseConfig(baseConfig);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initWithoutUrl() {
        Uri uri = getIntent().getData();
        // Opaque URIs are skipped because Uri.getQueryParameter throws on them; only a present
        // "url" parameter overwrites AppConfig.fallbackUrl.
        if (uri != null && !uri.isOpaque()) {
            String url = uri.getQueryParameter("url");
            if (url != null) {
                AppConfig.fallbackUrl = url;
            }
        }
    }

    private void initViewModel() {
        mConfigViewModel = new ViewModelProvider(this).get(ConfigViewModel.class);
        // Error messages retry only when their code equals LAUNCH_REQUEST_CODE, while every
        // exception retries, up to the limit reInit enforces.
        mConfigViewModel.getErrorMessageLiveData().observe(this, new Observer<ErrorMessage>() {
            @Override
            public void onChanged(ErrorMessage errorMessage) {
                ToastUtils.showCenterToastText(errorMessage.getMsg());
                if (errorMessage.getCode() == LAUNCH_REQUEST_CODE) {
                    reInit();
                }
            }
        });

        mConfigViewModel.getExceptionLiveData().observe(this, new Observer<Exception>() {
            @Override
            public void onChanged(Exception e) {
                ToastUtils.showCenterToastText(e.getMessage());
                reInit();
            }
        });
    }

    private void alreadyHasPermission(boolean initPush) {
        // Only the first attempt installs the default config and starts the cache load; retries go
        // straight to a new config request.
        if (tryTimes == 0) {
            AppConfig.setBaseConfig(BaseConfig.getDefaultConfig());
            loadConfigCache();
        }

        AppConfig.extraInfo = AndroidUtil.getAppVersionName(this);
        LiveData<LaunchConfigData> appLaunchConfig = mConfigViewModel.appLaunchConfig(null);
        // Each attempt observes a new LiveData, so a retry after an error adds another observer
        // rather than reusing the earlier one.
        appLaunchConfig.observe(this, new Observer<LaunchConfigData>() {
            @Override
            public void onChanged(LaunchConfigData launchConfigData) {
                // Once the page is finishing, a late config result is dropped.
                if (isFinishing()) return;
                AppConfig.setBaseConfig(launchConfigData.getInitConfig());

                saveBaseConfig(AppConfig.getBaseConfig());

                TrackingSwitch.INSTANCE.applyTrackingType(launchConfigData.getInitConfig().getSensorSwitch());

                BuriedPointManager pointManager = BuriedPointManager.INSTANCE;
                FirstLaunchChecker checker = new FirstLaunchChecker();
                String isFirstLaunch = checker.checkFirstLaunch();
                pointManager.trackAppLaunch(isFirstLaunch);
                pointManager.track("PageView", null);

                mLaunchConfigData = launchConfigData;
                WebViewCacheManager.INSTANCE.setCacheTag(launchConfigData.getInitConfig().getIsManualRecyclingWebView());

                // Prior acceptance of privacy skips the offline package download and marks the
                // cache step done; otherwise checkUpWebCache decides when it is done.
                if (PrivacyConfirmManager.Companion.isAccepted()) {
                    webCacheUpSuccess = true;
                } else {
                    checkUpWebCache(launchConfigData.getOfflinePackage());
                }

                isInitConfigSuccess = true;
                if (initPush) {
                    PushComponent.init();
                }
                AppApplication.getInstance().ensureInit();

                // Set before entranceApp so that call, and any later InitDoneEvent, get past the
                // permission check.
                hasAppPermission = true;

                if (launchConfigData.getAppVersion() != null) {
                    FormalVersionManager.Companion.getInstance().setPendingUpdate(false, launchConfigData.getAppVersion());
                }

                entranceApp(launchConfigData);
            }
        });
    }

    private void saveBaseConfig(BaseConfig config) {
        if (config == null) {
            return;
        }

        AppConfig.saveBaseConfig(config);
    }

    /**
     * Whichever fires first, the 5-second countdown callback, download success or download
     * failure, marks the cache step done and tries to continue; with no package info it is done at
     * once. Repeated calls are harmless, since goToNextPage only acts once.
     */
    private void checkUpWebCache(OfflineCacheInfo offlineCacheInfo) {
        if (offlineCacheInfo != null) {
            rxTimerUtil = new CountdownTimer();
            rxTimerUtil.startCountdown(5 * 1000, new CountdownTimer.CountdownCallback() {
                @Override
                public void onTick(long time) {
                    webCacheUpSuccess = true;
                    checkStartResourceDelayed(0);
                }
            });

            WebCacheManager cacheManager = new WebCacheManager();
            cacheManager.downloadOfflineCaches(offlineCacheInfo, new com.veldelor.goods.app.worktask.OfflineCacheListener() {
                @Override
                public void onSucceed(String taskId) {
                    webCacheUpSuccess = true;
                    checkStartResourceDelayed(0);
                }

                @Override
                public void onFailed(String taskId, String error) {
                    webCacheUpSuccess = true;
                    checkStartResourceDelayed(0);
                }
            });

        } else {
            webCacheUpSuccess = true;
            checkStartResourceDelayed(0);
        }
    }

    /**
     * Retries the config request up to three times. After that it forces every startup flag true
     * and enters with whatever launch data exists, which may be null, so updateStartupAdData then
     * skips the ad step.
     */
    private void reInit() {
        if (isFinishing()) {
            return;
        }
        if (tryTimes < RE_TRY_TIMES) {
            ++tryTimes;
            rootLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    alreadyHasPermission(false);
                }
            }, 350);
        } else {
            AppApplication.getInstance().ensureInit();
            hasAppPermission = true;
            isInitConfigSuccess = true;
            webCacheUpSuccess = true;
            entranceApp(mLaunchConfigData);
        }
    }

    /**
     * Handled once only; the init time it carries shortens the next delay, and entranceApp still
     * waits for hasAppPermission.
     */
    @Subscribe
    public void onEventMainThread(InitDoneEvent event) {
        if (appInit) return;
        initAppTime = event.getInitTime();
        appInit = true;
        entranceApp(mLaunchConfigData);
    }

    private void entranceApp(LaunchConfigData launchConfigData) {
        if (!hasAppPermission) {
            return;
        }

        DeviceIdUtils.saveDeviceId(AppConfig.getDeviceId());
        // The delay is DELAY_TIME minus the init time when that time is within 0..500 ms, so an
        // init of 200 ms gives 300 ms. An init time of 0 or a value outside that range gives the
        // full 500 ms.
        int timeLong = DELAY_TIME;
        if (initAppTime >= 0 && initAppTime <= DELAY_TIME) {
            timeLong = (int) (DELAY_TIME - initAppTime);
        }
        checkStartResourceDelayed(timeLong);
    }

    private void checkStartResourceDelayed(long timeLong) {
        // Both the config and the cache step must be done, so whichever of them finishes last is
        // the one that actually schedules the ad check.
        if (webCacheUpSuccess && isInitConfigSuccess) {

            rootLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateStartupAdData();
                }
            }, timeLong);
        }
    }

    private void updateStartupAdData() {
        // Launch data is null only when reInit gave up without a config. The page then moves on
        // unless a UserVerifyFailDialog is on top, in which case it stays put.
        if (mLaunchConfigData != null) {
            //有启动页广告；没有时直接进入下一页
            checkAndFindShowStartAd(mLaunchConfigData.getBannerList());
        } else {
            //读取配置失败，弹出对话框时不进行跳转
            if (!AndroidUtil.isActivityTop(this, UserVerifyFailDialog.class)) {
                goToNextPage(null);
            }
        }
    }

    private void checkAndFindShowStartAd(final List<StartupBean> bannerList) {
        if (ListUtils.isEmpty(bannerList)) {
            goToNextPage(null);
        } else {
            // Choosing the ad and saving the banner list run in the background, and navigation
            // happens in the finish callback with the chosen ad.
            new BackgroundTask(new BackgroundTask2() {
                StartupBean startupAd;

                @Override
                public boolean exe() {
                    startupAd = StartupAdCache.pickBestStartupAd(bannerList);
                    StartupAdCache.saveStartupAds(bannerList);
                    return true;
                }

                @Override
                public void onExeFinish(boolean isSuccess) {
                    goToNextPage(startupAd);
                }
            }).execute();
        }
    }

    private void goToNextPage(StartupBean startupAd) {
        // One-shot guard: the cache, config, event and retry paths can each reach here, but only
        // the first call starts the main activity and closes this page.
        if (isGotoActivity) return;
        isGotoActivity = true;
        // The intent's "startBundle" extra is forwarded unchanged to the main activity together
        // with the chosen ad.
        StartupNavigator.startMainActivity(this, getIntent().getBundleExtra("startBundle"), startupAd);
        ActivityStack.getInstance().finishActivity(WelcomeActivity.this);
    }

    @Override
    public void finish() {
        // Every way of closing this page uses the same exit transition.
        super.finish();
        overridePendingTransition(2130771985, R.anim.activity_from_zoom_out);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Unregisters on every destroy, including the brought-to-front path that returned before
        // startApp registered.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
