/*
 * Shows the page after goods are received, with slide disabled through enableSlide. The only state
 * is the orderId read in beforeInitView, and the order-detail button uses it to open
 * BuyOrderDetailActivity. The home button unwinds straight to MainTabsActivity.
 */
package com.veldelor.goods.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.app.AppManager;
import com.zxing.R;

public class BuyReceiverSuccessActivity extends BaseSlideActivity {

    private ImageView iv_header_left;
    private TextView tv_header_title, tv_order_detail, tv_goto_main_page;
    private long orderId;

    @Override
    protected boolean enableSlide() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_buy_receiver_success;
    }

    @Override
    public void beforeInitView() {
        if (getParam() != null) {
            // Defaults to 0, which BuyOrderDetailActivity treats as "load nothing".
            orderId = getParam().getLong("orderId", 0);
        }
    }

    @Override
    public void initView() {
        iv_header_left = findView(R.id.iv_header_left, ImageView.class);
        tv_header_title = findView(R.id.tv_header_title, TextView.class);
        tv_header_title.setText(R.string.receiver_success_title);
        tv_order_detail = findView(R.id.tv_order_detail, TextView.class);
        tv_goto_main_page = findView(R.id.tv_goto_main_page, TextView.class);
        iv_header_left.setOnClickListener(this);
        tv_order_detail.setOnClickListener(this);
        tv_goto_main_page.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_header_left:
                AppManager.getInstance().finishActivity(this);
                break;
            case R.id.tv_goto_main_page:
                AppManager.getInstance().returnToActivity(MainTabsActivity.class);
                break;
            case R.id.tv_order_detail:
                // The detail page is started first, and only then does
                // returnToActivity(MainTabsActivity) run, as the next call in the same click.
                Bundle bundle = new Bundle();
                bundle.putLong("orderId", orderId);
                gotoActivityWithBundle(BuyOrderDetailActivity.class, bundle);
                AppManager.getInstance().returnToActivity(MainTabsActivity.class);
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
