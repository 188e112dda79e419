/*
 * Lets the user pick whether a pack-off sale is for bags or for clothing and returns the choice to
 * the caller. Each option builds a PackOffTypeBean from a numeric id and a label, puts it into the
 * result intent under "type" with RESULT_OK, and then finishes. The back arrow finishes without a
 * result.
 */
package com.veldelor.goods.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.bean.PackOffTypeBean;

/**
 * Description: 打包清仓-选择卖的商品类型
 */
public class PackOffSelectSellTypeActivity extends BaseSlideActivity {

    private ImageView ivHeaderLeft;
    private TextView tvHeaderTitle;
    private LinearLayout llSellBag;
    private LinearLayout llSellClothing;

    @Override
    public void initView() {
        ivHeaderLeft = findView(R.id.iv_header_left, ImageView.class);
        tvHeaderTitle = findView(R.id.tv_header_title, TextView.class);

        ivHeaderLeft.setOnClickListener(this);
        tvHeaderTitle.setText(R.string.pack_off_sell_select_type_header_title);

        llSellBag = findView(R.id.ll_pack_off_sell_bag, LinearLayout.class);
        llSellClothing = findView(R.id.ll_pack_off_sell_clothing, LinearLayout.class);

        llSellBag.setOnClickListener(this);
        llSellClothing.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pack_off_select_type_layout;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_header_left:
                AppManager.getInstance().finishActivity(this);
                break;
            case R.id.ll_pack_off_sell_bag:
                // returnSelectedType must run before finishActivity so that the result intent is
                // already set when the screen closes; the id and label are passed to
                // PackOffTypeBean as written.
                returnSelectedType(new PackOffTypeBean(78,"包袋"));
                AppManager.getInstance().finishActivity(this);
                break;
            case R.id.ll_pack_off_sell_clothing:
                returnSelectedType(new PackOffTypeBean(8,"女装"));
                AppManager.getInstance().finishActivity(this);
                break;
            default:
                break;
        }
    }

    /**
     * A null type leaves the result unset, so the caller sees RESULT_CANCELED.
     */
    private void returnSelectedType(PackOffTypeBean type){
        if (type != null){
            Intent data = new Intent();
            data.putExtra("type",type);
            setResult(RESULT_OK,data);
        }
    }
}
