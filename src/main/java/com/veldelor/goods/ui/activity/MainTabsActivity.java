/*
 * Main screen that puts a bottom tab bar fragment in fl_tab_container and shows one of four
 * content tabs (buy, store, consignment, me) in R.id.container. onTabSelected creates each tab
 * fragment on its first selection, records its title and registers a style callback, then
 * showFragment hides the previously shown fragment and adds or shows the new one, tracking it in
 * curShowFragment. EventBus subscriptions, registered in beforeInitView and unregistered in
 * onDestroy, switch tabs through the bar, update the me tab, refresh badges and handle the
 * wait-send tip. Startup also routes push payloads, clears image and video caches and handles the
 * double-press back exit.
 */
package com.veldelor.goods.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.veldelor.goods.R;
import com.veldelor.goods.app.ActivityStack;
import com.veldelor.goods.app.AppApplication;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.AppEnv;
import com.veldelor.goods.app.ChannelChecker;
import com.veldelor.goods.app.PrivacyConfirmManager;
import com.veldelor.goods.app.UserPrefs;
import com.veldelor.goods.app.WebUrls;
import com.veldelor.goods.app.base.StartupHelper;
import com.veldelor.goods.app.coms.WebCallManager;
import com.veldelor.goods.bean.HomeAtmosphereInfo;
import com.veldelor.goods.bean.MainRevisionTabInfo;
import com.veldelor.goods.bean.MsgBean;
import com.veldelor.goods.bean.UserBean;
import com.veldelor.goods.cache.CacheManager;
import com.veldelor.goods.live.widget.livewindow.LiveWindowManager;
import com.veldelor.goods.localfile.cache.CachePaths;
import com.veldelor.goods.localfile.cache.FileDeleteUtils;
import com.veldelor.goods.ui.activity.interestCollect.InterestCollectActivity;
import com.veldelor.goods.ui.fragment.HomeTabsFragment;
import com.veldelor.goods.ui.fragment.WebFragment;
import com.veldelor.goods.ui.fragment.home.HomeAtmosphereListener;
import com.veldelor.goods.ui.fragment.home.HomeFragment;
import com.veldelor.goods.ui.widget.HomeLoginModel;
import com.veldelor.goods.ui.widget.popupWindow.ResultNoticePopupWindow;
import com.veldelor.goods.util.LoginUtil;
import com.veldelor.goods.version.FormalVersionManager;
import com.veldelor.goods.version.VersionUpServer;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import eventbus.EventBus2;

import event.BadgeRefreshEvent;
import event.LaunchState;
import event.TabSwitchEvent;
import event.WaitSendTipEvent;

import app.util.GsonUtils;

import app.push.NotificationRemindHelper;

import app.popup.LoginAuthCallback;
import app.popup.PopupDialogManager;

import app.model.MainTab;

import app.tracking.BuriedPointManager;
import app.tracking.BuriedPointWorkScheduler;

import wendu.dsbridge.CompletionHandler;

public class MainTabsActivity extends BaseHomeActivity implements HomeTabsFragment.TabSelectListener, LoginAuthCallback, HomeAtmosphereListener {
    /**
     * Set true in onCreate, initView and onResume and false in onPause and onDestroy, so other
     * code can read whether this screen is in front.
     */
    public static boolean isMainHome = false;
    private FragmentManager fragmentManager;

    private MainTab mSelectTab = MainTab.BUY;
    private HomeTabsFragment bottomTabsFragment;
    private HomeFragment mainTabOfBuyFragment;
    private WebFragment mainTabOfUserFragment;
    private WebFragment storeHomeFragment;
    private WebFragment mConsistentFragment;
    /**
     * Fragment currently visible in R.id.container; showFragment hides it before showing the next
     * one.
     */
    private Fragment curShowFragment;
    /**
     * Main-looper handler for the delayed work below; onDestroy removes every pending callback on
     * it.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private View fl_tab_container;
    private HomeLoginModel homeLoginModel;
    /**
     * Page titles per tab, filled when a tab fragment is first created or through setPageDescribe,
     * and read by getPageTitle.
     */
    private final Map<MainTab, String> describeMap = new HashMap<>();

    /**
     * Created lazily by checkShowWaitSendTip, dismissed by hideWaitSendTip, and marked destroyed
     * and dropped in onDestroy.
     */
    private ResultNoticePopupWindow waitDeliverTipsPopupWindow;
    /**
     * 是否提现登录
     */
    private String isWithdraw = "";

