package com.veldelor.goods.ui.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.util.DensityUtils;
import com.veldelor.goods.util.DialogUtil;

/**
 * The "more" actions of a consigned product, from the bottom of the screen: correct the product
 * data, and (when showRefund) ask for the product back. A choice closes the dialog first.
 */
public class OperationMoreDialog extends Dialog {

    public interface Callback {
        void onCorrectClick();

        void onRefundClick();
    }

    public OperationMoreDialog(Activity activity, Callback callback, boolean showRefund) {
        super(activity, R.style.remind_dialog_style);
        int pad = DensityUtils.dp2px(activity, 14);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);

        root.addView(item(activity, R.string.operation_more_correct, 0xFF333333, pad, () -> {
            if (callback != null) callback.onCorrectClick();
        }));
        if (showRefund) {
            root.addView(item(activity, R.string.operation_more_refund, 0xFF333333, pad, () -> {
                if (callback != null) callback.onRefundClick();
            }));
        }
        root.addView(item(activity, R.string.operation_more_cancel, 0xFF999999, pad, null));
        setContentView(root);
    }

    private TextView item(Activity activity, int textRes, int color, int pad, Runnable action) {
        TextView view = new TextView(activity);
        view.setText(textRes);
        view.setTextColor(color);
        view.setTextSize(15);
        view.setGravity(Gravity.CENTER);
        view.setPadding(pad, pad, pad, pad);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setOnClickListener(v -> {
            dismiss();
            if (action != null) action.run();
        });
        return view;
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        if (window != null) {
            DialogUtil.dialogFullWidth(window);
            window.setGravity(Gravity.BOTTOM);
        }
    }
}
