/*
 * Shows the first step of a courier pickup flow, hosting an address fragment created for "buyBack"
 * under a header with back and return-home actions. The order button's label and its click action
 * both depend on the appointment in AppGlobals.userBuyStatus and on AppConfig's getShunfeng()
 * flag. Both are checked in the same order: an existing appointment first, then the flag.
 * updateOrderButtons caches the appointment once during initView, and onClick reuses that cached
 * value.
 */
package com.veldelor.goods.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppGlobals;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.bean.UserBuyStatusBean;
import com.veldelor.goods.util.DensityUtils;
import com.veldelor.goods.ui.fragment.ZhierAddressFragment;

public class SFExpressOrderFirstActivity extends LoadDataBaseActivity {
    private ImageView leftIcon;
    private TextView titleView;
    private TextView rightView;
    private TextView orderSfButton;
    private TextView deliverNumButton;

    /**
     * Set only in updateOrderButtons; it stays null when the buy status is null at initView, which
     * turns the deliver-number button into a no-op.
     */
    private UserBuyStatusBean.Appoint appoint;

    @Override
    public void initView() {
        super.initView();
        leftIcon = findView(R.id.iv_header_left, ImageView.class);
        titleView = findView(R.id.tv_header_title, TextView.class);
        rightView = findView(R.id.tv_header_right, TextView.class);
        titleView.setText(R.string.order_sf_express_first_header_title);
        leftIcon.setOnClickListener(this);
        rightView.setText("回到首页");
        rightView.setTextColor(0xff666666);
        rightView.setTextSize(14);
        rightView.setVisibility(View.VISIBLE);
        rightView.setOnClickListener(this);

        orderSfButton = findView(R.id.btn_order_sf_express, TextView.class);
        deliverNumButton = findView(R.id.btn_write_deliver_num, TextView.class);
        orderSfButton.setOnClickListener(this);
        deliverNumButton.setOnClickListener(this);

        // Allows the commit even after state has been saved, at the cost of the change being lost
        // if the state is restored.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_address, ZhierAddressFragment.newInstance("buyBack")).commitAllowingStateLoss();

        updateOrderButtons();
    }

    private void updateOrderButtons() {
        // Set before the early return, so this label is applied even when the buy status is
        // missing.
        deliverNumButton.setText(R.string.order_sf_express_first_write_deliver_num);
        if (AppGlobals.userBuyStatus == null) return;

        int shunfeng = AppConfig.baseConfig.getShunfeng();
        appoint = AppGlobals.userBuyStatus.getAppoint();
        if (appoint != null && appoint.isExist()) {
            orderSfButton.setText(R.string.order_sf_express_first_btn_order_already);
        } else {
            if (shunfeng == 1) {
                orderSfButton.setText(R.string.order_sf_express_first_btn_order);
            } else {
                orderSfButton.setText("电话预约顺丰");
            }
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_header_left:
                AppManager.getInstance().finishActivity(this);
                break;
            case R.id.tv_header_right:
                AppManager.getInstance().returnToActivity(MainTabsActivity.class);
                break;
            case R.id.btn_order_sf_express:
                if (AppGlobals.userBuyStatus == null) {
                    // Tracked before the early return, because the shared tracking call at the end
                    // of the method is skipped.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                int shunfeng = AppConfig.baseConfig.getShunfeng();
                // An existing appointment opens its details by id; otherwise a flag of 1 opens the
                // order form, and any other value passes the fixed number to
                // DensityUtils.callHotline.
                if (appoint != null && appoint.isExist()) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("appointId", appoint.getAppointId());
                    gotoActivityWithBundle(SFExpressOrderInfoActivity.class, bundle);
                } else {
                    if (shunfeng == 1) {
                        gotoActivity(SFExpressOrderActivity.class);
                    } else {
                        DensityUtils.callHotline(this, "95338");
                    }
                }
                break;
            case R.id.btn_write_deliver_num:
                // Requires only that an appointment object was loaded; whether it exists is not
                // checked here.
                if (appoint == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                gotoActivity(PackOffSellGotoDeliverActivity.class);
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sf_express_order_first_layout;
    }
}
