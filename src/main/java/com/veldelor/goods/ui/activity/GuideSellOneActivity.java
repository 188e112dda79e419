/*
 * Shows the first sell guide and closes it when the mark image is tapped, reporting RESULT_OK to a
 * caller that started it for a result.
 */
package com.veldelor.goods.ui.activity;

import android.view.View;
import android.widget.ImageView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppManager;

public class GuideSellOneActivity extends BaseActivity {

    private ImageView imgMark;

    @Override
    public void initView() {
        imgMark = findView(R.id.img_mark,ImageView.class);

        imgMark.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_guide_sell_one_layout;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_mark:
                // Only tapping the mark sets RESULT_OK; leaving with back gives the caller
                // RESULT_CANCELED.
                setResult(RESULT_OK);
                // The result is set before finishing so that it reaches the caller.
                AppManager.getInstance().finishActivity(this);
                break;
            default:
                break;
        }
    }
}
