/*
 * Builds the user-centre page by hosting child fragments for user info, buy/sell tabs, service
 * entries, a recommendation list and an image banner inside one pull-to-refresh layout. It also
 * shows a compact top bar with avatar and name once the list scrolls past the buy/sell section.
 * Data arrives by three routes: ConfigViewModel LiveData, which toggles the scan button and ends
 * the refresh; ApiClient and OrderApi callbacks for the banner and buy status; and EventBus
 * events, subscribed between beforeInitView and onDestroy. Buy status is kept in
 * AppGlobals.userBuyStatus and passed to three children by refreshStatus. The initial buy/sell tab
 * is chosen when the recommendation list reports its header created.
 */
package com.veldelor.goods.ui.fragment.mine;

import android.Manifest;
import android.annotation.SuppressLint;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.veldelor.goods.app.AppGlobals;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.BaseConfig;
import com.veldelor.goods.app.EventTracker;
import com.veldelor.goods.app.UserPrefs;
import com.veldelor.goods.base.bean.ErrorMessage;
import com.veldelor.goods.bean.UserBean;
import com.veldelor.goods.bean.UserBuyStatusBean;
import com.veldelor.goods.bean.UserCenterKvBannerBean;
import com.veldelor.goods.bean.UserConfigInfo;
import com.veldelor.goods.bean.UserLevelBean;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.ResultCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.httpbase.HttpCallback;
import com.veldelor.goods.httpbase.Result;
import com.veldelor.goods.mvvm.viewmodel.ConfigViewModel;
import com.veldelor.goods.ui.activity.BaseActivity;
import com.veldelor.goods.ui.activity.SettingActivity;
import com.veldelor.goods.ui.activity.messagecenter.MessageCenterActivity;
import com.veldelor.goods.ui.activity.scancode.ScanNavigator;
import com.veldelor.goods.ui.firstpage.widget.MessageBadgeView;
import com.veldelor.goods.ui.fragment.BaseFragment;
import com.veldelor.goods.ui.fragment.GuessYouLikeFragment;
import com.veldelor.goods.ui.fragment.ImageBannerFragment;
import com.veldelor.goods.ui.fragment.UserServiceFragment;
import com.veldelor.goods.ui.widget.dialog.BrokerageUpgradeDialog;
import com.veldelor.goods.util.ImageLoader;
import com.veldelor.goods.util.ListUtils;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import api.ApiClient;

import java.util.Objects;

import app.ui.refresh.RefreshHeaderHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import toast.ToastUtil;

import event.ResetFirstLoadEvent;
import event.SwitchBuySellTabEvent;
import event.UserBuyStatusChangedEvent;

/**
 * des 个人中心
 */
public class UserFragment extends BaseFragment implements UserInfoFragment.OnUserInfoLoadListener {

    private PtrFrameLayout refreshLayout;
    private ImageView iv_scan_par_code;
    private ImageView iv_top_head, iv_barcode;
    private TextView tv_top_user_name;
    private MessageBadgeView v_message_badge;
    private UserInfoFragment userInfoFragment;
    private LinearLayout ll_header_container, ll_top_user;
    private FrameLayout fl_user_buy_sell, banner_img_container;
    private UserBuySellFragment userBuySellFragment;
    private UserServiceFragment userServiceFragment;
    private GuessYouLikeFragment guessYouLikeFragment;

    /**
     * False until the first onFragmentAppear, so that first appearance does no reload; every later
     * appearance reloads the page.
     */
    private boolean isAppear = false;
    /**
     * True until switchTabByUser runs; a ResetFirstLoadEvent sets it back so the next header
     * creation picks the tab from user data again.
     */
    private boolean isFirstLoad = true;
    /**
     * -1 means no requested tab; a requested tab is applied once in onHeaderCreate and then reset
     * to -1.
     */
    private int defaultTab;
    private ConfigViewModel mConfigViewModel;
    private BrokerageUpgradeDialog mVipDialog;
    private UserCenterKvBannerBean userCenterKvBanner;
    private ImageBannerFragment imageBannerFragment;

