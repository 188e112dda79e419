/*
 * Builds the service panel of the user's page: points, wallet balance and a row of tool entries
 * (store, invite friends, price evaluation, help, contact service) that open screens or pages when
 * tapped. The host pushes data in after initView through setUserInfo, setUserLevel and
 * refreshStatus; these touch views found in initView, so they need it to have run first. The
 * wallet amount is shown as "***" unless the eye toggle is open, and the toggle state is saved as
 * a common preference string and read back in initView. Every click goes through a fast-click
 * check and is reported to Sensors Data auto tracking.
 */
package com.veldelor.goods.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppApplication;
import com.veldelor.goods.app.UserPrefs;
import com.veldelor.goods.app.EventTracker;
import com.veldelor.goods.app.UrlConfig;
import com.veldelor.goods.bean.UserBean;
import com.veldelor.goods.bean.UserBuyStatusBean;
import com.veldelor.goods.bean.UserLevelBean;
import com.veldelor.goods.ui.activity.EvaluateFirstPageActivity;
import com.veldelor.goods.ui.activity.HelpFeedbackActivity;
import com.veldelor.goods.ui.activity.UserWalletActivity;
import com.veldelor.goods.ui.activity.UserWalletDetailActivity;
import com.veldelor.goods.ui.fragment.mine.ExpiredIntegralPopView;
import com.veldelor.goods.ui.router.ActivityRouter;
import com.veldelor.goods.ui.widget.IconTextBadgeView;
import com.veldelor.goods.util.DensityUtils;
import com.veldelor.goods.util.ClickUtils;
import com.veldelor.goods.util.ServiceCallHelper;

import network.EvaluateApi;

import message.MessageCenter;

public class UserServiceFragment extends BaseFragment {
    /**
     * Preference key holding OPEN or CLOSE; any other stored value, or none, counts as closed.
     */
    private static final String KEY = "money_eye";
    private static final String OPEN = "open";
    private static final String CLOSE = "close";
    private static final int EYE_CLOSE = R.mipmap.icon_eye_close;
    private static final int EYE_OPEN = R.mipmap.icon_eye_open;
    private LinearLayout ll_user_integral;
    private LinearLayout ll_user_money;

