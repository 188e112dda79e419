/*
 * Shows the signed-in user's profile, balances, buy/sell membership tab, VIP banner and order
 * badges, and sends each tap to the matching screen. EventBus handlers only set flags or badge
 * numbers; onResume acts on them by refreshing badges from AppGlobals.userBuyStatus, rebinding the
 * profile when userChanged is set, and then requesting fresh user info. A successful request
 * replaces AppConfig.user, saves it, and re-renders the banner, the tab and the profile from that
 * shared object. isRequestingUser keeps at most one user-info request in flight, and
 * needsStateRefresh decides whether the next render picks the tab from the user's role or keeps
 * the current one.
 */
package com.veldelor.goods.ui.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldelor.goods.app.AppGlobals;
import com.veldelor.goods.R;
import com.veldelor.goods.event.ResetUserTabEvent;
import com.veldelor.goods.event.UserStatusEvent;
import com.veldelor.goods.event.UserInfoUpdateEvent;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.AppUrls;
import com.veldelor.goods.app.LoginHelper;
import com.veldelor.goods.bean.UserBean;
import com.veldelor.goods.bean.UserBuyStatusBean;
import com.veldelor.goods.service.ConversionApi;
import com.veldelor.goods.util.ClickUtils;
import com.veldelor.goods.util.ImageLoader;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.ui.activity.AdviceFeedbackActivity;
import com.veldelor.goods.ui.activity.BuyOrderActivity;
import com.veldelor.goods.ui.activity.BuyReturnOrderListActivity;
import com.veldelor.goods.ui.activity.MessageActivity;
import com.veldelor.goods.ui.activity.PackOffSellOutOrderActivity;
import com.veldelor.goods.ui.activity.ProductCollectActivity;
import com.veldelor.goods.ui.activity.SettingActivity;
import com.veldelor.goods.ui.activity.UserAttentionAndFansActivity;
import com.veldelor.goods.ui.activity.UserCouponActivity;
import com.veldelor.goods.ui.activity.UserHomepageActivity;
import com.veldelor.goods.ui.activity.UserInfoActivity;
import com.veldelor.goods.ui.activity.UserMoneybagActivity;
import com.veldelor.goods.ui.activity.UserWalletActivity;
import com.veldelor.goods.ui.activity.WebActivity;
import com.veldelor.goods.ui.widget.IconTextBadgeView;
import com.veldelor.goods.ui.widget.ImageBadgeView;
import com.veldelor.goods.ui.widget.popup.VipBannerPopup;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * fragmentTitle, findView, gotoActivity, gotoActivityWithBundle, gotoWeb and trackEvent are not
 * declared in this class and come from its base classes.
 */
public class MainTabOfUserFragment extends LoadDataBaseFragment {
    private ImageView userPicBg;
    private ImageView userPic, userAuthIcon;
    private TextView packOfMoneyText, redPacketText, integralText, nickNameText, authTitleText;
    private LinearLayout buyUserTabLayout, sellUserTabLayout, packOfMoneyLayout, redPacketLayout, integralLayout;
    private TextView buyUserTitleText, sellUserTitleText;
    private View buyUserTabLine, sellUserTabLine;
    private ImageView settingIcon;
    private FrameLayout buyOrderLayout, sellOfMineLayout, headerMsgLayout;
    private ImageBadgeView headerMsgBadge;
    private RelativeLayout buyOfMineLayout, headImgLayout;
    private IconTextBadgeView waitForPayBadge, waitForDeliverBadge, waitForSignBadge,
            alreadySignedBadge, collectionBadge, returnOrderMsgBadge,
            attentionBadge, userInfoBadge, inviteFriendsBadge,
            contactServiceBadge, helpCenterBadge, adviceFeedbackBadge;
    private FrameLayout userLevelLayout;
    private TextView userLevelText, userRightText;
    /**
     * Taken once from the left compound drawable of userLevelText; switchUserTab sets its level to
     * 1 for a VIP and 0 otherwise, so the drawable has to react to levels for the icon to change.
     */
    private Drawable userLevelDrawable;