    /**
     * Used only to delay the VIP dialog check in onResume.
     */
    private Handler mHandler = new Handler();
    private ImageView iv_top_setting;
    /**
     * False between onPause and onResume; the delayed dialog check reads it so no dialog appears
     * if the page was paused during the delay.
     */
    private boolean isVisible = true;

    public static UserFragment newInstance(int defaultTab) {
        UserFragment fragment = new UserFragment();
        fragment.defaultTab = defaultTab;
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_user;
    }

    @Override
    public String getPageTitle() {
        return "我的";
    }

    @Override
    public void beforeInitView() {
        super.beforeInitView();
        // Must stay paired with the unregister in onDestroy; the three onEventMainThread
        // subscribers receive events from this point on.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initView() {
        // Runs first so mConfigViewModel exists before any loadData call made from the refresh
        // handler or onFragmentAppear.
        initViewModel();
        refreshLayout = findView(R.id.refresh_layout);
        ll_header_container =  findView(R.id.ll_header_container);
        fl_user_buy_sell =  findView(R.id.fl_user_buy_sell);

        iv_scan_par_code = findView(R.id.iv_scan_par_code);
        iv_scan_par_code.setOnClickListener(this);

        ll_top_user = findView(R.id.ll_top_user);
        iv_top_head = findView(R.id.iv_top_head, ImageView.class);
        iv_top_head.setOnClickListener(this);
        tv_top_user_name = findView(R.id.tv_top_user_name, TextView.class);
        iv_top_setting = findView(R.id.iv_top_setting);
        iv_top_setting.setOnClickListener(this);
        v_message_badge = findView(R.id.v_message_badge);
        v_message_badge.setOnClickListener(this);
        iv_barcode = findView(R.id.iv_barcode);
        iv_barcode.setOnClickListener(this);

        banner_img_container = findView(R.id.banner_img_container);
        userInfoFragment = UserInfoFragment.newInstance(this);
        // Committed synchronously, so the info and buy/sell fragments exist and are attached
        // before later calls such as switchBuySellTab reach them.
        getChildFragmentManager().beginTransaction().replace(R.id.fl_user_info, userInfoFragment).commitNowAllowingStateLoss();

        userBuySellFragment = UserBuySellFragment.newInstance();
        getChildFragmentManager().beginTransaction().replace(R.id.fl_user_buy_sell, userBuySellFragment).commitNowAllowingStateLoss();

        userServiceFragment = UserServiceFragment.newInstance();
        // The header container is handed to the recommendation list, whose header-created callback
        // below drives tab selection and banner setup.
        guessYouLikeFragment = GuessYouLikeFragment.newInstance(ll_header_container, "我的");

        getChildFragmentManager().beginTransaction()
                .replace(R.id.fl_user_recommend, userServiceFragment)
                .replace(R.id.fl_product_list_fragment, guessYouLikeFragment)
                .commitAllowingStateLoss();
        // These flags are set after an asynchronous commit, so they are already in place when the
        // list fragment builds its view.
        guessYouLikeFragment.hasListTopMargin = false;
        guessYouLikeFragment.needWhiteBg = true;

        guessYouLikeFragment.setOnScrollerListener(new GuessYouLikeFragment.OnScrollerListener() {
            // Running sum of dy since the last scroll-to-top, used as the list's scroll distance
            // instead of querying the RecyclerView.
            int scrollOffset = 0;

            @Override
            public void onScrollToTop() {
                scrollOffset = 0;
                ll_top_user.setVisibility(View.GONE);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (!refreshLayout.isRefreshing()) {
                    // Pull-to-refresh is enabled only while the list cannot scroll further up, so
                    // a downward drag mid-list scrolls instead of refreshing.
                    final boolean enable = !recyclerView.canScrollVertically(-1);
                    refreshLayout.setEnabled(enable);
                }
                int tabLayoutTop = fl_user_buy_sell.getTop();
                scrollOffset += dy;
                // Example: the buy/sell section top is 600 and the scroll deltas add up to 650, so
                // the bar shows; a top of 0 means the section is not laid out yet, so the bar
                // stays hidden.
                int visibility = (scrollOffset >= tabLayoutTop && tabLayoutTop != 0) ? View.VISIBLE : View.GONE;
                // Returning early avoids starting a layout transition on every scroll event when
                // the visibility is unchanged.
                if (visibility == ll_top_user.getVisibility()) {
                    return;
                }
                androidx.transition.TransitionManager.beginDelayedTransition(ll_top_user);
                ll_top_user.setVisibility(visibility);
            }

            @Override
            public void onScrollIdle(int topPosition) {

            }
        });

        guessYouLikeFragment.setOnHeaderCreateListener(new GuessYouLikeFragment.OnHeaderCreateListener() {
            @Override
            public void onHeaderCreate() {
                // An explicit defaultTab wins and is used once; otherwise the tab is chosen from
                // user data on first load only. The banner is retried here because
                // addBannerFragment returns early while fl_kv_banner cannot be found.
                if (defaultTab != -1) {
                    switchBuySellTab(defaultTab);
                    defaultTab = -1;
                } else if (isFirstLoad) {
                    switchTabByUser();
                }
                addBannerFragment(userCenterKvBanner);
            }
        });

        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // After a 200 ms delay, reloads this page and the two children that run their own
                // requests.
                frame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadData(true);
                        if (guessYouLikeFragment != null) {
                            guessYouLikeFragment.loadData(true);
                        }
                        if (userInfoFragment != null) {
                            userInfoFragment.loadData(true);
                        }
                    }
                }, 200);
            }
        });
        RefreshHeaderHelper.attachHeader(getContext(), refreshLayout);
        // Posted so pull-to-refresh is enabled only after the layout has run.
        refreshLayout.post(new Runnable() {

            @Override
            public void run() {
                refreshLayout.setEnabled(true);
            }
        });
    }

    //初始化VM
    private void initViewModel() {
        mConfigViewModel = new ViewModelProvider(this).get(ConfigViewModel.class);
    }

    @Override
    public void loadData(boolean isLoadSever) {
        loadUserBannerKv();
        // Covers loadData being reached before initView has created the ViewModel.
        if(mConfigViewModel==null){
            initViewModel();
        }

        // Each call attaches new observers owned by this fragment. A config update ends the
        // refresh and shows the scan button only when the user's warehouse switch equals 1.
        // requireNonNull throws if the config has no user.
        mConfigViewModel.getConfigInfo().observe(this, new Observer<UserConfigInfo>() {
            @Override
            public void onChanged(UserConfigInfo userConfigInfo) {
                refreshLayout.refreshComplete();
                if (userInfoFragment != null) {
                    userInfoFragment.setScanCode(userConfigInfo);
                }
                if(Objects.requireNonNull(userConfigInfo.getUser()).getAppointWarehouseSwitch() == 1){
                    iv_scan_par_code.setVisibility(View.VISIBLE);
                }else {
                    iv_scan_par_code.setVisibility(View.GONE);
                }
            }
        });
        // Errors and exceptions end the refresh too, so the pull-to-refresh header does not stay
        // spinning.
        mConfigViewModel.getErrorMessageLiveData().observe(this, new Observer<ErrorMessage>() {
            @Override
            public void onChanged(ErrorMessage errorMessage) {
                refreshLayout.refreshComplete();
            }
        });
        mConfigViewModel.getExceptionLiveData().observe(this, new Observer<Exception> () {
            @Override
            public void onChanged(Exception exception) {
                refreshLayout.refreshComplete();
            }
        });


        // The buy/sell section reloads only when a server load is requested.
        if (isLoadSever && userBuySellFragment != null) {
            userBuySellFragment.initData();
        }
    }

    private void loadUserBannerKv() {
        ApiClient.getInstance().getUserCenterKvBanner(new HttpCallback<UserCenterKvBannerBean>(this) {
            @Override
            public void onSuccess(Result<UserCenterKvBannerBean> result) {
                // Kept in a field so onHeaderCreate can re-apply it if the banner could not be
                // placed yet.
                userCenterKvBanner = result.getData();
                addBannerFragment(userCenterKvBanner);
            }
        });
    }

    private void addBannerFragment(UserCenterKvBannerBean userCenterKvBanner) {
        try {
            // Hides the container when the host is gone, the fragment is detached, or there are no
            // banner items.
            if (getActivity() == null || getActivity().isFinishing() || !isAdded() || userCenterKvBanner == null || ListUtils.isEmpty(userCenterKvBanner.getKvList())) {
                banner_img_container.setVisibility(View.GONE);
                return;
            }
            // The banner slot is not in the view tree yet; clearing the reference makes a later
            // call create a fresh fragment.
            if (findView(R.id.fl_kv_banner) == null) {
                imageBannerFragment = null;
                return;
            }
            banner_img_container.setVisibility(View.VISIBLE);
            // The first successful call creates and attaches the banner fragment synchronously;
            // later calls only swap its data.
            if (imageBannerFragment == null) {
                imageBannerFragment = ImageBannerFragment.newInstance(userCenterKvBanner.getKvList(), 2, 0.25f);
                imageBannerFragment.trackLocation = "我的";
                getChildFragmentManager().beginTransaction().replace(R.id.fl_kv_banner, imageBannerFragment).commitNowAllowingStateLoss();
            } else {
                imageBannerFragment.updateBannerData(userCenterKvBanner.getKvList());
            }
        } catch (Exception e) {
            // Any failure drops the reference, so the next call rebuilds the banner from scratch.
            imageBannerFragment = null;
        }

    }

    private void refreshUserOrderStatus() {
        network.OrderApi.getInstance().getUserBuyStatus(new com.veldelor.goods.http.HttpCallback<ResultObject>(this){
            @Override
            public void success(ResultObject result) {
                // Stored globally so UserBuyStatusChangedEvent handlers can re-read it; errors are
                // ignored and leave the previous value.
                AppGlobals.userBuyStatus = (UserBuyStatusBean) result.getData();
                refreshStatus(AppGlobals.userBuyStatus);
            }

            @Override
            public void error(ErrorBean errorBean) {
            }
        });
    }

    @Subscribe
    public void onEventMainThread(UserBuyStatusChangedEvent busEvent) {
        // The event's payload is not read; the last stored global status is re-applied.
        refreshStatus(AppGlobals.userBuyStatus);
    }

    public void refreshStatus(UserBuyStatusBean buyStatusBean) {
        // Skipped when there is no status yet or the fragment is detached, so children are not
        // touched without a host.
        if (buyStatusBean == null || !isAdded()) {
            return;
        }
        if (userInfoFragment != null) {
            userInfoFragment.refreshStatus(buyStatusBean);
        }
        if (userBuySellFragment != null) {
            userBuySellFragment.refreshStatus(buyStatusBean);
        }
        if (userServiceFragment != null) {
            userServiceFragment.refreshStatus(buyStatusBean);
        }
    }


    /**
     * Maps an outer tab to a buy/sell index: 0 is ignored, 1 gives index 0, and any other value
     * gives index 1; for example, setCurrentTab(2) calls switchBuySellTab(1).
     */
    public void setCurrentTab(int tab) {
        if (tab == 0) {
            return;
        }
        switchBuySellTab(1 == tab ? 0 : 1);
    }

    public void switchTabByUser() {
        if (userBuySellFragment != null) {
            // The child is told whether this is the first load before the flag is cleared, so only
            // the first header creation uses user-based selection.
            userBuySellFragment.switchTabByUser(isFirstLoad);
        }
        isFirstLoad = false;
    }

    @Subscribe
    public void onEventMainThread(ResetFirstLoadEvent busEvent) {
        isFirstLoad = true;
    }

    @Subscribe
    public void onEventMainThread(SwitchBuySellTabEvent busEvent) {
        // Always selects buy/sell index 1, whatever the event holds.
        switchBuySellTab(1);
    }


    @Override
    public void onUserInfoLoaded(UserBean user) {
        setUserInfoInfo(user);
    }

    @Override
    public void onUserLevelLoaded(UserLevelBean userLevelBean) {
        if (userServiceFragment != null) {
            // A null level passes a null point, so the service section can clear its level
            // display.
            UserLevelBean.Point point = (userLevelBean != null) ? userLevelBean.getPoint() : null;
            userServiceFragment.setUserLevel(point);
        }

        if (userBuySellFragment != null) {
            userBuySellFragment.setData(userLevelBean);
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_scan_par_code:
                // Scanning starts only once camera and storage read/write permissions are granted;
                // a denial only shows a toast.
                com.github.dfqin.grantor.PermissionsUtil.requestPermission(getActivity(), new com.github.dfqin.grantor.PermissionListener() {
                    @Override
                    public void permissionDenied(String[] strings) {
                        ToastUtil.show("没有授予文件读写权限，不能拍照");
                    }

                    @Override
                    public void permissionGranted(String[] strings) {
                        ScanNavigator.INSTANCE.startScan(requireActivity(), 4);
                    }
                }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
                break;
            case R.id.iv_top_setting:
                gotoActivity(SettingActivity.class);
                break;
            case R.id.v_message_badge:
                EventTracker.onMessageCenterClick(this);
                gotoActivity(MessageCenterActivity.class);
                break;
            case R.id.iv_barcode:
                // The tag holds the redirect URL set in setUserInfoInfo; the button is hidden when
                // that URL is empty.
                String urlStr = String.valueOf(iv_barcode.getTag());
                if (TextUtils.isEmpty(urlStr)) {
                    return;
                }
                gotoWeb(urlStr, "");
                break;
        }
    }

    private void setUserInfoInfo(UserBean user) {
        if (user == null) {
            return;
        }
        ImageLoader.loadImage(user.getAvatar(), iv_top_head);
        // Falls back to the mobile number when the nickname is empty.
        String nickName = TextUtils.isEmpty(user.getNickName()) ? user.getMobile() : user.getNickName();
        tv_top_user_name.setText(nickName);

        iv_barcode.setVisibility(TextUtils.isEmpty(user.getUserCodeRedirect()) ? View.GONE : View.VISIBLE);
        // Stored on the view so onClick can open the URL without keeping the user bean.
        iv_barcode.setTag(user.getUserCodeRedirect());

        if (userServiceFragment != null) {
            userServiceFragment.setUserInfo(user);
        }
    }

    private void switchBuySellTab(int index) {
        if (userBuySellFragment != null) {
            userBuySellFragment.switchTabByPoi(index);
        }
    }

    @Override
    protected void onFragmentAppear() {
        super.onFragmentAppear();
        // Skips the first appearance because initView and the initial load have just run; each
        // later appearance reloads status, config and user info.
        if(isAppear){
            isAppear = false;
            setStatusBarTheme();
            refreshUserOrderStatus();
            loadData(true);
            if (userInfoFragment != null) {
                userInfoFragment.onUserInfoFragmentAppear();
            }
        }
        isAppear = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Shows the brokerage upgrade dialog at most once per user id: it needs an upgrade time in the
     * base config and no stored flag for "is_vip_dialog_show" plus the user id.
     */
    private void chckVipSj() {
        BaseConfig config = AppConfig.baseConfig;
        if (config != null && !TextUtils.isEmpty(config.getBrokerageUpgradeV3Time()) &&
                TextUtils.isEmpty(UserPrefs.getCommonString("is_vip_dialog_show" + AppConfig.getUserId()))) {
            mVipDialog = new BrokerageUpgradeDialog((AppCompatActivity) requireActivity(), config.getBrokerageUpgradeV3Time());
            mVipDialog.show();
            // 显示弹窗 标记本地
            UserPrefs.putCommonString("is_vip_dialog_show" + AppConfig.getUserId(), "key");
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        isVisible = false;
        // The dialog is closed on pause; the flag was already written, so it is not shown again.
        if (mVipDialog != null && mVipDialog.isShowing()) {
            mVipDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isVisible = true;

        // Waits one second after resume and checks isVisible, so a quick pause cancels the dialog.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(isVisible){
                    chckVipSj();
                }
            }
        }, 1000);

    }

    private void setStatusBarTheme() {
        // Only a BaseActivity host gets its status bar theme set; other hosts are left unchanged.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).setStatusBarTheme(true);
        }
    }


}
