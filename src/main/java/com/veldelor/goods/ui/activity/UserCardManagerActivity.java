/*
 * Hosts CardManagerFragment under a header whose back arrow finishes the activity, forwarding the
 * "op" intent extra as the fragment's mode.
 */
package com.veldelor.goods.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.imagepicker.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.ui.fragment.CardManagerFragment;

public class UserCardManagerActivity extends BaseSlideActivity {

    public static final int SELECT_PAY = 1;

    private ImageView iv_header_left;
    private TextView tv_header_title;


    /**
     * Defaults to 0 when the extra is missing and is passed to the fragment unchanged.
     */
    private int op = 0;

    @Override
    public void beforeInitView() {
        if(getIntent() != null){
            op = getIntent().getIntExtra("op", 0);
        }
    }

    @Override
    public int getLayoutId() {
        return com.veldelor.goods.R.layout.activity_user_card_manager;
    }

    @Override
    public void initView() {
        iv_header_left = findView(R.id.iv_header_left, ImageView.class);
        iv_header_left.setOnClickListener(this);

        tv_header_title = findView(R.id.tv_header_title, TextView.class);
        tv_header_title.setText(com.veldelor.goods.R.string.card_manager_title);

        // Places the card fragment, built from op, into fl_container. This runs when
        // initView does and fl_container holds no fragment yet.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_container) == null) {
            // After the activity is recreated, the fragment manager restores the earlier fragment
            // into the container, so this check stops a second copy being added;
            // commitAllowingStateLoss lets the commit go through even after state has been saved.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_container, CardManagerFragment.newInstance(op))
                    .commitAllowingStateLoss();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_header_left:
                AppManager.getInstance().finishActivity(this);
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

}