    private ExpiredIntegralPopView expired_tips_view;
    private IconTextBadgeView itb_help_feed_back, itb_zhier_store, itb_evaluate_price;
    private IconTextBadgeView itb_my_invite_friends;
    private IconTextBadgeView itb_my_contact_service;
    private UserLevelBean.Point userPoint;
    private TextView tv_user_integral_label;
    private TextView tv_user_integral;
    private TextView tv_user_money;
    /**
     * Last non-null user passed to setUserInfo; null until then.
     */
    private UserBean userBean;
    private FrameLayout fl_user_money_display;
    private ImageView iv_user_money_display;
    private boolean isMoneyEyeOpen;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_user_service;
    }

    public static UserServiceFragment newInstance() {
        Bundle args = new Bundle();
        UserServiceFragment fragment = new UserServiceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView() {
        super.initView();
        ll_user_integral = (LinearLayout) findView(R.id.ll_user_integral);
        tv_user_integral_label = (TextView) findView(R.id.tv_user_integral_label);
        tv_user_integral = (TextView) findView(R.id.tv_user_integral);
        ll_user_money = (LinearLayout) findView(R.id.ll_user_money);
        tv_user_money = (TextView) findView(R.id.tv_user_money);
        expired_tips_view = (ExpiredIntegralPopView) findView(R.id.expired_tips_view);
        ll_user_integral.setOnClickListener(this);
        ll_user_money.setOnClickListener(this);

        itb_zhier_store = findView(R.id.itb_zhier_store, IconTextBadgeView.class);
        itb_zhier_store.setOnClickListener(this);

        itb_evaluate_price = findView(R.id.itb_evaluate_price, IconTextBadgeView.class);
        itb_evaluate_price.setOnClickListener(this);

        // This local shadows the field; the store entry is shown only when the saved user has a
        // non-empty store URL.
        UserBean userBean = UserPrefs.getSavedUser(AppApplication.getInstance().getApplicationContext());
        if (userBean != null && !TextUtils.isEmpty(userBean.getStoreUrl())) {
            itb_zhier_store.setVisibility(View.VISIBLE);
        } else {
            itb_zhier_store.setVisibility(View.GONE);
        }

        itb_my_invite_friends = findView(R.id.itb_my_invite_friends, IconTextBadgeView.class);
        itb_my_invite_friends.setBadgeOffset(0, 12);
        itb_my_invite_friends.setOnClickListener(this);

        itb_my_contact_service = findView(R.id.itb_my_contact_service, IconTextBadgeView.class);
        itb_my_contact_service.setOnClickListener(this);

        itb_help_feed_back = findView(R.id.itb_help_feed_back, IconTextBadgeView.class);
        itb_help_feed_back.setOnClickListener(this);

        fl_user_money_display = (FrameLayout) findView(R.id.fl_user_money_display);
        iv_user_money_display = (ImageView) findView(R.id.iv_user_money_display);
        fl_user_money_display.setOnClickListener(this);
        // Only the exact string OPEN restores the open state.
        isMoneyEyeOpen = TextUtils.equals(UserPrefs.getCommonString(getContext(), KEY), OPEN);
        iv_user_money_display.setImageResource(isMoneyEyeOpen ? EYE_OPEN : EYE_CLOSE);
    }

    @SuppressLint("NonConstantResourceId")
    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // A fast repeat click is still reported to the tracker but does nothing else.
        if (ClickUtils.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        switch (v.getId()) {
            case R.id.itb_zhier_store://店铺
                // Reads the saved user again at click time rather than using the field, and does
                // nothing without a store URL.
                UserBean userBean = UserPrefs.getSavedUser(AppApplication.getInstance().getApplicationContext());
                if (userBean != null && !TextUtils.isEmpty(userBean.getStoreUrl())) {
                    ActivityRouter.openUrl(requireContext(), userBean.getStoreUrl());
                }
                break;
            case R.id.itb_my_invite_friends:
                gotoWeb(UrlConfig.getInviteFriendsUrl(), "");
                if (itb_my_invite_friends != null) {
                    // Clears the invite badge locally before the click is tracked.
                    itb_my_invite_friends.setBadgeNum(0);
                }
                MessageCenter.getInstance().sendMessage(3, null);
                trackTool(itb_my_invite_friends);
                break;
            case R.id.itb_evaluate_price://价格评估
                gotoActivity(EvaluateFirstPageActivity.class);
                // Hides the new tag locally and asks the server to drop it, with no callback.
                itb_evaluate_price.showNewTag(false);
                trackTool(itb_evaluate_price);
                removeNewTag();
                break;
            case R.id.itb_help_feed_back://帮助反馈
                gotoActivity(HelpFeedbackActivity.class);
                trackTool(itb_help_feed_back);
                break;
            case R.id.itb_my_contact_service://联系客服
                ServiceCallHelper.contactService(getContext(), null, null);
                trackTool(itb_my_contact_service);
                break;
            case R.id.ll_user_money:
                EventTracker.trackWalletClick(this, "我的-服务");
                gotoActivity(UserWalletActivity.class);
                break;
            case R.id.ll_user_integral:
                EventTracker.trackIntegralClick(this, "我的-服务");
                gotoActivity(UserWalletDetailActivity.class);
                break;
            case R.id.fl_user_money_display:
                closeOrOpenEyeMoney();
                break;
        }
        // Reported after the action, for every click that passed the fast-click check.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void closeOrOpenEyeMoney() {
        // Flips the state, then updates icon, text and margin, and saves it so the next initView
        // restores it.
        isMoneyEyeOpen = !isMoneyEyeOpen;
        iv_user_money_display.setImageResource(isMoneyEyeOpen ? EYE_OPEN : EYE_CLOSE);
        // Shows "0" when setUserInfo has not yet supplied a user.
        String userMoney = userBean != null ? userBean.getWallet() : "0";
        tv_user_money.setText(isMoneyEyeOpen ? userMoney : "***");
        setMoneyMarginTop(isMoneyEyeOpen);
        UserPrefs.putCommonString(getContext(), KEY, !isMoneyEyeOpen ? CLOSE : OPEN);
    }

    private void removeNewTag() {
        EvaluateApi.getInstance().removeEvaluateNewTag(null);
    }

    private void trackTool(IconTextBadgeView view) {
        // Sent as the text "true" or "false" depending on whether the badge count is above 0.
        boolean haveNewTag = view.getBadgeNum() > 0;
        EventTracker.trackToolClick(null, view.getText(), String.valueOf(haveNewTag));
    }

    /**
     * 刷新状态
     */
    public void refreshStatus(UserBuyStatusBean buyStatusBean) {
        // A null status leaves the badge unchanged; otherwise the badge count becomes
        // getUserInviteChange.
        if (buyStatusBean != null) {
            if (itb_my_invite_friends != null) {
                itb_my_invite_friends.setBadgeNum(buyStatusBean.getUserInviteChange());
            }
        }
    }

    public void setUserInfo(UserBean userInfo) {
        if (userInfo == null) {
            return;
        }
        userBean = userInfo;
        // The new tag shows only when getEvaluateNewTag returns exactly 1.
        itb_evaluate_price.showNewTag(1 == userInfo.getEvaluateNewTag());
        // Masked unless the eye is open; closeOrOpenEyeMoney later uses the stored userBean.
        String userMoney = isMoneyEyeOpen ? userInfo.getWallet() : "***";
        tv_user_money.setText(userMoney);
        setMoneyMarginTop(isMoneyEyeOpen);
    }

    private void setMoneyMarginTop(boolean isOpen) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tv_user_money.getLayoutParams();
        // 4dp of top margin while masked and 0 while shown; requestLayout applies the changed
        // params object.
        layoutParams.topMargin = isOpen ? 0 : DensityUtils.dip2px(getContext(), 4);
        tv_user_money.requestLayout();
    }

    public void setUserLevel(UserLevelBean.Point userPoint) {
        if (userPoint == null) {
            return;
        }
        // Kept so showExpiredIntegralTips can pass it to the tips view.
        this.userPoint = userPoint;
        tv_user_integral.setText(String.valueOf(userPoint.getNumber()));
        showExpiredIntegralTips();
    }

    private void showExpiredIntegralTips() {
        if (userPoint == null) {
            return;
        }
        expired_tips_view.setData(userPoint);
    }
}
