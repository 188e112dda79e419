/*
 * Lists the information a user filled in for a pack-sell order. beforeInitView reads the order
 * detail from the "orderDetail" param. initView passes that order's user_info entries to the list
 * adapter. If no detail was passed, the adapter is attached with no items set.
 */
package com.veldelor.goods.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lzy.imagepicker.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.bean.PackSellOrderDetailBean;
import com.veldelor.goods.ui.adapter.PackOffSellUserInputAdapter;

/**
 * 用户填写的信息
 */
public class PackOffSellUserInputActivity extends BaseActivity {
    private ImageView iv_header_left;
    private TextView tv_header_title;
    /**
     * Stays null when the activity is opened without params or without the "orderDetail" entry.
     */
    private PackSellOrderDetailBean orderDetail;
    private ListView list_user_input;
    private PackOffSellUserInputAdapter adapter;

    @Override
    public void beforeInitView() {
        if (getParam() != null) {
            orderDetail = (PackSellOrderDetailBean) getParam().getSerializable("orderDetail");
        }
    }

    @Override
    public void initView() {
        iv_header_left = findView(R.id.iv_header_left, ImageView.class);
        tv_header_title = findView(R.id.tv_header_title, TextView.class);
        iv_header_left.setOnClickListener(this);
        tv_header_title.setText(R.string.sell_user_input);

        list_user_input = findView(R.id.list_user_input, ListView.class);

        // The adapter is attached before the null check, so the list always has an adapter even
        // when there is nothing to show.
        list_user_input.setAdapter(adapter = new PackOffSellUserInputAdapter(this));
        if (orderDetail != null) {
            // The list shows user_info exactly as stored on the order detail.
            adapter.setItems(orderDetail.getUser_info());
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_header_left) {
            AppManager.getInstance().finishActivity(this);
        }
        // Runs for every click, after the back-icon check.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_pack_off_sell_userinput;
    }
}