    /**
     * True means the buy tab is shown. It starts true, so a manual tap on the buy tab does nothing
     * until some other code changes it, and the user-level tap uses it to choose between the buy
     * and sell VIP URLs.
     */
    private boolean buyTabSelected = true;
    /**
     * Starts true so that the first successful load picks the tab from the user's role.
     * applyUserState clears it, and a ResetUserTabEvent sets it again.
     */
    private boolean needsStateRefresh = true;
    /**
     * Set by UserInfoUpdateEvent and cleared by onResume, which rebinds the profile from the
     * cached user before the network request returns.
     */
    private boolean userChanged = false;
    /**
     * Cleared in both the success and the failure callback, so a failed request does not block
     * later ones.
     */
    private boolean isRequestingUser = false;

    /**
     * Created lazily the first time the banner is needed while the fragment is visible, and
     * dismissed in onDestroy.
     */
    private VipBannerPopup vipBannerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so the three @Subscribe handlers receive events
        // for the whole life of the fragment, including while it is hidden.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initView() {
        // All clickable views send their clicks to this fragment's onClick, which switches on the
        // view id. initView ends with bindUserInfo, so a cached AppConfig.user shows before the
        // first request returns. The membership tab is not rendered here; it is only drawn by
        // applyUserState or by a tab tap.
        fragmentTitle = getString(R.string.main_tab_mine_text);

        headerMsgBadge = findView(R.id.iv_header_msg, ImageBadgeView.class);
        headerMsgLayout = findView(R.id.fl_header_msg, FrameLayout.class);
        headerMsgLayout.setOnClickListener(this);
        settingIcon = findView(R.id.iv_setting, ImageView.class);
        settingIcon.setOnClickListener(this);
        userPicBg = findView(R.id.iv_user_pic_bg, ImageView.class);
        userPic = findView(R.id.iv_user_pic, ImageView.class);
        headImgLayout = findView(R.id.rl_head_img, RelativeLayout.class);
        headImgLayout.setOnClickListener(this);
        userAuthIcon = findView(R.id.iv_user_auth, ImageView.class);
        nickNameText = findView(R.id.tv_nick_name, TextView.class);
        authTitleText = findView(R.id.tv_auth_title, TextView.class);
        packOfMoneyText = findView(R.id.tv_pack_of_money, TextView.class);
        packOfMoneyLayout = findView(R.id.ll_pack_of_money, LinearLayout.class);
        packOfMoneyLayout.setOnClickListener(this);
        redPacketText = findView(R.id.tv_red_packet, TextView.class);
        redPacketLayout = findView(R.id.ll_red_packet, LinearLayout.class);
        redPacketLayout.setOnClickListener(this);
        integralText = findView(R.id.tv_integral, TextView.class);
        integralLayout = findView(R.id.ll_integral, LinearLayout.class);
        integralLayout.setOnClickListener(this);

        buyOrderLayout = findView(R.id.fl_buy_order, FrameLayout.class);
        buyOrderLayout.setOnClickListener(this);
        waitForPayBadge = findView(R.id.itb_my_wait_for_pay, IconTextBadgeView.class);
        waitForPayBadge.setOnClickListener(this);
        waitForDeliverBadge = findView(R.id.itb_my_wait_for_deliver, IconTextBadgeView.class);
        waitForDeliverBadge.setOnClickListener(this);
        waitForSignBadge = findView(R.id.itb_my_wait_for_sign, IconTextBadgeView.class);
        waitForSignBadge.setOnClickListener(this);
        alreadySignedBadge = findView(R.id.itb_my_already_signed, IconTextBadgeView.class);
        alreadySignedBadge.setOnClickListener(this);
        returnOrderMsgBadge = findView(R.id.itb_my_return_order_msg, IconTextBadgeView.class);
        returnOrderMsgBadge.setOnClickListener(this);
        sellOfMineLayout = findView(R.id.fl_sell_of_mine, FrameLayout.class);
        sellOfMineLayout.setOnClickListener(this);