    /**
     * A missing extra leaves isWithdraw null; onResume uses TextUtils.isEmpty, which treats null
     * like an empty string.
     */
    private void getIsWithdraw(Intent intent) {
        if (null != intent) {
            isWithdraw = intent.getStringExtra("isWithdraw");
        }
    }

    /**
     * Registered with every tab fragment for "TabBarStyleChangedEvent"; both value-carrying
     * completions forward the value on the EventBus2 channel "atmosphere_msg", while the
     * no-argument and progress calls are ignored.
     */
    private CompletionHandler<Object> mCompletionHandler = new CompletionHandler<Object>() {
        @Override
        public void complete(Object retValue) {
            EventBus2.get("atmosphere_msg").post(retValue);
        }

        @Override
        public void complete() {

        }

        @Override
        public void onComplete(Object retValue, boolean complete) {
            EventBus2.get("atmosphere_msg").post(retValue);
        }

        @Override
        public void setProgressData(Object o) {

        }
    };

    @Override
    public void callHomeAtmosphereInfo(HomeAtmosphereInfo homeAtmosphereInfo) {
        if (bottomTabsFragment != null) {
            bottomTabsFragment.setHomeAtmosphereInfo(homeAtmosphereInfo);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main_tabs;
    }

    @Override
    public String getPageTitle() {
        // The buy tab's title is read live from its fragment; other tabs use describeMap, falling
        // back to "购买首页" for a tab with no entry yet.
        if (mSelectTab == MainTab.BUY && mainTabOfBuyFragment != null) {
            return mainTabOfBuyFragment.getPagerDescription();
        }
        if (describeMap.containsKey(mSelectTab)) {
            return describeMap.get(mSelectTab);
        }
        return "购买首页";
    }

    @Override
    public void beforeInitView() {
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initView() {
        super.initView();
        fl_tab_container = findViewById(R.id.fl_tab_container);
        homeLoginModel = findView(R.id.home_login_model);
        homeLoginModel.bindLifecycle(this);
        fragmentManager = getSupportFragmentManager();
        bottomTabsFragment = HomeTabsFragment.Companion.newInstance();
        // commitAllowingStateLoss lets the bar be attached even if the state has already been
        // saved, at the cost of that transaction not surviving a restore.
        fragmentManager.beginTransaction().replace(R.id.fl_tab_container, bottomTabsFragment).commitAllowingStateLoss();
        bottomTabsFragment.setOnTabSelectListener(this);
        bottomTabsFragment.setHomeLoginModel(homeLoginModel);
        isMainHome = true;
        // Push routing runs before the first tab is shown; without a push bundle it falls back to
        // the cached route.
        checkPushClick();
        // Selects the buy tab directly with placeholder tab info, which creates the home fragment
        // and records a "0" bottom-navigation click unless noBuyTabTrack is set.
        onTabSelected(new MainRevisionTabInfo(MainTab.BUY, "", "", "", "", 0, 0));
        NotificationRemindHelper.INSTANCE.scheduleReminder(this);
    }

    @Override
    protected boolean isLayoutImmersionStatusBar() {
        return true;
    }

    @Override
    protected boolean enableSlide() {
        return false;
    }

    @Override
    protected int getStatusBarColor() {
        return Color.TRANSPARENT;
    }

    @Override
    protected boolean isLoadData() {
        return UserPrefs.isLoggedIn();
    }

    @Override
    public void loadData(boolean isShowLoadView) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The upload of buried-point data is only queued when the live channel is enabled.
        if (ChannelChecker.INSTANCE.isLiveEnabled()) {
            BuriedPointWorkScheduler.INSTANCE.enqueueUpload();
        }
        // Registers this activity so login results arrive in getOpenLoginAuthStatus.
        LoginUtil.addLastingLoginCallback(this, this);
        isMainHome = true;
        getIsWithdraw(getIntent());
        deleteCache();
    }

    @Override
    public void onBuyDoubleClick(MainRevisionTabInfo tab) {
        // The instanceof check also covers null, so the double click is forwarded only while the
        // home fragment is the visible one.
        if (curShowFragment != null && curShowFragment instanceof HomeFragment) {
            ((HomeFragment) curShowFragment).onBuyDoubleClick();
        }
    }

    /**
     * Set by a type-2 TabSwitchEvent whose value is -10; it suppresses the buy tab's click
     * tracking once and is reset right after.
     */
    private boolean noBuyTabTrack;
    private int push_category_id;

    @Override
    public void onTabSelected(MainRevisionTabInfo tab) {
        // Each case follows the same pattern: first selection creates the fragment, stores its
        // title and registers the style callback, then showFragment adds it; later selections only
        // show it. Tracking codes are "0" buy, "1" consignment, "2" store, "3" me.
        mSelectTab = tab.getMType();
        boolean isInitFragment = false;
        switch (tab.getMType()) {
            case BUY://购买
                if (null == mainTabOfBuyFragment) {
                    isInitFragment = true;
                    describeMap.put(MainTab.BUY, "首页推荐");
                    mainTabOfBuyFragment = new HomeFragment();
                    mainTabOfBuyFragment.setHomeFragmentCallMainListening(this);
                    mainTabOfBuyFragment.onRegCallJs("TabBarStyleChangedEvent", mCompletionHandler);
                }
                showFragment(mainTabOfBuyFragment, isInitFragment);
                if (!noBuyTabTrack) {
                    BuriedPointManager.INSTANCE.trackBottomNavigationClick("0");
                }
                noBuyTabTrack = false;
                break;
            case STORE: {
                // The store tab records its click before showing the fragment, the others after.
                BuriedPointManager.INSTANCE.trackBottomNavigationClick("2");
                if (storeHomeFragment == null) {
                    isInitFragment = true;
                    describeMap.put(MainTab.STORE, "门店");
                    storeHomeFragment = WebFragment.Companion.newInstance(WebUrls.SHOP_URL);
                    storeHomeFragment.onExternalRegCallJs("TabBarStyleChangedEvent", mCompletionHandler);
                }
                showFragment(storeHomeFragment, isInitFragment);
            }
            break;
            case CONSIGNMENT://寄卖
            {
                if (null == mConsistentFragment) {
                    isInitFragment = true;
                    describeMap.put(MainTab.CONSIGNMENT, "寄卖");
                    mConsistentFragment = WebFragment.Companion.newInstance(WebUrls.SELLER_HOME_URL);
                    mConsistentFragment.onExternalRegCallJs("TabBarStyleChangedEvent", mCompletionHandler);
                }
                showFragment(mConsistentFragment, isInitFragment);
                BuriedPointManager.INSTANCE.trackBottomNavigationClick("1");
            }
            break;
            case ME_TAB://我的
                if (null == mainTabOfUserFragment) {
                    isInitFragment = true;
                    describeMap.put(MainTab.ME_TAB, "我的");
                    // The user tab type is baked into the URL only at creation; with the default 1
                    // the URL ends with "&tab=1". Later changes reach the page through
                    // setMyBuyShell.
                    mainTabOfUserFragment = WebFragment.Companion.newInstance(WebUrls.MINE_URL + "&tab=" + userTabType);
                    mainTabOfUserFragment.onExternalRegCallJs("TabBarStyleChangedEvent", mCompletionHandler);
                    // After 500 ms the current user tab type is sent to the web page; posting on
                    // mHandler lets onDestroy cancel it.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setMyBuyShell();
                        }
                    }, 500);
                }
                // Opening the me tab dismisses the wait-send tip if it exists.
                hideWaitSendTip();
                showFragment(mainTabOfUserFragment, isInitFragment);
                BuriedPointManager.INSTANCE.trackBottomNavigationClick("3");
                break;
        }
    }

    public void setPageDescribe(String page, MainTab tabType) {
        describeMap.put(tabType, page);
    }

    /**
     * Defaults to 1 and is replaced by the value of a type-3 TabSwitchEvent.
     */
    private int userTabType = 1;

    @Subscribe
    public void onEventMainThread(TabSwitchEvent event) {
        // Type 1 opens consignment, type 2 opens buy with a category value, type 3 opens me with a
        // tab value; any other type is ignored.
        switch (event.getType()) {
            case 1:
                if (null != bottomTabsFragment) {
                    bottomTabsFragment.selectTab(MainTab.CONSIGNMENT);
                }
                break;
            case 2:
                push_category_id = event.getValue();
                // A value of -10 sets the flag to true; any other value clears it.
                noBuyTabTrack = -10 == event.getValue();
                if (null != bottomTabsFragment) {
                    bottomTabsFragment.selectTab(MainTab.BUY);
                }
                break;
            case 3:
                userTabType = event.getValue();
                // Only an existing me fragment is told directly; otherwise the new value goes into
                // its URL when it is created.
                if (mainTabOfUserFragment != null) {
                    setMyBuyShell();
                }
                if (null != bottomTabsFragment) {
                    bottomTabsFragment.selectTab(MainTab.ME_TAB);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isMainHome = false;
        EventBus.getDefault().unregister(this);
        if (null != waitDeliverTipsPopupWindow) {
            waitDeliverTipsPopupWindow.markDestroyed();
            waitDeliverTipsPopupWindow = null;
        }
        // Flushes through the BuriedPointManager of the buried.work package, which is a different
        // class from the imported app.tracking one.
        com.veldelor.goods.buried.work.BuriedPointManager.INSTANCE.flush(false);
        // A null token removes every pending runnable, so the delayed setMyBuyShell and login
        // calls cannot run after destruction.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Subscribe
    public void onEventMainThread(WaitSendTipEvent event) {
        checkShowWaitSendTip();
    }

    @Subscribe
    public void onEventMainThread(LaunchState event) {
        hideWaitSendTip();
    }

    @Subscribe
    public void onEventMainThread(BadgeRefreshEvent event) {
        refreshBadge();
    }

    private void hideWaitSendTip() {
        if (null != waitDeliverTipsPopupWindow) {
            waitDeliverTipsPopupWindow.dismiss();
        }
    }

    /**
     * Only creates the popup; nothing here shows it.
     */
    private void checkShowWaitSendTip() {
        if (null == waitDeliverTipsPopupWindow) {
            waitDeliverTipsPopupWindow = new ResultNoticePopupWindow(MainTabsActivity.this);
        }
    }

    /**
     * Window in milliseconds within which a second back press exits.
     */
    private static final long interval_time = 2000L;
    private long pre_press_time = 0l;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                long current_pre_press_time = System.currentTimeMillis();
                // Because pre_press_time starts at 0, the first press always lands here: a toast
                // is shown, the time is stored and the method returns without calling super.
                // Presses at 0 ms and 1500 ms exit; presses at 0 ms and 2500 ms just show the
                // toast again.
                if (current_pre_press_time - pre_press_time > interval_time) {
                    makeToast("再按一下退出");
                    pre_press_time = current_pre_press_time;
                    return false;
                }
                // Before exiting, the live popup window is closed and the popup manager is
                // released, then the press falls through to super.
                if (LiveWindowManager.getInstance().isLivePopupShowing()) {
                    LiveWindowManager.getInstance().closeWindow();
                }
                PopupDialogManager.releaseInstance();
                ActivityStack.getInstance().exitApp(MainTabsActivity.this);
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isMainHome = true;
        refreshBadge();
        StartupHelper.INSTANCE.init(MainTabsActivity.this);
        checkOutsideSkip();
        FormalVersionManager.Companion.getInstance().showPendingUpdate(this);
        if (AppEnv.INSTANCE.isDebug()) {
            VersionUpServer.Companion.startService(MainTabsActivity.this);
        }
        // While logged out, the tab bar's selection is reset on every resume.
        if (!AppConfig.isLoggedIn()) {
            if (bottomTabsFragment != null) {
                bottomTabsFragment.restSelectTab();
            }
        }
        // The foreground flag is consumed here, and when the privacy dialog is not showing a login
        // check runs after 1 s. The early return postpones the isWithdraw branch until a later
        // resume.
        if (AppApplication.getInstance().isInForeground()) {
            AppApplication.getInstance().setInForeground(false);
            if (!PrivacyConfirmManager.Companion.isShowing()) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LoginUtil.loginIfNeeded();
                    }
                }, 1000);
            }
            return;
        }

        // Clearing the flag before showing the privacy prompt makes it appear once per intent.
        if (!TextUtils.isEmpty(isWithdraw)) {
            isWithdraw = "";
            PrivacyConfirmManager.Companion.getInstance(this).showPrivacy(null);
        }
    }

    @Override
    public void getOpenLoginAuthStatus(boolean state) {
        // On a successful login the tab bar is re-positioned, data is reloaded, the interest page
        // check runs and the crash reporter gets the user id.
        if (state) {
            if (bottomTabsFragment != null) {
                bottomTabsFragment.rePoiTab();
            }
            loadData(true);
            InterestCollectActivity.checkShowCollectPage(MainTabsActivity.this);
            UserBean userBean = AppConfig.getUser();
            if (userBean != null) {
                CrashReport.setUserId(String.valueOf(userBean.getId()));
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isMainHome = false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only isWithdraw is updated here; the next onResume acts on it.
        getIsWithdraw(intent);

    }

    @Override
    public void isShowHideMainTabStoreBlistering(boolean isShowGif) {
        if (bottomTabsFragment != null) {
            bottomTabsFragment.isShowHideMainTabStoreBlistering(isShowGif);
        }
    }

    private void checkPushClick() {
        Bundle bundle = getIntent().getBundleExtra("startBundle");
        if (null == bundle) {
            checkCache();
            return;
        }
        // The push payload is copied into an ExtField, which performs the routing.
        HashMap extField = (HashMap) bundle.getSerializable("extField");
        if (null == extField) {
            return;
        }
        MsgBean.ExtField extMap = new MsgBean.ExtField();
        extMap.putAll(extField);
        extMap.router(this);
        // requireNonNull throws if the "url" key is present but mapped to null.
        if (extMap.containsKey("url")) {
            Object url = extField.get("url");
            Objects.requireNonNull(url);
            BuriedPointManager.INSTANCE.trackPushMsgClick(2, "" + url);
        }
        // Clearing the cached route keeps a later checkCache from routing the same message again.
        CacheManager.getInstance().putString("jpsuh_rout_key", "");
    }

    private void checkCache() {
        // A cached route that is empty or the literal "null" is skipped; otherwise it is routed
        // once and cleared. Any exception, such as unparsable JSON, also clears the key, so a
        // broken entry is not retried.
        String msgJson = "";
        try {
            msgJson = CacheManager.getInstance().getString("jpsuh_rout_key");
            if (!TextUtils.isEmpty(msgJson) && !"null".equals(msgJson)) {
                HashMap map = GsonUtils.fromJson(msgJson, HashMap.class);
                MsgBean.ExtField extMap = new MsgBean.ExtField();
                extMap.putAll(map);
                extMap.router(this);
                CacheManager.getInstance().putString("jpsuh_rout_key", "");
            }
        } catch (Exception e) {
            CacheManager.getInstance().putString("jpsuh_rout_key", "");
        }
    }

    /**
     * 检查位置跳转
     */
    private void checkOutsideSkip() {
    }

    private void refreshBadge() {
        if (null != bottomTabsFragment) {
            bottomTabsFragment.refreshBadge();
        }
    }

    /**
     * Sends JSON such as {"tab":"2"} for userTabType 2 to the web side under "mineType".
     */
    private void setMyBuyShell() {
        Map<String, String> param = new HashMap<>();
        param.put("tab", "" + userTabType);
        WebCallManager.INSTANCE.callWebData("mineType", GsonUtils.toJson(param), false);
    }

    private void showFragment(Fragment fragment, boolean isInit) {
        // A null fragment leaves both the visible fragment and curShowFragment unchanged.
        if (null == fragment) {
            return;
        }
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // Reselecting the visible tab queues a hide and then a show of the same fragment, so it
        // ends up visible.
        if (null != curShowFragment) {
            ft.hide(curShowFragment);
        }
        if (isInit) {
            ft.add(R.id.container, fragment);
        } else {
            ft.show(fragment);
        }
        // Every shown fragment gets a true visible hint; hidden fragments are not given a false
        // one here.
        fragment.setUserVisibleHint(true);
        ft.commitAllowingStateLoss();
        curShowFragment = fragment;
    }

    public Fragment getCurShowFragment() {
        return curShowFragment;
    }

    /**
     * 删除上次的缓存
     */
    private void deleteCache() {
        // Failures while deleting are swallowed, so creation continues even when the cache
        // directories cannot be removed.
        try {
            CachePaths cachePaths = CachePaths.INSTANCE;
            String imagePath = cachePaths.getImageDir(this);
            String videoPath = cachePaths.getVideoDir(this);
            FileDeleteUtils fileDeleteUtils = FileDeleteUtils.INSTANCE;
            fileDeleteUtils.deleteDirectory(imagePath);
            fileDeleteUtils.deleteDirectory(videoPath);
        } catch (Exception e) {
        }
    }
}
