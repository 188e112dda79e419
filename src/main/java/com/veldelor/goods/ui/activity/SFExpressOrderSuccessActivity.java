/*
 * Confirms that a pickup appointment was booked and shows the booked time, passed in as
 * orderTimeStr, in red. Hardware back, header back and the back-to-home button all post
 * BackHomeEvent, so screens listening for it, such as the appointment detail, close themselves.
 * The look-at-goods button records a tracking click and then closes only this screen.
 */
package com.veldelor.goods.ui.activity;

import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.imagepicker.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.ui.router.ActivityRouter;
import com.veldelor.goods.util.DisplayUtil;
import com.veldelor.goods.util.ProductRouter;

import event.BackHomeEvent;

import org.greenrobot.eventbus.EventBus;

public class SFExpressOrderSuccessActivity extends BaseSlideActivity {

    private TextView tv_order_time;
    private TextView btn_back_first_page, btn_look_my_goods;

    private String orderTimeStr;

    @Override
    protected boolean enableSlide() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return 2131558545;
    }

    @Override
    public void beforeInitView() {
        if (getParam() != null) {
            orderTimeStr = getParam().getString("orderTimeStr");
        }
    }

    @Override
    public void initView() {
        findView(R.id.iv_header_left,ImageView.class).setOnClickListener(this);

        tv_order_time = findView(R.id.tv_order_time, TextView.class);
        btn_back_first_page = findView(R.id.btn_back_first_page, TextView.class);
        btn_look_my_goods = findView(R.id.btn_look_my_goods, TextView.class);
        btn_look_my_goods.setBackground(DisplayUtil.createRoundBackground(getApplicationContext(),0xFF333333,4,0,0));

        btn_back_first_page.setOnClickListener(this);
        btn_look_my_goods.setOnClickListener(this);

        // The time is wrapped in a font tag so Html.fromHtml renders it in red after the label.
        String orderInfoStr = "预约时间：" + "<font color='#BD281E'>" + orderTimeStr + "</font>";
        tv_order_time.setText(Html.fromHtml(orderInfoStr));
    }

    @Override
    public void onBackPressed() {
        // System back also broadcasts BackHomeEvent, then closes only this screen instead of
        // routing to the main screen.
        EventBus.getDefault().post(new BackHomeEvent());
        AppManager.getInstance().finishActivity(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_header_left://返回
            // Header back and back-to-home share one branch: both broadcast BackHomeEvent and then
            // route to the main screen.
            case R.id.btn_back_first_page://返回首页
                EventBus.getDefault().post(new BackHomeEvent());
                ActivityRouter.gotoMain(this ,2,-1);
                gotoMainActivity();
                break;
            case R.id.btn_look_my_goods://查看我的商品
                // Tracks the click, then closes this screen so the screen below shows again.
                ProductRouter.SensorsTracker.trackClick(this,"0",null);
                AppManager.getInstance().finishActivity(this);
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
