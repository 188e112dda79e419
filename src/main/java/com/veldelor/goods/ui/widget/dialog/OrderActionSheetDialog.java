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
 * A bottom sheet of actions on one sell order (HandleDialog, C2cHandleDialog, DeliveryDialog):
 * subclasses add their actions, a "取消" row closes it. A choice closes the sheet first.
 */
public abstract class OrderActionSheetDialog extends Dialog {
    private final Activity activity;
    private final LinearLayout root;
    private final int pad;

    protected OrderActionSheetDialog(Activity activity) {
        super(activity, R.style.remind_dialog_style);
        this.activity = activity;
        pad = DensityUtils.dp2px(activity, 14);
        root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        setContentView(root);
    }

    protected void addAction(String text, Runnable action) {
        root.addView(item(text, 0xFF333333, action));
    }

    protected void addCancel() {
        root.addView(item("取消", 0xFF999999, null));
    }

    private TextView item(String text, int color, Runnable action) {
        TextView view = new TextView(activity);
        view.setText(text);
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
