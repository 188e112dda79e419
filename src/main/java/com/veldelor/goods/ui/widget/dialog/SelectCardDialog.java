/*
 * A bottom sheet as wide as the screen offering Alipay, bank card or cancel. Each option calls the
 * matching listener method, if a listener is set, and then dismisses. Cancel only dismisses.
 * setCancelable is never called, so the Dialog default applies to back presses.
 */
package com.veldelor.goods.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.util.ScreenUtil;

public class SelectCardDialog extends Dialog implements View.OnClickListener {
    private TextView select_alipay;
    private TextView select_bankcard;
    private TextView btn_cancel;
    private OnSelectCardListener onSelectCardListener;

    public SelectCardDialog(Context context) {
        super(context, R.style.float_bottom_dialog_dim_style);
        setContentView(R.layout.dialog_select_card_dialog);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ScreenUtil.getScreenWidth(context);
        initView();
    }

    private void initView() {
        select_alipay = (TextView) findViewById(R.id.select_alipay);
        // The bank card label is bound to the select_bank id, which is the id onClick matches.
        select_bankcard = (TextView) findViewById(R.id.select_bank);
        btn_cancel = (TextView) findViewById(R.id.btn_cancel);
        select_alipay.setOnClickListener(this);
        select_bankcard.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.select_alipay:
                // The listener runs before dismiss, so the dialog is still showing while it is
                // called.
                if (onSelectCardListener != null)
                    onSelectCardListener.onSelectAli();
                dismiss();
                break;
            case R.id.select_bank:
                if (onSelectCardListener != null)
                    onSelectCardListener.onSelectBank();
                dismiss();
                break;
        }
    }

    public void setOnSelectCardListener(OnSelectCardListener onSelectCardListener) {
        this.onSelectCardListener = onSelectCardListener;
    }

    /**
     * Each method is called at most once per tap, followed by dismissal.
     */
    public interface OnSelectCardListener {
        void onSelectAli();

        void onSelectBank();
    }
}
