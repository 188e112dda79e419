package com.veldelor.goods.ui.widget.dialog;

import android.app.Activity;

import com.veldelor.goods.bean.PackSellListOrderBean;

/**
 * "去处理" of an order being sent back: by mail (isMail) its sending status, otherwise its order
 * summary; the order detail either way.
 */
public class DeliveryDialog extends OrderActionSheetDialog {

    public interface Listener {
        void onViewStatus(PackSellListOrderBean sellOrder);

        void onViewOrderSummary(PackSellListOrderBean sellOrder);

        void onViewOrderDetail(PackSellListOrderBean sellOrder);
    }

    public DeliveryDialog(Activity activity, boolean isMail, PackSellListOrderBean sellOrder, Listener listener) {
        super(activity);
        if (isMail) {
            addAction("查看寄送状态", () -> listener.onViewStatus(sellOrder));
        } else {
            addAction("查看订单概要", () -> listener.onViewOrderSummary(sellOrder));
        }
        addAction("查看详情", () -> listener.onViewOrderDetail(sellOrder));
        addCancel();
    }
}
