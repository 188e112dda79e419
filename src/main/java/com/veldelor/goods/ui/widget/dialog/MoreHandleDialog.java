package com.veldelor.goods.ui.widget.dialog;

import android.app.Activity;

/**
 * "更多处理" of a sell order: asking for the product back (confirm), or cancel. With showTip the
 * sheet first says that the product leaves the sale.
 */
public class MoreHandleDialog extends OrderActionSheetDialog {

    public interface OnMoreHandleListener {
        void onCancel();

        void onConfirm();
    }

    public MoreHandleDialog(Activity activity, OnMoreHandleListener listener, boolean showTip) {
        super(activity);
        if (showTip) {
            addAction("申请退回后宝贝将下架", null);
        }
        addAction("申请退回", () -> {
            if (listener != null) listener.onConfirm();
        });
        addAction("取消", () -> {
            if (listener != null) listener.onCancel();
        });
    }
}
