/*
 * Shows a breakdown of an order's payable amount in a popup: subtotal, an optional discount row,
 * freight and the final amount to pay. The constructor inflates the layout, makes the popup the
 * display height minus the given top view's height, and binds the views. setValue then fills those
 * views from a BuyShouldPayBean. showAsTop places the window relative to the same top view that
 * fixed its height. Tapping the close icon dismisses it.
 */
package com.veldelor.goods.ui.widget.popupWindow;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.bean.BuyShouldPayBean;
import com.veldelor.goods.util.Share2MoneyUtil;

public class ShouldPayDetailPopupWindow extends BasePopupWindow {
    private LayoutInflater inflater;
    private View rootView;
    private ImageView iv_close;
    private BuyShouldPayBean shouldPay;
    private TextView tv_total_money;
    private LinearLayout ll_coupon;
    private TextView tv_coupon_money;
    private TextView tv_coupon_money_label;
    private TextView tv_freight_money;
    private TextView tv_should_pay_money;
    private View topView;
    private LinearLayout ll_mark;

    public ShouldPayDetailPopupWindow(Activity context, View topView) {
        super(context, true);
        inflater = LayoutInflater.from(context);
        rootView = inflater.inflate(R.layout.popup_should_pay_detail_layout, null);
        setContentView(rootView);
        setOutsideTouchable(false);
        this.topView = topView;
        int[] location = new int[2];
        topView.getLocationOnScreen(location);
        int h = context.getWindowManager().getDefaultDisplay().getHeight();
        // With a display 1920 px high and a top view 150 px high, the popup is 1770 px tall, which
        // leaves room for the top view's height.
        int popupHeight = h - topView.getHeight();
        setHeight(popupHeight);
        initView();
    }

    /**
     * A null bean leaves every text unchanged. Call this only after the constructor, because the
     * text views are bound in initView.
     */
    public void setValue(BuyShouldPayBean shouldPay) {
        if (shouldPay != null) {
            tv_total_money.setText("¥" + Share2MoneyUtil.formatTwoDot(shouldPay.getSubtotal()));

            // The discount row is hidden only when coupon and gift money are both exactly zero.
            // Otherwise coupon money takes priority over gift money for both the label and the
            // amount.
            if (shouldPay.getCouponMoney() == 0f && shouldPay.getGiftMoney() == 0f) {
                ll_coupon.setVisibility(View.GONE);
            } else {
                ll_coupon.setVisibility(View.VISIBLE);

                String coupon_label;
                if (shouldPay.getCouponMoney() != 0f) {
                    coupon_label = activity.getString(R.string.should_pay_detail_coupon_share_label);
                } else {
                    coupon_label = activity.getString(R.string.should_pay_detail_coupon_youhuiquan_label);
                }
                tv_coupon_money_label.setText(coupon_label);

                String moneyStr;
                if (shouldPay.getCouponMoney() != 0f) {
                    moneyStr = Share2MoneyUtil.formatTwoDot(shouldPay.getCouponMoney());
                } else {
                    moneyStr = Share2MoneyUtil.formatTwoDot(shouldPay.getGiftMoney());
                }

                // A coupon amount is shown as "- " followed by the formatted amount, with no
                // currency sign. A gift amount is shown as "¥-" followed by the formatted amount.
                tv_coupon_money.setText((shouldPay.getCouponMoney() != 0f ? "- " + moneyStr : "¥-" + moneyStr));
            }

            tv_freight_money.setText("¥" + Share2MoneyUtil.formatTwoDot(shouldPay.getFreightMoney()));
            tv_should_pay_money.setText("¥" + Share2MoneyUtil.formatTwoDot(shouldPay.getPayMoney()));

        }
    }

    private void initView() {
        ll_mark = (LinearLayout) rootView.findViewById(R.id.ll_mark);
        // Clicks on ll_mark reach onClick, which acts only on iv_close, so they change nothing
        // here.
        ll_mark.setOnClickListener(this);
        iv_close = (ImageView) rootView.findViewById(R.id.iv_close);
        tv_total_money = (TextView) rootView.findViewById(R.id.tv_total_money);
        ll_coupon = (LinearLayout) rootView.findViewById(R.id.ll_coupon);
        tv_coupon_money_label = (TextView) rootView.findViewById(R.id.tv_coupon_money_label);
        tv_coupon_money = (TextView) rootView.findViewById(R.id.tv_coupon_money);
        tv_freight_money = (TextView) rootView.findViewById(R.id.tv_freight_money);
        tv_should_pay_money = (TextView) rootView.findViewById(R.id.tv_should_pay_money);
        iv_close.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
        }
    }

    /**
     * Centres the popup horizontally on topView and puts its bottom edge at topView's top. For a
     * top view at (0, 1800) with width 1080, and a popup 1080 wide and 1770 high, x = 0 + 540 -
     * 540 = 0 and y = 1800 - 1770 = 30.
     */
    public void showAsTop() {
        int popupWidth = getWidth();
        int popupHeight = getHeight();
        int[] location = new int[2];
        topView.getLocationOnScreen(location);
        showAtLocation(topView, Gravity.NO_GRAVITY, location[0] + topView.getWidth() / 2 - popupWidth / 2, location[1] - popupHeight);
    }
}
