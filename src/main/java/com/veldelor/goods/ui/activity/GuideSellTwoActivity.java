/*
 * Shows the second sell guide; tapping the mark image only finishes it without setting a result,
 * so a caller waiting for one receives RESULT_CANCELED.
 */
package com.veldelor.goods.ui.activity;

import android.view.View;
import android.widget.ImageView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppManager;

public class GuideSellTwoActivity extends BaseActivity {

    private ImageView imgMark;

    @Override
    public void initView() {
        imgMark = findView(R.id.img_mark, ImageView.class);

        imgMark.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_guide_sell_two_layout;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_mark:
                AppManager.getInstance().finishActivity(this);
                break;
            default:
                break;
        }
    }
}
