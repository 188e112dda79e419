package com.veldelor.goods.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.veldelor.goods.R;
import com.veldelor.goods.util.DialogUtil;

/**
 * The waiting dialog shown while a seckill draw is being decided. It cannot be cancelled by the
 * user; the page closes it when a result arrives. A timeout above 0 ms closes it by itself after
 * that time; 0 keeps it open until dismissed.
 */
public class SeckillConfirmDialog extends Dialog {

    private final long timeoutMillis;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            if (isShowing()) {
                dismiss();
            }
        }
    };

    public SeckillConfirmDialog(Context context, long timeoutMillis) {
        super(context, R.style.remind_dialog_style_small_radius);
        this.timeoutMillis = timeoutMillis;
        setContentView(R.layout.dialog_seckill_confirm);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        DialogUtil.dialogAutoWidth(this);
    }

    @Override
    public void show() {
        super.show();
        handler.removeCallbacks(timeoutTask);
        if (timeoutMillis > 0) {
            handler.postDelayed(timeoutTask, timeoutMillis);
        }
    }

    @Override
    public void dismiss() {
        handler.removeCallbacks(timeoutTask);
        super.dismiss();
    }
}
