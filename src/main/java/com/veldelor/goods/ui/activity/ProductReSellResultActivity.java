/*
 * Presents the outcome of a resale application with two actions: initView routes taps on the back
 * arrow and the sell-page button to onClick, where back just finishes the page while the other
 * posts a tab switch to index 3 and returns to MainTabsActivity.
 */
package com.veldelor.goods.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.imagepicker.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.app.AppManager;

import event.TabSwitchEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 商品转售结果
 */

public class ProductReSellResultActivity extends BaseSlideActivity {

    private ImageView iv_header_left;
    private TextView tv_goto_sell_page;

    /**
     * 初始化窗口
     */
    @Override
    public void initView() {
        iv_header_left = findView(R.id.iv_header_left, ImageView.class);
        tv_goto_sell_page = findView(R.id.tv_goto_sell_page, TextView.class);

        // Both views share this activity as listener, so onClick tells them apart by view id.
        iv_header_left.setOnClickListener(this);
        tv_goto_sell_page.setOnClickListener(this);

    }

    /**
     * Nothing is read from params. This page needs no input.
     */
    @Override
    public void beforeInitView() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_product_resell_result;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_header_left) {
            AppManager.getInstance().finishActivity(this);
        } else if (id == R.id.tv_goto_sell_page) {
            // The tab change is posted before going back to MainTabsActivity.
            EventBus.getDefault().post(new TabSwitchEvent(3));
            AppManager.getInstance().backTo(MainTabsActivity.class);
        }
        // Reached after every branch, including taps on neither view, so each click is tracked
        // exactly once.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

}