        collectionBadge = findView(R.id.itb_my_collection, IconTextBadgeView.class);
        attentionBadge = findView(R.id.itb_my_attentions, IconTextBadgeView.class);
        userInfoBadge = findView(R.id.itb_my_userinfo, IconTextBadgeView.class);
        inviteFriendsBadge = findView(R.id.itb_my_invite_friends, IconTextBadgeView.class);
        contactServiceBadge = findView(R.id.itb_my_contact_service, IconTextBadgeView.class);
        helpCenterBadge = findView(R.id.itb_my_help_center, IconTextBadgeView.class);
        adviceFeedbackBadge = findView(R.id.itb_my_advice_feedback, IconTextBadgeView.class);
        collectionBadge.setOnClickListener(this);
        attentionBadge.setOnClickListener(this);
        userInfoBadge.setOnClickListener(this);
        inviteFriendsBadge.setOnClickListener(this);
        contactServiceBadge.setOnClickListener(this);
        helpCenterBadge.setOnClickListener(this);
        adviceFeedbackBadge.setOnClickListener(this);

        // The tab views must exist before any switchUserTab call, because that method writes to
        // them without null checks.
        initUserTabViews();

        bindUserInfo();
    }

    private void initUserTabViews() {
        buyUserTabLayout = findView(R.id.ll_buy_user_tab, LinearLayout.class);
        buyUserTabLayout.setOnClickListener(this);
        buyUserTitleText = findView(R.id.tv_buy_user_title, TextView.class);
        buyUserTabLine = findView(R.id.buy_user_tab_line, View.class);
        sellUserTabLayout = findView(R.id.ll_sell_user_tab, LinearLayout.class);
        sellUserTabLayout.setOnClickListener(this);
        sellUserTitleText = findView(R.id.tv_sell_user_title, TextView.class);
        sellUserTabLine = findView(R.id.sell_user_tab_line, View.class);
        userLevelLayout = findView(R.id.fl_user_level, FrameLayout.class);
        userLevelText = findView(R.id.tv_user_level, TextView.class);
        // getCompoundDrawables returns left, top, right and bottom in that order, so index 0 is
        // the drawable to the left of the level text.
        userLevelDrawable = userLevelText.getCompoundDrawables()[0];
        userRightText = findView(R.id.tv_user_right, TextView.class);
        userLevelLayout.setOnClickListener(this);

        // Only the visibility of this panel changes, in switchUserTab; it gets no click listener.
        buyOfMineLayout = findView(R.id.rl_buy_of_mine, RelativeLayout.class);
    }

    @Override
    public void onClick(View v) {
        // Almost every case first calls ClickUtils.isFastClick(1000) and returns early when it
        // reports a repeated tap, then opens a screen and logs an analytics event. The tab taps
        // skip this debounce.
        Bundle temp;
        switch (v.getId()) {
            case R.id.fl_header_msg:
                if (ClickUtils.isFastClick(1000)) return;
                gotoActivity(MessageActivity.class);
                // The badge is cleared locally as the message screen opens. The next onResume or
                // message status event sets it again from AppGlobals.userBuyStatus.
                headerMsgBadge.setBadgeNum(0);
                trackEvent("Event_ClickMessage");
                break;
            case R.id.iv_setting:
                if (ClickUtils.isFastClick(1000)) return;
                gotoActivity(SettingActivity.class);
                trackEvent("Event_ClickAppSet");
                break;
            case R.id.rl_head_img:
                // The user id goes into the bundle, so this tap is ignored when no user is loaded.
                if (ClickUtils.isFastClick(1000) || AppConfig.user == null) return;
                temp = new Bundle();
                temp.putLong("userId", AppConfig.user.getId());
                gotoActivityWithBundle(UserHomepageActivity.class, temp);
                break;
            case R.id.ll_buy_user_tab:
                // manual is true, so tapping the tab that is already selected returns at once
                // without re-rendering.
                switchUserTab(true, true);
                break;
            case R.id.ll_sell_user_tab:
                // switchUserTab dereferences AppConfig.user, so the sell tab reacts only once a
                // user is loaded.
                if (AppConfig.user == null) return;
                switchUserTab(true, false);
                break;
            case R.id.fl_user_level:
                if (ClickUtils.isFastClick(1000) || AppConfig.user == null) return;
                temp = new Bundle();
                // The same level badge opens the buy VIP page or the sell VIP page, depending on
                // which tab is selected at the moment of the tap.
                temp.putString("url", buyTabSelected ? AppConfig.user.getBuyVipUrl() : AppConfig.user.getSellVipUrl());
                gotoActivityWithBundle(WebActivity.class, temp);
                break;
            case R.id.ll_pack_of_money:
                if (ClickUtils.isFastClick(1000)) return;
                gotoActivity(UserMoneybagActivity.class);
                trackEvent("Event_ClickMyWallet");
                break;
            case R.id.ll_red_packet:
                if (ClickUtils.isFastClick(1000)) return;
                gotoActivity(UserCouponActivity.class);
                trackEvent("Event_ClickMyCoupon");
                break;
            case R.id.ll_integral:
                if (ClickUtils.isFastClick(1000)) return;
                gotoActivity(UserWalletActivity.class);
                trackEvent("Event_ClickMyPoints");
                break;
            case R.id.fl_buy_order:
                if (ClickUtils.isFastClick(1000)) return;
                gotoActivity(BuyOrderActivity.class);
                trackEvent("Event_ClickBuyOrderList");
                break;
            case R.id.itb_my_wait_for_pay:
                if (ClickUtils.isFastClick(1000)) return;
                temp = new Bundle();
                // The four order badges open the same order screen with DISPLAY_ITEM set to 1, 2,
                // 3 and 4, in the order pay, deliver, sign, signed. fl_buy_order opens it with no
                // extra at all.
                temp.putInt("DISPLAY_ITEM", 1);
                gotoActivityWithBundle(BuyOrderActivity.class, temp);
                trackEvent("Event_ClickOrderPayment");
                break;
            case R.id.itb_my_wait_for_deliver:
                if (ClickUtils.isFastClick(1000)) return;
                temp = new Bundle();
                temp.putInt("DISPLAY_ITEM", 2);
                gotoActivityWithBundle(BuyOrderActivity.class, temp);
                trackEvent("Event_ClickOrderDelivery");
                break;
            case R.id.itb_my_wait_for_sign:
                if (ClickUtils.isFastClick(1000)) return;
                temp = new Bundle();
                temp.putInt("DISPLAY_ITEM", 3);
                gotoActivityWithBundle(BuyOrderActivity.class, temp);
                trackEvent("Event_ClickOrderSign");
                break;
            case R.id.itb_my_already_signed:
                if (ClickUtils.isFastClick(1000)) return;
                temp = new Bundle();
                temp.putInt("DISPLAY_ITEM", 4);
                gotoActivityWithBundle(BuyOrderActivity.class, temp);
                trackEvent("Event_ClickOrderSign");
                break;
            case R.id.itb_my_return_order_msg:
                if (ClickUtils.isFastClick(1000)) return;
                gotoActivity(BuyReturnOrderListActivity.class);
                trackEvent("Event_ClickOrderRefund");
                break;
            case R.id.fl_sell_of_mine:
                if (ClickUtils.isFastClick(1000)) return;
                gotoActivity(PackOffSellOutOrderActivity.class);
                trackEvent("Event_ClickSellOrderList");
                break;
            case R.id.itb_my_collection:
                if (ClickUtils.isFastClick(1000)) return;
                gotoActivity(ProductCollectActivity.class);
                break;
            case R.id.itb_my_attentions:
                if (ClickUtils.isFastClick(1000)) return;
                temp = new Bundle();
                temp.putInt("type", 1);
                gotoActivityWithBundle(UserAttentionAndFansActivity.class, temp);
                break;
            case R.id.itb_my_userinfo:
                if (ClickUtils.isFastClick(1000)) return;
                gotoActivity(UserInfoActivity.class);
                trackEvent("Event_ClickProfile");
                break;
            case R.id.itb_my_invite_friends:
                if (ClickUtils.isFastClick(1000)) return;

                // Without a user, both values fall back to 0 and the link is still built. For
                // example, userType 2 and id 15 give inviteUrl followed by "2&loginId=15".
                long uid = AppConfig.user != null ? AppConfig.user.getId() : 0;
                int userType = AppConfig.user != null ? AppConfig.user.getUserType() : 0;
                gotoWeb(AppUrls.inviteUrl + userType + "&loginId=" + uid, "");
                trackEvent("Event_ClickInvite");
                break;
            case R.id.itb_my_contact_service:
                if (ClickUtils.isFastClick(1000)) return;

                temp = new Bundle();
                // Uses the same "url" bundle key as the user-level tap, so WebActivity loads the
                // customer service page.
                temp.putString("url", AppUrls.customerServiceUrl);
                gotoActivityWithBundle(WebActivity.class, temp);
                trackEvent("Event_ClickCustomerCare");
                break;
            case R.id.itb_my_help_center:

                break;
            case R.id.itb_my_advice_feedback:
                if (ClickUtils.isFastClick(1000)) return;
                gotoActivity(AdviceFeedbackActivity.class);
                trackEvent("Event_ClickFeedback");
                break;
        }
    }

    /**
     * Renders the buy or sell tab from AppConfig.user, which is read without a null check.
     * With manual true, choosing the tab already selected does nothing. Non-manual calls always
     * re-render, so fresh user data reaches the views even when the tab is unchanged.
     */
    private void switchUserTab(boolean manual, boolean isBuyTab) {
        // For example, if the buy tab is selected, a tap on buy returns here, while applyUserState
        // calling with (false, true) goes on and redraws with the latest user.
        if (buyTabSelected == isBuyTab && manual) return;

        buyTabSelected = isBuyTab;

        // The selected title is white and shows its underline, while the other title is grey.
        // INVISIBLE keeps the hidden underline's space so the two tabs do not shift.
        buyUserTitleText.setTextColor(isBuyTab ? getResources().getColor(R.color.white) : getResources().getColor(R.color.text_color_999999));
        buyUserTabLine.setVisibility(isBuyTab ? View.VISIBLE : View.INVISIBLE);

        sellUserTitleText.setTextColor(isBuyTab ? getResources().getColor(R.color.text_color_999999) : getResources().getColor(R.color.white));
        sellUserTabLine.setVisibility(!isBuyTab ? View.VISIBLE : View.INVISIBLE);

        // The content panels use GONE instead, so only the selected side takes space in the
        // layout.
        buyOfMineLayout.setVisibility(isBuyTab ? View.VISIBLE : View.GONE);
        sellOfMineLayout.setVisibility(!isBuyTab ? View.VISIBLE : View.GONE);

        int userNormalDrawable = R.drawable.bg_user_normal;
        int userVipDrawable = R.drawable.bg_user_vip;

        // Both branches follow the same rule for their own role. A VIP gets bg_user_vip, drawable
        // level 1 and colour 976D47, while a normal member gets bg_user_normal, level 0 and colour
        // 7E7E7E. The description text is always the role's VIP description.
        if (isBuyTab) {
            userLevelLayout.setBackgroundResource(!AppConfig.user.isBuyVipUser() ? userNormalDrawable : userVipDrawable);
            userLevelDrawable.setLevel(AppConfig.user.isBuyVipUser() ? 1 : 0);
            userLevelText.setText(AppConfig.user.isBuyVipUser() ? "VIP" : "普通会员");
            userLevelText.setTextColor(AppConfig.user.isBuyVipUser() ? getResources().getColor(R.color.text_color_976D47) : getResources().getColor(R.color.text_color_7E7E7E));
            userRightText.setText(AppConfig.user.getBuyVipDesc());
            userRightText.setTextColor(AppConfig.user.isBuyVipUser() ? getResources().getColor(R.color.text_color_976D47) : getResources().getColor(R.color.text_color_7E7E7E));
        } else {
            userLevelLayout.setBackgroundResource(!AppConfig.user.isSellVipUser() ? userNormalDrawable : userVipDrawable);
            userLevelDrawable.setLevel(AppConfig.user.isSellVipUser() ? 1 : 0);
            userLevelText.setText(AppConfig.user.isSellVipUser() ? "VIP" : "普通会员");
            userLevelText.setTextColor(AppConfig.user.isSellVipUser() ? getResources().getColor(R.color.text_color_976D47) : getResources().getColor(R.color.text_color_7E7E7E));
            userRightText.setText(AppConfig.user.getSellVipDesc());
            userRightText.setTextColor(AppConfig.user.isSellVipUser() ? getResources().getColor(R.color.text_color_976D47) : getResources().getColor(R.color.text_color_7E7E7E));
        }
    }

    private void showVipBanner() {
        // Nothing is shown, and the popup is not created, while the fragment is hidden. A later
        // applyUserState call tries again.
        if (isHidden()) return;

        if (vipBannerView == null) {
            // The popup is anchored to top_view and kept for reuse, so repeated loads call show on
            // the same instance.
            vipBannerView = new VipBannerPopup(getActivity(), findView(R.id.top_view, View.class));
        }

        // AppConfig.user is read without a null check; applyUserState checks it before calling.
        // The popup only appears for a role that is VIP and whose show flag is set. When both
        // roles qualify, the text overload is used with the buy URL. When only one qualifies, the
        // boolean overload gets that role's URL. In every other case, including a user who is VIP
        // in neither role, nothing is shown.
        if (AppConfig.user.isBuyVipUser() && AppConfig.user.isSellVipUser()) {
            //买卖都已经是vip
            if (AppConfig.user.isBuyVipShow() && AppConfig.user.isSellVipShow()) {
                //买卖都需要展示
                vipBannerView.show("升级为VIP", 3, AppConfig.user.getBuyVipUrl());
            } else if (AppConfig.user.isBuyVipShow() && !AppConfig.user.isSellVipShow()) {
                //买需要展示
                vipBannerView.show(false, 2, AppConfig.user.getBuyVipUrl());
            } else if (AppConfig.user.isSellVipShow() && !AppConfig.user.isBuyVipShow()) {
                //卖需要展示
                vipBannerView.show(true, 1, AppConfig.user.getSellVipUrl());
            }
        } else if (AppConfig.user.isBuyVipUser()) {
            //买是vip
            if (AppConfig.user.isBuyVipShow()) {
                //买需要展示
                vipBannerView.show(false, 2, AppConfig.user.getBuyVipUrl());
            }
        } else if (AppConfig.user.isSellVipUser()) {
            //卖是vip
            if (AppConfig.user.isSellVipShow()) {
                //卖需要展示
                vipBannerView.show(true, 1, AppConfig.user.getSellVipUrl());
            }
        }

    }

    /**
     * Does nothing without a user. It fills the views from AppConfig.user only and does not
     * touch the tab or banner state.
     */
    private void bindUserInfo() {
        UserBean user = AppConfig.user;
        if (user == null) return;

        // The auth icon and title appear together and only when the auth description is non-empty.
        userAuthIcon.setVisibility(TextUtils.isEmpty(user.getAuthDesc()) ? View.GONE : View.VISIBLE);
        authTitleText.setText(user.getAuthDesc());
        authTitleText.setVisibility(TextUtils.isEmpty(user.getAuthDesc()) ? View.GONE : View.VISIBLE);
        // The same avatar URL fills both the round picture and the background image, and both fall
        // back to the same default image.
        ImageLoader.loadAvatar(AppConfig.user.getAvatar(), userPic, R.mipmap.img_user_pic_default_img);
        ImageLoader.loadImage(AppConfig.user.getAvatar(), userPicBg, R.mipmap.img_user_pic_default_img, false);
        // With an empty nickname the mobile number is shown instead. Both branches use the same
        // text colour.
        if (TextUtils.isEmpty(user.getNickName())) {
            nickNameText.setText(AppConfig.user.getMobile());
            nickNameText.setTextColor(getResources().getColor(R.color.title_text_color));
        } else {
            nickNameText.setText(user.getNickName());
            nickNameText.setTextColor(getResources().getColor(R.color.title_text_color));
        }
        packOfMoneyText.setText(user.getWallet());
        // The cast to int drops any fractional part. The + "" on this line and the next turns the
        // numbers into text, so setText takes a string rather than treating an int as a string
        // resource id.
        integralText.setText((int) user.getPoint() + "");
        redPacketText.setText(user.getGiftNum() + "");
    }

    private void applyUserState() {
        // Returns before touching the banner or the tab, since both read AppConfig.user directly.
        UserBean user = AppConfig.user;
        if (user == null) return;

        // The banner is handled before the tab, and on every successful load, not only when the
        // tab is reset.
        showVipBanner();

        if (needsStateRefresh) {
            needsStateRefresh = false;
            // The tab follows the user's role. For example, isSellUser true gives
            // switchUserTab(false, false) and the sell tab is shown; any other user gets the buy
            // tab. The else branch keeps the current tab but redraws it, because manual is false.
            switchUserTab(false, !user.isSellUser());
        } else {
            switchUserTab(false, buyTabSelected);
        }
    }

    @Subscribe
    public void onEventMainThread(UserInfoUpdateEvent event) {
        // Only the flag is set. The profile is rebound on the next onResume, not while the
        // fragment stays resumed, although the request started from onResume also rebinds it on
        // success.
        userChanged = true;
    }

    @Subscribe
    public void onEventMainThread(UserStatusEvent event) {
        // A message change updates only the header badge. Any other status event refreshes the
        // order and collection badges from AppGlobals.userBuyStatus.
        if (event.isMessageChanged()) {
            headerMsgBadge.setBadgeNum(AppGlobals.userBuyStatus.getMessageNumber());
        } else {
            updateBuyStatusBadges(AppGlobals.userBuyStatus);
        }
    }

    @Subscribe
    public void onEventMainThread(ResetUserTabEvent event) {
        // Takes effect at the next successful user-info load, when applyUserState chooses the tab
        // by role again.
        needsStateRefresh = true;
    }

    public void updateBuyStatusBadges(final UserBuyStatusBean unreadMsgBean) {
        // A null bean leaves every badge at its last value, which lets onResume pass
        // AppGlobals.userBuyStatus before it has been loaded.
        if (unreadMsgBean != null) {
            // Each badge takes one count from the bean: pay from getNoneNum, deliver from
            // getPayNum, sign from getDeliverNum, and already signed from getReceiveNum. The
            // return, collection and attention badges take their own counts.
            waitForPayBadge.setBadgeNum(unreadMsgBean.getNoneNum());
            waitForDeliverBadge.setBadgeNum(unreadMsgBean.getPayNum());
            waitForSignBadge.setBadgeNum(unreadMsgBean.getDeliverNum());
            returnOrderMsgBadge.setBadgeNum(unreadMsgBean.getReturnNum());

            collectionBadge.setBadgeNum(unreadMsgBean.getCollectionChange());
            attentionBadge.setBadgeNum(unreadMsgBean.getAttentionChange());
            alreadySignedBadge.setBadgeNum(unreadMsgBean.getReceiveNum());
        }
    }

    @Override
    public void onResume() {
        // The header badge is handled here because updateBuyStatusBadges never touches it, and it
        // needs its own null check. The steps run in order: badges from the cached status, an
        // optional rebind from the cached user, then a network load.
        super.onResume();

        if (AppGlobals.userBuyStatus != null) {
            headerMsgBadge.setBadgeNum(AppGlobals.userBuyStatus.getMessageNumber());
        }

        updateBuyStatusBadges(AppGlobals.userBuyStatus);

        if (userChanged) {
            userChanged = false;
            bindUserInfo();
        }
        // Each resume starts a user-info request unless one is already in flight.
        loadData(true);
    }

    @Override
    public void onDestroy() {
        // Unregistering first means no status event can reach the badges while the banner is
        // dismissed and the fragment is torn down.
        EventBus.getDefault().unregister(this);

        if (vipBannerView != null) {
            vipBannerView.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void loadData(boolean force) {
        requestUserInfo();
    }

    private void requestUserInfo() {
        // For example, two quick resumes start only one request; the second returns here until a
        // callback clears the flag.
        if (isRequestingUser) return;
        isRequestingUser = true;
        ConversionApi.getInstance().getUserInfo(new HttpCallback<ResultObject>(this) {
            @Override
            public void onSuccess(ResultObject result) {
                isRequestingUser = false;
                // If the data is null, AppConfig.user keeps its old value and nothing is
                // re-rendered.
                UserBean userBean = (UserBean) result.getData();
                if (userBean != null) {
                    AppConfig.user = userBean;
                    // The new user is stored in AppConfig and saved before any view reads it. Both
                    // calls below rely on AppConfig.user, not on userBean.
                    LoginHelper.saveUserInfo(getContext(), AppConfig.user);
                    applyUserState();
                    bindUserInfo();
                }
            }

            @Override
            public void onFailure(ErrorBean error) {
                isRequestingUser = false;
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_tab_of_user_layout;
    }

    @Override
    protected boolean isLoadData() {
        return false;
    }

    public boolean isTabFragment() {
        return true;
    }
}
