/*
 * Confirmation screen shown once a consignment order has been created. It reads orderId and the
 * isPackSell flag from the launch parameters before the views are set up. The flag turns off
 * swipe-to-close and decides whether the detail button opens the pack-sell order detail screen.
 * Another button starts a phone call.
 */
package com.veldelor.goods.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.util.DensityUtils;
/**
 * @describe 寄售创建订单结果
 */
public class SellCreateSuccessActivity extends BaseSlideActivity {

    private ImageView headerBackView;
    private TextView headerTitleView;
    private TextView orderDetailView;
    private TextView gotoDeliverView;
    private TextView freeMailRemindView;

    private long orderId;
    private boolean packSell;

    @Override
    public void beforeInitView() {
        super.beforeInitView();
        // Without params, orderId stays 0 and packSell stays false, so sliding stays enabled.
        if(getParam() != null) {
            orderId = getParam().getLong("orderId");
            packSell = getParam().getBoolean("isPackSell");
        }
    }

    @Override
    protected boolean enableSlide() {
        // Swipe-to-close is available only for orders that are not pack-sell.
        return !packSell;
    }

    @Override
    public void initView() {

        headerBackView = findView(R.id.iv_header_left, ImageView.class);
        headerTitleView = findView(R.id.tv_header_title, TextView.class);

        headerBackView.setOnClickListener(this);
        headerTitleView.setText(R.string.sell_create_success_header_title);

        orderDetailView = findView(R.id.tv_order_detail, TextView.class);
        gotoDeliverView = findView(R.id.tv_goto_deliver, TextView.class);

        orderDetailView.setOnClickListener(this);
        gotoDeliverView.setOnClickListener(this);

        freeMailRemindView = findView(R.id.tv_free_mail_remind, TextView.class);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_header_left:
                AppManager.getInstance().finishActivity(this);
                break;
            case R.id.tv_order_detail:
                // Only pack-sell orders open the detail screen with orderId; in both cases this
                // screen then finishes.
                if(packSell) {
                    Bundle b = new Bundle();
                    b.putLong("orderId", orderId);
                    gotoActivityWithBundle(PackOffSellOrderDetailActivity.class, b);
                }
                AppManager.getInstance().finishActivity(this);
                break;
            case R.id.tv_goto_deliver:
                // Dials the fixed number through DensityUtils.callPhone.
                DensityUtils.callPhone(this, "95338");
                break;
        }
    }

    /**
     * Nothing to fetch; all content comes from the layout and the launch params.
     */
    @Override
    public void loadData(boolean refresh) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sell_create_success_layout;
    }
}
