/*
 * Entry screen for starting a packed-off sell. initView wires the header back button and the start
 * button to this activity's onClick. Depending on the view id, onClick either closes the screen
 * through AppManager or opens PackOffSellAddProductActivity.
 */
package com.veldelor.goods.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppManager;

public class PackOffSellStartActivity extends BaseSlideActivity {

    private ImageView backButton;
    private TextView titleText;
    private TextView startButton;

    @Override
    public void initView() {
        backButton = findView(R.id.iv_header_left, ImageView.class);
        titleText = findView(R.id.tv_header_title, TextView.class);
        backButton.setOnClickListener(this);
        titleText.setText(R.string.pack_off_sell_start_header_title);

        startButton = findView(R.id.tv_start_pack_off_sell, TextView.class);
        // Both listeners point to this activity, so onClick tells the two buttons apart by view
        // id.
        startButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_header_left:
                // Closing goes through AppManager rather than calling finish directly.
                AppManager.getInstance().finishActivity(PackOffSellStartActivity.this);
                break;
            case R.id.tv_start_pack_off_sell:
                gotoActivity(PackOffSellAddProductActivity.class);
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pack_off_sell_start_layout;
    }
}
