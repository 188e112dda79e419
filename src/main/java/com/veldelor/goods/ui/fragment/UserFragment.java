/*
 * Runs the "我的" user-center page: a profile header with avatar, name, badges and a
 * latest-followed-shop strip, a buy/sell tab row whose child fragments swap in one shared
 * container, an image banner, and a recommendation list that hosts the header and drives a sticky
 * top bar. Data enters through loadData and loadBuyStatus, which fill the shared AppConfig.user
 * and AppGlobals.userBuyStatus and then bind the views. Tab choice waits for the list's
 * header-created callback, which applies the default tab and then any tab passed to newInstance.
 * EventBus is registered in beforeInitView and unregistered in onDestroy, and its subscribers
 * rebind or switch tabs.
 */
package com.veldelor.goods.ui.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.transition.TransitionManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.app.AppGlobals;
import com.veldelor.goods.R;
import com.veldelor.goods.event.BuyStatusRefreshEvent;
import com.veldelor.goods.event.RefreshUserEvent;
import com.veldelor.goods.event.SellOrderChangedEvent;
import com.veldelor.goods.event.SellTabRefreshEvent;
import event.TabSwitchEvent;
import com.veldelor.goods.event.UserSwitchToSellEvent;
import com.veldelor.goods.app.AppApplication;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.Analytics;
import com.veldelor.goods.app.LoginHelper;
import com.veldelor.goods.bean.UserBean;
import com.veldelor.goods.bean.UserBuyStatusBean;
import com.veldelor.goods.bean.UserCenterAttentionDynamicBean;
import com.veldelor.goods.bean.UserCenterKvBannerBean;
import com.veldelor.goods.manager.BuyStatusManager;
import com.veldelor.goods.manager.MessageService;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.ResultCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.httpbase.HttpCallback;
import com.veldelor.goods.httpbase.Result;
import com.veldelor.goods.httpservices.BannerHttpService;
import com.veldelor.goods.httpservices.UserHttpService;
import com.veldelor.goods.ui.activity.AttentionDynamicsActivity;
import com.veldelor.goods.ui.activity.BaseActivity;
import com.veldelor.goods.ui.activity.BuyOrderActivity;
import com.veldelor.goods.ui.activity.PackOffSellOutOrderActivity;
import com.veldelor.goods.ui.activity.ProductCollectActivity;
import com.veldelor.goods.ui.activity.SettingActivity;
import com.veldelor.goods.ui.activity.UserAttentionAndFansActivity;
import com.veldelor.goods.ui.activity.UserCouponActivity;
import com.veldelor.goods.ui.activity.UserHomepageActivity;
import com.veldelor.goods.ui.activity.UserInfoActivity;
import com.veldelor.goods.ui.widget.FreeRoundImageView;
import com.veldelor.goods.ui.widget.TextBadgeView;
import com.veldelor.goods.ui.widget.popup.VipGuidePopup;
import com.veldelor.goods.ui.widget.dialog.NotificationRemindDialog;
import com.veldelor.goods.util.DensityUtils;
import com.veldelor.goods.util.ImageLoader;
import com.veldelor.goods.util.ListUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class UserFragment extends BaseFragment {
    private LinearLayout headerContainer;
    private FrameLayout bannerContainer;

    private FrameLayout buyTabClick;
    private TextView buyTabText;
    private View buyTabLine;
    private FrameLayout sellTabClick;
    private TextView sellTabText;
    private View sellTabLine;
    private LinearLayout moreClick;
    private TextView moreText;
    private FrameLayout topSettingLayout;
    private LinearLayout settingClick;

    private ImageView headPicView;
    private LinearLayout authLayout;
    private TextView authText;
    private TextView userNameText;
    private TextBadgeView couponBadge;
    private TextBadgeView attentionBadge;
    private TextBadgeView collectionBadge;
    private FrameLayout buySellTabContainer;
    private FrameLayout topUserLayout;
    private ImageView topHeadView;
    private TextView topUserNameText;

    private LinearLayout attentionDynamicLayout;
    private ImageView attentionArrowView;
    private LinearLayout attentionProductLayout;
    private ImageView attentionImageView;
    private TextView attentionNameView;
    private TextView attentionNewNumView;

    private UserServiceFragment serviceFragment;
    private GuessYouLikeFragment guessYouLikeFragment;
    private UserBuyTabFragment buyTabFragment;
    private UserSellTabFragment sellTabFragment;
    private ImageBannerFragment bannerFragment;

    /**
     * False until the first onFragmentAppear, so the reload in that method runs only from the
     * second appearance on.
     */
    private boolean hasAppeared = false;
    /**
     * Re-armed by RefreshUserEvent and cleared by selectDefaultTab once it has a user, so the
     * role-based default tab is applied once per refresh.
     */
    private boolean needAutoSelectTab = true;
    /**
     * -1 means no tab has been shown yet, or the last switch threw; otherwise it holds TAB_BUY or
     * TAB_SELL.
     */
    private int currentTab = -1;
    private static final int TAB_BUY = 0;
    private static final int TAB_SELL = 1;
    /**
     * Tab asked for by newInstance, applied in onHeaderCreated and then reset to -1 so it is used
     * only once.
     */
    private int pendingTab = -1;

    /**
     * The requested tab is not shown here, because the views do not exist yet; it is kept in
     * pendingTab until the list header is created.
     */
    public static UserFragment newInstance(int tab) {
        UserFragment userFragment = new UserFragment();
        userFragment.pendingTab = tab;
        return userFragment;
    }


    //=============================以下是初始化================================================================

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_user_layout;
    }

    @Override
    public String getPageTitle() {
        return "我的";
    }

    @Override
    public void beforeInitView() {
        super.beforeInitView();
        // Registered before the views are built so events that arrive during setup still reach the
        // subscribers; onDestroy undoes it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initView() {
        headerContainer = (LinearLayout) findView(R.id.ll_header_container);
        buyTabClick = findView(R.id.fl_buy_tab_click, FrameLayout.class);
        buyTabClick.setOnClickListener(this);
        buyTabText = findView(R.id.tv_buy_tab, TextView.class);
        buyTabLine = findView(R.id.view_buy_tab_line, View.class);
        sellTabClick = findView(R.id.fl_sell_tab_click, FrameLayout.class);
        sellTabClick.setOnClickListener(this);
        sellTabText = findView(R.id.tv_sell_tab, TextView.class);
        sellTabLine = findView(R.id.view_sell_tab_line, View.class);
        buySellTabContainer = findView(R.id.fl_buy_sell_tab, FrameLayout.class);
        moreClick = findView(R.id.ll_more_click, LinearLayout.class);
        moreClick.setOnClickListener(this);
        moreText = findView(R.id.tv_more_text, TextView.class);
        moreText.getPaint().setFakeBoldText(true);
        LinearLayout userHomeClick = findView(R.id.ll_user_home_click, LinearLayout.class);
        Drawable homeBg = DensityUtils.createShapeDrawable(getContext(), 0xFFF5F5F5, 4f, 0f, 0x00000000);
        userHomeClick.setBackground(homeBg);
        userHomeClick.setOnClickListener(this);

        settingClick = (LinearLayout) findView(R.id.ll_user_setting_click);
        Drawable settingBg = DensityUtils.createShapeDrawable(getContext(), Color.WHITE, 100, 1f, 0xFFF5F5F5);
        settingClick.setBackground(settingBg);
        settingClick.setOnClickListener(this);

        headPicView = findView(R.id.iv_user_head_pic, ImageView.class);
        headPicView.setOnClickListener(this);
        topUserLayout = (FrameLayout) findView(R.id.fl_top_user);
        topHeadView = findView(R.id.iv_top_head, ImageView.class);
        topHeadView.setOnClickListener(this);
        topUserNameText = findView(R.id.tv_top_user_name, TextView.class);
        topSettingLayout = findView(R.id.fl_top_setting, FrameLayout.class);
        topSettingLayout.setOnClickListener(this);
        authLayout = findView(R.id.ll_user_auth, LinearLayout.class);
        authText = findView(R.id.tv_user_auth, TextView.class);
        userNameText = findView(R.id.tv_user_name, TextView.class);
        userNameText.getPaint().setFakeBoldText(true);
        userNameText.setOnClickListener(this);
        couponBadge = findView(R.id.tv_coupon_num, TextBadgeView.class);
        couponBadge.setBadgeStyle(0, 12);
        findView(R.id.ll_coupon_num, LinearLayout.class).setOnClickListener(this);
        attentionBadge = findView(R.id.tv_attention_num, TextBadgeView.class);
        attentionBadge.setBadgeStyle(0, 12);
        LinearLayout attentionView= findView(R.id.ll_attention_num, LinearLayout.class);
        attentionView.setOnClickListener(this);
        // Positions the dropdown arrow under the attention count once that view has been measured.
        alignArrowToView(attentionView);
        collectionBadge = findView(R.id.tv_collection_num, TextBadgeView.class);
        collectionBadge.setBadgeStyle(0, 12);
        findView(R.id.ll_collection_num, LinearLayout.class).setOnClickListener(this);
        attentionDynamicLayout = findView(R.id.ll_attention_dynamic, LinearLayout.class);
        attentionDynamicLayout.setOnClickListener(this);
        attentionArrowView = findView(R.id.iv_attention_arrow, ImageView.class);
        attentionProductLayout = findView(R.id.ll_attention_product, LinearLayout.class);
        attentionImageView = findView(R.id.iv_attention_img, ImageView.class);
        attentionNameView = findView(R.id.tv_attention_name, TextView.class);
        attentionNewNumView = findView(R.id.tv_attention_new_num, TextView.class);
        bannerContainer = (FrameLayout) findView(R.id.banner_img_container);

        serviceFragment = UserServiceFragment.newInstance();

        // The recommendation fragment gets the header container and the page name; refresh is
        // turned off and analytics turned on for it on this page.
        guessYouLikeFragment = GuessYouLikeFragment.newInstance(headerContainer, "我的");
        guessYouLikeFragment.canRefresh = false;
        guessYouLikeFragment.analyticsEnabled = true;
        // Shows the compact top bar once the list has scrolled past the buy/sell tab row. scrollY
        // adds up every dy, so with the tab row's top at 600 px the bar appears after 600 px of
        // total scroll and hides again when the user scrolls back above it. A top of 0 (not laid
        // out yet) keeps the bar hidden.
        guessYouLikeFragment.setOnScrollerListener(new GuessYouLikeFragment.OnScrollerListener() {
            private int scrollY = 0;
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int y = buySellTabContainer.getTop();
                scrollY += dy;
                int show = ((scrollY >= y) && (y != 0)) ? View.VISIBLE : View.GONE;
                // Returning when the visibility would not change avoids starting a new transition
                // on every scroll event.
                if (show == topUserLayout.getVisibility()) return;
                TransitionManager.beginDelayedTransition(topUserLayout);
                topUserLayout.setVisibility(show);
            }

            @Override
            public void onScrollStateChanged(int newState) {
            }
        });
        guessYouLikeFragment.setOnHeaderCreateListener(new GuessYouLikeFragment.OnHeaderCreateListener() {
            @Override
            public void onHeaderCreated() {
                // The default tab is applied first and the pending tab second, so a tab passed to
                // newInstance wins. For a buyer with pendingTab 1, buy is shown and then sell.
                if (needAutoSelectTab) selectDefaultTab();
                if (pendingTab != -1) {
                    selectTab(pendingTab);
                    pendingTab = -1;
                }

                // Rebinds the banner in case loadKvBanner finished before the header existed; a
                // null or empty banner just hides the container.
                bindKvBanner(kvBanner);
            }
        });

        // The commit allows state loss, so this transaction still goes through after the host
        // state has been saved.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.fl_user_service, serviceFragment)
                .replace(R.id.fragment_you_like_container, guessYouLikeFragment)
                .commitAllowingStateLoss();
    }

    /**
     * 调整箭头位置
     */
    private void alignArrowToView(View targetView) {
        // Runs once. The listener removes itself on the first layout pass, so a zero width then
        // leaves the arrow where it was with no retry.
        if (targetView == null) return;
        targetView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                targetView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int w = targetView.getWidth();
                if (w <= 0) return;
                int targetCenterX = w / 2;
                int arrowWidth = 44;
                LinearLayout.LayoutParams arrowLP = (LinearLayout.LayoutParams) attentionArrowView.getLayoutParams();
                // Centers a 44 dp arrow under the target: half the target width minus 22 dp. At a
                // 300 px width and 3 px per dp this gives 150 - 66 = 84 px. The arrow's layout
                // params must be LinearLayout params or the cast fails.
                arrowLP.leftMargin = targetCenterX - DensityUtils.dp2px(targetView.getContext(), arrowWidth / 2);
                attentionArrowView.requestLayout();
            }
        });
    }

    /**
     * 绑定用户信息
     */
    private void bindUserInfo() {
        // Reads the global user filled by loadUserInfo; with no user, nothing is bound and no
        // popups show.
        UserBean userBean = AppConfig.user;
        if (userBean == null) return;

        if (serviceFragment != null)
            serviceFragment.setUserInfo(userBean);

        ImageLoader.display(userBean.getAvatar(), headPicView);
        ImageLoader.display(userBean.getAvatar(), topHeadView);
        String userName = "";
        // Falls back to the mobile number when the nickname is empty, for both the header and the
        // top bar.
        if (TextUtils.isEmpty(userBean.getNickName())) userName = userBean.getMobile();
        else userName = userBean.getNickName();
        userNameText.setText(userName);
        topUserNameText.setText(userName);

        if (!TextUtils.isEmpty(userBean.getAuthDesc())) {
            authText.setText(userBean.getAuthDesc());
            authLayout.setVisibility(View.VISIBLE);
        }
        // Being a VIP on either side puts the badge icon to the right of the name.
        if (userBean.isSellVipUser() || userBean.isBuyVipUser()) {
            userNameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.img_user_auth, 0);
            userNameText.setCompoundDrawablePadding(DensityUtils.dp2px(getContext(), 6));
        }

        attentionBadge.setText(userBean.getAllAttentionNum());
        couponBadge.setText(String.valueOf(userBean.getGiftNum()));
        String collectionNum;
        int number = userBean.getCollectProductNum();
        // Only the collection count is capped: 1200 shows "999+" and 999 shows "999". Coupon and
        // attention counts are shown as given.
        if (number > 999) collectionNum = "999+";
        else collectionNum = String.valueOf(number);
        collectionBadge.setText(collectionNum);

        // The VIP popup is tried first, because showNotificationRemind skips its dialog while that
        // popup is showing.
        showVipPopup();
        showNotificationRemind();
    }

    //=============================以下是切换标签================================================================

    /**
     * 选择标签
     */
    public void selectTab(int tab) {
        // Public entry used by the header callback; it maps and switches exactly as showTab does.
        showTab(tab);
    }

    /**
     * 显示标签
     */
    private void showTab(int tab) {
        // Any value at or below TAB_BUY shows the buy tab and anything else shows the sell tab, so
        // -1 gives buy and 5 gives sell. currentTab is updated before any fragment work, and a
        // repeat request for the shown tab returns at once. A failed switch sets it back to -1,
        // so the next request for either tab switches again.
        int showType = tab <= TAB_BUY ? TAB_BUY : TAB_SELL;
        try {
            if (currentTab == showType) return;
            currentTab = showType;
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            if (showType == TAB_BUY) {
                // The other tab is hidden in the same transaction, so both never show at once.
                if (sellTabFragment != null) transaction.hide(sellTabFragment);
                if (buyTabFragment == null) {
                    // A new tab fragment starts from the buy status held globally at this moment;
                    // later changes reach it through bindBuyStatus.
                    buyTabFragment = UserBuyTabFragment.newInstance(AppGlobals.userBuyStatus);
                    // A fragment added for the first time is committed asynchronously, while an
                    // existing one is shown with commitNow so it appears before the label styling
                    // below.
                    transaction.add(R.id.fl_tab_container, buyTabFragment).commitAllowingStateLoss();
                } else {
                    transaction.show(buyTabFragment).commitNowAllowingStateLoss();
                }
            } else {
                if (buyTabFragment != null) transaction.hide(buyTabFragment);
                if (sellTabFragment == null) {
                    sellTabFragment = UserSellTabFragment.newInstance(AppGlobals.userBuyStatus);
                    transaction.add(R.id.fl_tab_container, sellTabFragment).commitAllowingStateLoss();
                } else {
                    transaction.show(sellTabFragment).commitNowAllowingStateLoss();
                }
            }
            //买的字样
            buyTabText.setTextSize(showType == TAB_BUY ? 18 : 14);
            buyTabText.setTextColor(showType == TAB_BUY ? 0xFF333333 : 0xFF999999);
            buyTabText.setTypeface(showType == TAB_BUY ? Typeface.defaultFromStyle(Typeface.BOLD) : Typeface.defaultFromStyle(Typeface.NORMAL));
            buyTabLine.setVisibility(showType == TAB_BUY ? View.VISIBLE : View.INVISIBLE);
            int buyTabRes = showType == TAB_BUY ? R.mipmap.img_user_tab_buyer : R.mipmap.img_user_tab_buyer_small;
            buyTabText.setCompoundDrawablesWithIntrinsicBounds(0, 0, buyTabRes, 0);
            //卖的字样
            sellTabText.setTextSize(TAB_SELL == showType ? 18 : 14);
            sellTabText.setTextColor(TAB_SELL == showType ? 0xFF333333 : 0xFF999999);
            sellTabText.setTypeface(TAB_SELL == showType ? Typeface.defaultFromStyle(Typeface.BOLD) : Typeface.defaultFromStyle(Typeface.NORMAL));
            sellTabLine.setVisibility(TAB_SELL == showType ? View.VISIBLE : View.INVISIBLE);
            int sellTabRes = TAB_SELL == showType ? R.mipmap.img_user_tab_seller : R.mipmap.img_user_tab_seller_small;
            sellTabText.setCompoundDrawablesWithIntrinsicBounds(0, 0, sellTabRes, 0);
            //更多
            moreClick.setBackgroundResource(currentTab == TAB_BUY ? R.drawable.bg_user_center_buy_more : R.drawable.bg_user_center_sell_more);
            moreText.setText(currentTab == TAB_BUY ? "全部订单" : "我的宝贝");
            moreText.setTextColor(currentTab == TAB_BUY ? 0xFFFF7469 : 0xFF457F7C);
            int moreTextRes = currentTab == TAB_BUY ? R.mipmap.img_detail_price_arrow : R.mipmap.img_sf_arrow_right;
            moreText.setCompoundDrawablesWithIntrinsicBounds(0, 0, moreTextRes, 0);
        } catch (Exception e) {
            // Resetting to -1 makes the next request for either tab run the full switch again.
            currentTab = -1;
        }
    }

    //=============================以下是提示弹窗================================================================
    private VipGuidePopup vipPopup;
    /**
     * Returns while the fragment is hidden. The popup is built once, anchored to the top view, and
     * reused. AppConfig.user is read without a null check, so callers must have a user, as
     * bindUserInfo ensures.
     */
    private void showVipPopup(){
        if (isHidden()) return;
        if (vipPopup == null) {
            vipPopup = new VipGuidePopup(getActivity(), findView(R.id.top_view, View.class));
        }

        // With both VIP roles, both show flags give the titled popup with the buy URL, one flag
        // gives that side's tip, and no flag shows nothing. With a single role, its tip shows only
        // when its flag is set.
        if (AppConfig.user.isBuyVipUser() && AppConfig.user.isSellVipUser()) {
            if (AppConfig.user.isBuyVipShow() && AppConfig.user.isSellVipShow()) {
                vipPopup.showWithTitle("升级为VIP", 3, AppConfig.user.getBuyVipUrl());
            } else if (AppConfig.user.isBuyVipShow() && !AppConfig.user.isSellVipShow()) {
                vipPopup.showVipTip(false, 2, AppConfig.user.getBuyVipUrl());
            } else if (AppConfig.user.isSellVipShow() && !AppConfig.user.isBuyVipShow()) {
                vipPopup.showVipTip(true, 1, AppConfig.user.getSellVipUrl());
            }
        } else if (AppConfig.user.isBuyVipUser()) {
            if (AppConfig.user.isBuyVipShow()) {
                vipPopup.showVipTip(false, 2, AppConfig.user.getBuyVipUrl());
            }
        } else if (AppConfig.user.isSellVipUser()) {
            if (AppConfig.user.isSellVipShow()) {
                vipPopup.showVipTip(true, 1, AppConfig.user.getSellVipUrl());
            }
        }
    }

    private void showNotificationRemind() {
        // Never stacks the notification dialog on top of a VIP popup that is showing;
        // NotificationRemindDialog.shouldShow makes the rest of the decision.
        if (vipPopup != null && vipPopup.isShowing()) return;
        if (NotificationRemindDialog.shouldShow(getActivity()))
            NotificationRemindDialog.show(getActivity(), R.mipmap.img_push_notification_tip);
    }

    //=============================以下是绑定按钮事件================================================================

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Views are matched by id; two setting ids and two avatar ids share a branch each.
        switch (v.getId()) {
            case R.id.fl_buy_tab_click: //买
                showTab(TAB_BUY);
                break;
            case R.id.fl_sell_tab_click: //卖
                showTab(TAB_SELL);
                break;
            case R.id.fl_top_setting:   //设置
            case R.id.ll_user_setting_click:   //设置
                gotoActivity(SettingActivity.class);
                break;
            case R.id.iv_user_head_pic: //个人头像
            case R.id.iv_top_head: //个人头像
                gotoActivity(UserInfoActivity.class);
                Analytics.trackAvatarClick(this, "个人中心头像");
                break;
            case R.id.ll_user_home_click://用户主页
                Analytics.trackEvent("PersonalHomepageClick");
                Bundle userHomeBundle = new Bundle();
                userHomeBundle.putLong("userId", AppConfig.getUserId());
                gotoActivityWithBundle(UserHomepageActivity.class, userHomeBundle);
                break;
            case R.id.ll_coupon_num:    //优惠券
                gotoActivity(UserCouponActivity.class);
                break;
            case R.id.ll_attention_dynamic:
                // The click is tracked before the screen is opened.
                Analytics.trackAttentionDynamicClick(null, "我的");
                gotoActivity(AttentionDynamicsActivity.class);
                break;
            case R.id.ll_attention_num: //关注
                Bundle attentionBundle = new Bundle();
                attentionBundle.putInt("type", 1);
                gotoActivityWithBundle(UserAttentionAndFansActivity.class, attentionBundle);
                // Tracked after navigation, using the badge text and whether its badge number is
                // above zero.
                trackAttentionClick(attentionBadge);
                break;

            case R.id.ll_collection_num:    //收藏
                gotoActivity(ProductCollectActivity.class);
                break;
            case R.id.ll_more_click://更多
                // Any tab other than buy takes the sell branch, including currentTab -1 when no
                // tab has been shown yet.
                if (currentTab == TAB_BUY) {
                    Analytics.trackBuyOrderClick(this, "查看全部");
                    gotoActivity(BuyOrderActivity.class);
                } else {
                    Analytics.trackSellOrderClick(this, "所有状态");
                    gotoActivity(PackOffSellOutOrderActivity.class);
                }
                break;
        }

        // Runs for every click, including ids that match no case.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    //=============================以下是加载数据================================================================
    private UserCenterKvBannerBean kvBanner;
    /**
     * Set while a user request is in flight so repeated loadData calls do not start a second one;
     * both callbacks clear it.
     */
    private boolean loadingUser = false;

    @Override
    public void loadData(boolean isInit) {
        // isInit goes only to the parent; the three loads below run the same either way.
        super.loadData(isInit);
        loadUserInfo();
        loadAttentionDynamic();
        loadKvBanner();
    }

    //加载个人信息
    private void loadUserInfo() {
        if (loadingUser) return;
        loadingUser = true;
        MessageService.getInstance().loadUserInfo(new com.veldelor.goods.http.HttpCallback<ResultObject>(this) {
            @Override
            public void success(ResultObject data) {
                loadingUser = false;
                UserBean userBean = (UserBean) data.getData();
                // A null payload keeps the previous global user and leaves the views as they are.
                if(userBean!=null) {
                    // Replaces the shared user, saves it through LoginHelper, and then binds, so
                    // bindUserInfo and the popups see the new data.
                    AppConfig.user = userBean;
                    LoginHelper.saveUser(getContext(),userBean);
                    bindUserInfo();
                }
            }


            @Override
            public void error(ErrorBean err) {
                loadingUser = false;
            }
        });
    }

    //    加载标签
    public void selectDefaultTab() {
        // Without a user the flag stays set, so a later call can still pick the tab once the user
        // has loaded.
        if (AppConfig.user == null || !needAutoSelectTab) return;
        needAutoSelectTab = false;
        // The sell role takes precedence over the buy role. A user with neither role clears the
        // flag without showing any tab.
        if (AppConfig.user.isSellUser()) {
            showTab(TAB_SELL);
        } else if (AppConfig.user.isBuyUser()) {
            showTab(TAB_BUY);
        }
    }

    //	绑定购买状态
    public void bindBuyStatus(UserBuyStatusBean buyStatusBean) {
        // Returns when not attached. The tab fragments are updated only if they have been created;
        // a fragment created later reads the global status in showTab instead.
        if (buyStatusBean == null || !isAdded()) return;
        collectionBadge.setBadgeNum(buyStatusBean.getCollectionChange());
        if (buyTabFragment != null) buyTabFragment.updateBuyStatus(buyStatusBean);
        if (sellTabFragment != null) sellTabFragment.updateBuyStatus(buyStatusBean);
    }

    //加载关注更新
    private void loadAttentionDynamic() {
        UserHttpService.getInstance().getUserLatestAttentionDynamic(new HttpCallback<UserCenterAttentionDynamicBean>(this) {
            @Override
            public void onSuccess(Result<UserCenterAttentionDynamicBean> result) {
                bindAttentionDynamic(result.getData());
            }

            @Override
            public void onError(Result<UserCenterAttentionDynamicBean> error) {
                // On a failed request the strip is hidden; the null check covers a callback that
                // arrives before initView has run.
                if (attentionDynamicLayout != null)
                    attentionDynamicLayout.setVisibility(View.GONE);
            }
        });
    }

    private void loadKvBanner() {
        BannerHttpService.getInstance().getUserCenterKvBanner(new HttpCallback<UserCenterKvBannerBean>(this) {
            @Override
            public void onSuccess(Result<UserCenterKvBannerBean> result) {
                // Kept in a field so onHeaderCreated can bind it if the header is created after
                // this response. A failed request has no handler here, so the banner keeps its
                // current state.
                kvBanner = result.getData();
                bindKvBanner(kvBanner);
            }
        });
    }

    private void bindKvBanner(UserCenterKvBannerBean kvBanner) {
        try {
            // Hides the banner when detached, when there is no data, or when the image list is
            // empty.
            if (!isAdded() || kvBanner == null || ListUtils.isEmpty(kvBanner.getKvList())) {
                bannerContainer.setVisibility(View.GONE);
                return;
            }
            bannerContainer.setVisibility(View.VISIBLE);
            if (bannerFragment == null) {
                // Created once and committed right away, so the banner is attached before this
                // method returns; later calls only pass the new list.
                bannerFragment = ImageBannerFragment.newInstance(kvBanner.getKvList(), 8, 0.25f);
                bannerFragment.pageName = "我的";
                getChildFragmentManager().beginTransaction()
                        .replace(R.id.fl_user_banner, bannerFragment)
                        .commitNowAllowingStateLoss();
            } else {
                bannerFragment.setData(kvBanner.getKvList());
            }
        }catch (Exception e){
            // Clearing the field after an exception makes the next bind create and commit a new
            // banner fragment.
            bannerFragment = null;
        }
    }

    //绑定用户关注最新动态
    private void bindAttentionDynamic(UserCenterAttentionDynamicBean attentionDynamicBean) {
        if (attentionDynamicBean == null) {
            attentionDynamicLayout.setVisibility(View.GONE);
            return;
        }
        attentionDynamicLayout.setVisibility(View.VISIBLE);
        ImageLoader.display(AppConfig.baseConfig.getImageUrlMin(attentionDynamicBean.getLogo()), attentionImageView);
        attentionNameView.setText(attentionDynamicBean.getAttentionName());
        // A count of 0 hides the label. Otherwise it reads "N 新增" for tagged items and "N 上新" for
        // the rest, and only the digits are darkened. For 5 the text is "5 上新" with the span over
        // index 0 to 1.
        if (attentionDynamicBean.getPutOnNumber() == 0) {
            attentionNewNumView.setVisibility(View.GONE);
        } else {
            attentionNewNumView.setVisibility(View.VISIBLE);
            String numStr = String.valueOf(attentionDynamicBean.getPutOnNumber());
            String textStr = numStr + (attentionDynamicBean.isTagItem() ? " 新增" : " 上新");
            SpannableString spannableString = new SpannableString(textStr);
            spannableString.setSpan(new ForegroundColorSpan(0xFF333333), 0, numStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            attentionNewNumView.setText(spannableString);
        }
        // Old thumbnails are removed first so repeated binds do not pile them up.
        if (attentionProductLayout.getChildCount() > 0) attentionProductLayout.removeAllViews();
        int size = ListUtils.getSize(attentionDynamicBean.getProductImageList());
        for (int i = 0; i < size; i++) {
            // At most two thumbnails are added: the loop breaks after index 1. With five images,
            // images 0 and 1 appear, and only the second gets a left margin.
            boolean isLast = (i + 1) == 2;
            String url = (String) attentionDynamicBean.getProductImageList().get(i);
            attentionProductLayout.addView(createProductImage(url, i != 0));
            if (isLast) break;
        }
    }

    private ImageView createProductImage(String url, boolean hasMargin) {
        // Falls back to the application context when the fragment has no context, so a late
        // callback can still build the view.
        Context context = getContext() == null ? AppApplication.getInstance() : getContext();
        FreeRoundImageView imageView = new FreeRoundImageView(context);
        imageView.setRadius(DensityUtils.dp2px(AppApplication.getInstance(), 2));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Each thumbnail is a 48 dp square with 2 dp rounded corners and a 6 dp gap before every
        // image except the first.
        int size = DensityUtils.dp2px(AppApplication.getInstance(), 48);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);
        layoutParams.leftMargin = hasMargin ? DensityUtils.dp2px(AppApplication.getInstance(), 6) : 0;
        imageView.setLayoutParams(layoutParams);
        ImageLoader.display(AppConfig.baseConfig.getImageUrlMin(url), imageView);
        return imageView;
    }

    //=============================eventBus================================================================
    @Subscribe
    public void onEventMainThread(BuyStatusRefreshEvent event) {
        // Rebinds from the shared status that loadBuyStatus or another owner last stored.
        bindBuyStatus(AppGlobals.userBuyStatus);
    }

    @Subscribe
    public void onEventMainThread(RefreshUserEvent event) {
        // Only re-arms the flag; the default tab is applied on the next selectDefaultTab call, and
        // showTab does nothing if that tab is already shown.
        needAutoSelectTab = true;
    }

    @Subscribe
    public void onEventMainThread(SellTabRefreshEvent event) {
        // Ignored until the sell tab has been opened at least once.
        if (sellTabFragment != null) sellTabFragment.refresh();
    }

    @Subscribe
    public void onEventMainThread(SellOrderChangedEvent event) {
        if (sellTabFragment != null) sellTabFragment.refresh();
    }

    @Subscribe
    public void onEventMainThread(UserSwitchToSellEvent event) {
        // Switches straight to the sell tab, creating its fragment on first use.
        showTab(TAB_SELL);
    }

    //=============================以下是重载================================================================
    @Override
    protected void onFragmentAppear() {
        super.onFragmentAppear();
        // Skipped on the first appearance; on later ones it resets the flag, sets a dark status
        // bar, and reloads buy status and page data before marking the page as appeared again.
        if (hasAppeared) {
            hasAppeared = false;
            setStatusBarDark();
            loadBuyStatus();
            loadData(true);
        }
        hasAppeared = true;
    }

    private void setStatusBarDark() {
        // Only a BaseActivity host can change the status bar theme; other hosts are left as they
        // are.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).setStatusBarTheme(true);
        }
    }

    //加载购买状态
    private void loadBuyStatus() {
        BuyStatusManager.getInstance().loadBuyStatus(new com.veldelor.goods.http.HttpCallback<ResultObject>(this) {
            @Override
            public void success(ResultObject data) {
                // The global is written before binding, so tab fragments created later start from
                // this value. A null payload makes bindBuyStatus return, and errors keep the old
                // value.
                AppGlobals.userBuyStatus = (UserBuyStatusBean) data.getData();
                bindBuyStatus(AppGlobals.userBuyStatus);
            }

            @Override
            public void error(ErrorBean err) {
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register in beforeInitView so the bus no longer delivers events to a
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    //统计关注
    private void trackAttentionClick(TextBadgeView textBadgeView) {
        int num = textBadgeView.getBadgeNum();
        boolean hasNotification = num > 0;
        Analytics.trackAttentionClick(this, textBadgeView.getText().toString(), String.valueOf(hasNotification));
    }

    @Subscribe
    public void onEventMainThread(TabSwitchEvent event) {
        // Reacts only to tab index 3; any other index is ignored.
        if (3 == event.getTabIndex()) {
            // A sub-tab at or below 0 shows buy, and anything higher shows sell, so 2 maps to 1.
            int sub = event.getSubTabIndex() <= 0 ? 0 : 1;
            showTab(sub);
        }
    }
}
