/*
 * Shows a result page for a sell order whose id and amount come from the launch parameters;
 * whether the amount is positive decides the button label, whether the small reminder shows, and
 * where the button leads.
 */
package com.veldelor.goods.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppManager;

/**
 * 确认价格
 */

public class SellConfirmPriceSuccessActivity extends BaseSlideActivity {
    private ImageView headerLeftIcon;
    private TextView headerTitle;
    private TextView successRemindText;
    private TextView successSmallRemindText;
    private TextView orderDetailText;
    private TextView gotoMainPageText;

    private long orderId;
    private float money;

    @Override
    public void beforeInitView() {
        super.beforeInitView();
        if (getParam() != null) {
            // Both values default to 0 when missing, and a zero amount takes the return-to-main
            // path.
            orderId = getParam().getLong("orderId", 0L);
            money = getParam().getFloat("getMoney", 0F);
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_confirm_price_success_layout;
    }

    @Override
    public void initView() {
        headerLeftIcon = findView(R.id.iv_header_left, ImageView.class);
        headerTitle = findView(R.id.tv_header_title, TextView.class);
        headerLeftIcon.setOnClickListener(this);
        headerTitle.setText(R.string.sell_confirm_price_success_header_title);

        successRemindText = findView(R.id.tv_success_remind, TextView.class);
        successSmallRemindText = findView(R.id.tv_success_small_remind, TextView.class);
        orderDetailText = findView(R.id.tv_order_detail, TextView.class);
        gotoMainPageText = findView(R.id.tv_goto_main_page, TextView.class);
        orderDetailText.setOnClickListener(this);
        gotoMainPageText.setOnClickListener(this);
        // A positive amount labels the button for viewing money and shows the small reminder;
        // otherwise INVISIBLE hides the reminder but keeps its space.
        if (money > 0) {
            gotoMainPageText.setText(R.string.sell_confirm_price_success_tv_look_money);
            successSmallRemindText.setVisibility(View.VISIBLE);
        } else {
            successSmallRemindText.setVisibility(View.INVISIBLE);
            gotoMainPageText.setText(R.string.sell_confirm_price_success_tv_goto_main_page);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_header_left:
                AppManager.getInstance().finishActivity(this);
                break;
            case R.id.tv_goto_main_page:
                // A positive amount opens withdraw records and closes this page; a zero or
                // negative amount returns to MainTabsActivity.
                if (money > 0) {
                    gotoActivity(UserWithdrawRecordActivity.class);
                    AppManager.getInstance().finishActivity(this);
                } else {
                    AppManager.getInstance().returnToActivity(MainTabsActivity.class);
                }
                break;
            case R.id.tv_order_detail:
                Bundle bundle = new Bundle();
                // Opens SellActivity with status 6 and this order's id under "sellId", then closes
                // this page so back does not return here.
                bundle.putInt("status", 6);
                bundle.putLong("sellId", orderId);
                gotoActivityWithBundle(SellActivity.class, bundle);
                AppManager.getInstance().finishActivity(this);
                break;
        }
    }
}
