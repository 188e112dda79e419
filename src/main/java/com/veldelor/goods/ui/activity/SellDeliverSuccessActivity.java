/*
 * Result screen shown after a seller ships an order. It reads orderId and isC2C from the launch
 * bundle and hosts SellOptResultFragment with result type 4 for C2C or 0 otherwise. Leaving the
 * screen by the back key returns to MainTabsActivity. Leaving by the header back icon first
 * broadcasts a RefreshDataEvent and then finishes.
 */
package com.veldelor.goods.ui.activity;

import android.view.View;
import android.widget.ImageView;

import com.sensorsdata.analytics.android.sdk.SensorsDataIgnoreTrackAppViewScreen;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.ui.fragment.SellOptResultFragment;

import org.greenrobot.eventbus.EventBus;

import event.RefreshDataEvent;

/**
 * 卖家寄件，提交订单成功
 */
@SensorsDataIgnoreTrackAppViewScreen
public class SellDeliverSuccessActivity extends BaseSlideActivity {

    private ImageView iv_header_left;
    private ImageView iv_header_right;
    private long orderId;

    private SellOptResultFragment sellOptResultFragment;
    private boolean isC2C = false;

    @Override
    public void beforeInitView() {
        if (getParam() != null) {
            orderId = getParam().getLong("orderId", 0);
            isC2C = getParam().getBoolean("isC2C", false);
        }
    }

    @Override
    public void initView() {

        iv_header_left = findView(R.id.iv_header_left, ImageView.class);
        iv_header_right = findView(R.id.iv_header_right, ImageView.class);

        iv_header_left.setOnClickListener(this);
        iv_header_right.setImageResource(R.mipmap.info_button_main);
        iv_header_right.setOnClickListener(this);

        // C2C 与普通自寄使用不同的结果类型
        int resultType = isC2C ? 4 : 0;
        // procId and putonDesc are passed as 0 and an empty string, because the result type is
        // enough for this case.
        sellOptResultFragment = SellOptResultFragment.newInstance(resultType, 0, "");


        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, sellOptResultFragment).commit();
    }

    @Override
    public void onBackPressed() {
        // The back key does not just finish this screen; it hands off to AppManager.backToActivity
        // with the main tabs screen.
        AppManager.getInstance().backToActivity(MainTabsActivity.class);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_header_left:
                // The event is posted before finishing so that EventBus subscribers can reload
                // their data.
                EventBus.getDefault().post(new RefreshDataEvent());
                AppManager.getInstance().finishActivity(this);
                break;
            case R.id.iv_header_right:
                if (sellOptResultFragment == null) {
                    return;
                }
                break;
        }
    }

    @Override
    protected boolean enableSlide() {
        // Swipe-to-close is turned off for this screen.
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sell_opt_result;
    }

}
