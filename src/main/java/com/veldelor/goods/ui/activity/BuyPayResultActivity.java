/*
 * Shows the outcome of a payment, driven only by launch parameters: paySuccess, tradeSuccess,
 * orderId and isCreate. getHeadStateText picks one of three title and message pairs: pay success,
 * trade success or failure, checked in that order. initView sets the icon, texts and colours from
 * these flags. In either success state it also adds a view-less UserCouponEmptyFragment that the
 * share icon later calls. The lower button either opens the order detail or leaves the page,
 * depending on isPaySuccess and isCreate.
 */
package com.veldelor.goods.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.ui.fragment.UserCouponEmptyFragment;
import com.zxing.R;

import org.greenrobot.eventbus.EventBus;

import event.TabSwitchEvent;

/**
 * 描述：支付结果
 */

public class BuyPayResultActivity extends BaseSlideActivity {

    private TextView tv_header_title;
    private ImageView iv_header_left, iv_header_right;
    private TextView tv_repay, tv_goto_main_page;
    private LinearLayout ll_pay_fail;

    private boolean isPaySuccess = false, isTradeSuccess = false;
    private long orderId;
    private int isCreate;

    private UserCouponEmptyFragment userCouponEmptyFragment;
    private ImageView iv_pay_state_icon;
    private TextView tv_pay_state_title;
    private TextView tv_pay_state_msg;

    @Override
    public int getLayoutId() {
        return R.layout.activity_buy_pay_result;
    }

    private String[] getHeadStateText() {
        String[] result = new String[2];
        if (isPaySuccess) {
            result[0] = getResources().getString(R.string.pay_success_title);
            // The success message is a format string filled with the default wait number from the
            // base config.
            result[1] = getResources().getString(R.string.pay_success_msg, AppConfig.baseConfig.getDefaultWaitNum());
        } else if (isTradeSuccess) {
            result[0] = getResources().getString(R.string.trade_success_title);
            result[1] = getResources().getString(R.string.trade_success_msg);
        } else {
            result[0] = getResources().getString(R.string.pay_fail_title);
            result[1] = getResources().getString(R.string.pay_fail_msg);
        }
        return result;
    }

    @Override
    public void beforeInitView() {
        if (getParam() != null) {
            isPaySuccess = getParam().getBoolean("paySuccess", false);
            isTradeSuccess = getParam().getBoolean("tradeSuccess", false);
            orderId = getParam().getLong("orderId", 0);
            // Uses getInt with no default, so a missing key gives 0, which onClick treats as "do
            // not open the detail page".
            isCreate = getParam().getInt("isCreate");
        }
    }

    @Override
    public void initView() {
        iv_header_left = findView(R.id.iv_header_left, ImageView.class);
        tv_header_title = findView(R.id.tv_header_title, TextView.class);
        tv_repay = findView(R.id.tv_repay, TextView.class);
        // Only a paid order gets the order-detail label; trade success and failure both show the
        // repay label.
        tv_repay.setText(isPaySuccess ? "订单详情" : "重新支付");
        tv_goto_main_page = findView(R.id.tv_goto_main_page, TextView.class);

        iv_pay_state_icon = findView(R.id.iv_pay_state_icon, ImageView.class);
        iv_pay_state_icon.setImageResource(isPaySuccess || isTradeSuccess ? R.mipmap.ic_cz_success : R.mipmap.ic_cz_error);
        String[] stateTexts = getHeadStateText();
        tv_pay_state_title = findView(R.id.tv_pay_state_title, TextView.class);
        tv_pay_state_title.setText(stateTexts[0]);
        tv_pay_state_msg = findView(R.id.tv_pay_state_msg, TextView.class);
        tv_pay_state_msg.setText(stateTexts[1]);

        ll_pay_fail = findView(R.id.ll_pay_fail, LinearLayout.class);
        // Trade success also lands here, so it gets the share icon and the coupon fragment, and
        // the failure row is hidden.
        if (isPaySuccess || isTradeSuccess) {
            iv_header_right = findView(R.id.iv_header_right, ImageView.class);
            iv_header_right.setImageResource(R.mipmap.ic_share_black);
            iv_header_right.setOnClickListener(this);
            iv_header_right.setVisibility(View.VISIBLE);
            ll_pay_fail.setVisibility(View.GONE);
            userCouponEmptyFragment = UserCouponEmptyFragment.newInstance(UserCouponEmptyFragment.TYPE_BUY);
            // The fragment is added with no container, so it places no view and only serves
            // share() from the header icon.
            getSupportFragmentManager().beginTransaction().add(userCouponEmptyFragment, null).commit();
        }
        // This tests isPaySuccess alone. With tradeSuccess true and paySuccess false, the success
        // icon set above is replaced by ic_falid and both texts turn grey.
        if (!isPaySuccess) {
            findView(R.id.rl_header, RelativeLayout.class).setBackgroundColor(0xfff4f4f4);
            findView(R.id.iv_pay_state_icon, ImageView.class).setImageResource(R.mipmap.ic_falid);
            tv_pay_state_title.setTextColor(getResources().getColor(R.color.pay_state_grey));
            tv_pay_state_msg.setTextColor(getResources().getColor(R.color.pay_state_grey));
        }

        iv_header_left.setOnClickListener(this);
        tv_repay.setOnClickListener(this);
        tv_goto_main_page.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_header_left:
                AppManager.getInstance().finishActivity(BuyPayResultActivity.this);
                break;
            case R.id.iv_header_right:
                if (userCouponEmptyFragment != null) {
                    userCouponEmptyFragment.share();
                }
                break;
            case R.id.tv_repay:
                // A paid order opens the detail page and keeps this page open beneath it.
                if (isPaySuccess) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("orderId", orderId);
                    gotoActivityWithBundle(BuyOrderDetailActivity.class, bundle);
                } else {
                    // When unpaid, isCreate == 1 opens the detail page before this page closes;
                    // any other value just closes it.
                    if (isCreate == 1) {
                        Bundle bundle = new Bundle();
                        bundle.putLong("orderId", orderId);
                        gotoActivityWithBundle(BuyOrderDetailActivity.class, bundle);
                    }
                    AppManager.getInstance().finishActivity(BuyPayResultActivity.this);
                }
                break;
            case R.id.tv_goto_main_page:
                // The app first unwinds to MainTabsActivity, then posts a TabSwitchEvent with
                // index 2 for its subscribers.
                AppManager.getInstance().returnToActivity(MainTabsActivity.class);
                EventBus.getDefault().post(new TabSwitchEvent(2));
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
