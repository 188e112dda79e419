package com.veldelor.goods.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.util.DensityUtils;
import com.veldelor.goods.util.DialogUtil;

/**
 * Shown after a successful share: a message and one button whose action the screen decides
 * (type, the server's isInc: 1 opens the reward page, 0 shares again). Tapping outside closes it.
 */
public class ShareSuccessDialog extends Dialog {

    public interface OnHandleListener {
        void onHandle();
    }

    private final int type;
    private OnHandleListener listener;

    public ShareSuccessDialog(Context context, String title, String buttonText, int type) {
        super(context, R.style.remind_dialog_style);
        this.type = type;
        int pad = DensityUtils.dp2px(context, 20);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(0xFFFFFFFF);

        TextView tvTitle = new TextView(context);
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setTextColor(0xFF333333);
        tvTitle.setTextSize(15);
        tvTitle.setText(title);
        root.addView(tvTitle);

        TextView tvButton = new TextView(context);
        tvButton.setGravity(Gravity.CENTER);
        tvButton.setTextColor(0xFFFFFFFF);
        tvButton.setTextSize(14);
        tvButton.setBackgroundColor(0xFF457F7C);
        tvButton.setPadding(pad, pad / 2, pad, pad / 2);
        tvButton.setText(buttonText);
        tvButton.setOnClickListener(v -> {
            if (listener != null) listener.onHandle();
        });
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.topMargin = pad;
        root.addView(tvButton, lp);

        setContentView(root);
        setCanceledOnTouchOutside(true);
    }

    public int getType() {
        return type;
    }

    public void setOnListener(OnHandleListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        super.show();
        DialogUtil.dialogAutoWidth(this);
    }
}
