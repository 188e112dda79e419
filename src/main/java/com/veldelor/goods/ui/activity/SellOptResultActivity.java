/*
 * Generic result screen for seller operations. It takes type, procId and putonDesc from the launch
 * bundle and passes them straight to a SellOptResultFragment placed in fl_content. Without a
 * bundle the values stay at type 0, procId 0 and a null description. The header back icon closes
 * the screen, and swipe-to-close is disabled.
 */
package com.veldelor.goods.ui.activity;

import android.view.View;
import android.widget.ImageView;

import com.sensorsdata.analytics.android.sdk.SensorsDataIgnoreTrackAppViewScreen;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.ui.fragment.SellOptResultFragment;

/**
 * 卖家操作结果
 */
@SensorsDataIgnoreTrackAppViewScreen
public class SellOptResultActivity extends BaseSlideActivity {

    private ImageView iv_header_left;
    private ImageView iv_header_right;

    private int type;
    private long procId;
    private String putonDesc;

    private SellOptResultFragment sellOptResultFragment;

    @Override
    public void beforeInitView() {
        if (getParam() != null) {
            // getInt without a default yields 0 when "type" is missing.
            type = getParam().getInt("type");
            procId = getParam().getLong("procId", 0);
            // Falls back to an empty description when the key is absent, so the fragment does not
            // receive null in that case.
            putonDesc = getParam().getString("putonDesc", "");
        }
    }

    @Override
    public void initView() {

        iv_header_left = findView(R.id.iv_header_left, ImageView.class);
        iv_header_right = findView(R.id.iv_header_right, ImageView.class);

        iv_header_left.setOnClickListener(this);
        iv_header_right.setImageResource(R.mipmap.info_button_main);
        iv_header_right.setOnClickListener(this);

        // The fragment receives the values exactly as read in beforeInitView, so they must be set
        // before initView runs.
        sellOptResultFragment = SellOptResultFragment.newInstance(type, procId, putonDesc);


        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, sellOptResultFragment).commit();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_header_left) {
            AppManager.getInstance().finishActivity(this);
        }
    }

    @Override
    protected boolean enableSlide() {
        return false;
    }

    @Override
    public int getLayoutId() {
        // Uses a different layout from the shipping result screen, though both host the fragment
        // in fl_content.
        return R.layout.activity_sell_opt_ok;
    }
}
