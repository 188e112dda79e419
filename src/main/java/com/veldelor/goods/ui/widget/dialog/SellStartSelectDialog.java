/*
 * Bottom sheet with two action rows and a close icon, whose OnListener is supplied to the
 * constructor rather than through a setter. Either row calls its callback and then dismisses; the
 * close icon only dismisses. Unlike the other sheets here, it checks the window for null before
 * setting gravity and width.
 */
package com.veldelor.goods.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import androidx.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.veldelor.goods.R;
import com.veldelor.goods.util.ScreenUtil;

/**
 * 开始卖出相关操作弹层
 * PACKAGE_NAME: com.veldelor.goods.ui.widget.dialog
 */

public class SellStartSelectDialog extends Dialog implements View.OnClickListener {

    private LinearLayout ll_sell_clothing;
    private LinearLayout ll_pack_off_sell;
    private ImageView iv_close;

    private OnListener onListener;

    /**
     * onListener may be null, in which case clicks only dismiss. There is no setter, so the
     * listener cannot be replaced after construction.
     */
    public SellStartSelectDialog(@NonNull Context context, OnListener onListener) {
        super(context, R.style.float_bottom_dialog_dim_style);
        setContentView(R.layout.dialog_sell_start_select_layout);
        this.onListener = onListener;
        Window window = getWindow();
        // If getWindow returns null, gravity and width keep the style's defaults, and initView
        // still runs.
        if (null != window) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ScreenUtil.getScreenWidth(context);
        }
        initView();
    }

    private void initView() {
        ll_sell_clothing = (LinearLayout) findViewById(R.id.ll_sell_clothing);
        ll_pack_off_sell = (LinearLayout) findViewById(R.id.ll_pack_off_sell);
        iv_close = (ImageView) findViewById(R.id.iv_close);
        ll_sell_clothing.setOnClickListener(this);
        ll_pack_off_sell.setOnClickListener(this);
        iv_close.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // iv_close only dismisses. Each action row calls its callback before dismissing, so the
        // callback runs while the sheet is still visible.
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.ll_sell_clothing:
                if (onListener != null)
                    onListener.onStartSellClothing();
                dismiss();
                break;
            case R.id.ll_pack_off_sell:
                if (onListener != null)
                    onListener.onStartPackOffSell();
                dismiss();
                break;
        }
    }


    public interface OnListener {
        void onStartSellClothing();

        void onStartPackOffSell();
    }
}
