package com.veldelor.goods.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.util.DialogUtil;

/**
 * The result of a seckill draw. state 1 is a win, 2 a miss. A win that still needs payment offers
 * "go to pay" and reports onResult(true); every other result offers the order and reports
 * onResult(false). The back button reports goBack. Both buttons close the dialog.
 */
public class SeckillResultDialog extends Dialog {

    public static final int STATE_SUCCESS = 1;
    public static final int STATE_FAIL = 2;

    public interface ResultDialogListener {
        void goBack();

        void onResult(boolean state);
    }

    private final TextView tvResult;
    private final TextView btnResult;
    private final ResultDialogListener listener;
    private int state;
    private boolean needPay;

    public SeckillResultDialog(Context context, int state, boolean needPay, ResultDialogListener listener) {
        super(context, R.style.remind_dialog_style_small_radius);
        this.listener = listener;
        setContentView(R.layout.dialog_seckill_result);
        setCanceledOnTouchOutside(false);
        tvResult = findViewById(R.id.tv_seckill_result);
        btnResult = findViewById(R.id.btn_seckill_result);
        findViewById(R.id.btn_seckill_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (SeckillResultDialog.this.listener != null) {
                    SeckillResultDialog.this.listener.goBack();
                }
            }
        });
        btnResult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (SeckillResultDialog.this.listener != null) {
                    SeckillResultDialog.this.listener.onResult(isPayable());
                }
            }
        });
        DialogUtil.dialogAutoWidth(this);
        updateState(needPay, state);
    }

    /** Shows a new result in the same dialog. */
    public void updateState(boolean needPay, int state) {
        this.needPay = needPay;
        this.state = state;
        tvResult.setText(state == STATE_SUCCESS ? R.string.pd_seckill_success : R.string.pd_seckill_fail);
        btnResult.setText(isPayable() ? R.string.pd_seckill_go_pay : R.string.pd_seckill_view_order);
    }

    private boolean isPayable() {
        return state == STATE_SUCCESS && needPay;
    }
}
