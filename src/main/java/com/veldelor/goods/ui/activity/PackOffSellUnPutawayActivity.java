/*
 * Static detail screen for an item not yet put on sale; it sets the header title and closes when
 * the back icon is tapped.
 */
package com.veldelor.goods.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.imagepicker.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.app.AppManager;

/**
 * 待上架详情
 */
public class PackOffSellUnPutawayActivity extends BaseActivity {
    private ImageView iv_header_left;
    private TextView tv_header_title;

    @Override
    public void initView() {
        iv_header_left = findView(R.id.iv_header_left, ImageView.class);
        tv_header_title = findView(R.id.tv_header_title, TextView.class);
        tv_header_title.setText(R.string.no_putaway_detail);
        iv_header_left.setOnClickListener(this);
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_header_left) {
            AppManager.getInstance().finishActivity(this);
        }
        // Click tracking runs after the id check, so it records taps on any view routed here.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pack_off_sell_unputaway;
    }
}
