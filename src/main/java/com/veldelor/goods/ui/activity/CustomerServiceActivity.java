/*
 * Customer-service menu with a back button, an online-service entry, and a phone-callback entry
 * that opens the feedback screen with a callback flag set. initView binds the header and the two
 * entry views and sets this activity as their click listener. onClick dispatches on the view id
 * and then reports each click to the analytics helper.
 */
package com.veldelor.goods.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.util.DensityUtils;
import com.veldelor.goods.util.ServiceCallHelper;

public class CustomerServiceActivity extends BaseSlideActivity {

    private ImageView iv_header_left;
    private TextView tv_header_title;
    private TextView customer_service_online;
    private TextView tv_phone;
    private TextView tv_tel_callback;
    private String customerTel;


    @Override
    public void initView() {
        iv_header_left = findView(R.id.iv_header_left, ImageView.class);
        tv_header_title = findView(R.id.tv_header_title, TextView.class);
        iv_header_left.setOnClickListener(this);
        tv_header_title.setText(R.string.customer_service);
        customer_service_online = findView(R.id.customer_service_online, TextView.class);
        customer_service_online.setOnClickListener(this);
        // Only the header, online-service and callback views get a click listener here.
        tv_tel_callback = findView(R.id.tv_tel_callback,TextView.class);
        tv_tel_callback.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_header_left:
                AppManager.getInstance().finishActivity(CustomerServiceActivity.this);
                break;
            case R.id.customer_service_online:
                // Opens online service with both extra arguments passed as null.
                ServiceCallHelper.openOnlineService(CustomerServiceActivity.this, null,null);
                break;
            case R.id.tv_tel_callback:
                Bundle bundle = new Bundle();
                // The feedback screen receives tel_call_back = true in its bundle.
                bundle.putBoolean("tel_call_back",true);
                gotoActivityWithBundle(AdviceFeedbackActivity.class,bundle);
                break;
            case R.id.tv_phone:
                DensityUtils.callPhone(CustomerServiceActivity.this, customerTel);
                break;
        }
        // Runs after the switch, so every click is reported, even for ids with no case.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_service;
    }
}
