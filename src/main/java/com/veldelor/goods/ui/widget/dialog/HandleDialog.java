package com.veldelor.goods.ui.widget.dialog;

import android.app.Activity;

import com.veldelor.goods.bean.PackSellListOrderBean;

/**
 * "去处理" of a consigned sell order: view the order or its identification result, appeal, or give
 * the product up.
 */
public class HandleDialog extends OrderActionSheetDialog {

    public interface Listener {
        void onViewOrderDetail(PackSellListOrderBean sellOrder);

        void onAuthResult(PackSellListOrderBean sellOrder);

        void onAppeal(PackSellListOrderBean sellOrder);

        void onAbandon(PackSellListOrderBean sellOrder);
    }

    public HandleDialog(Activity activity, PackSellListOrderBean sellOrder, Listener listener) {
        super(activity);
        addAction("查看详情", () -> listener.onViewOrderDetail(sellOrder));
        // The identification result exists only for identified products.
        if (sellOrder.getIsIdentify() == 1) {
            addAction("查看鉴定结果", () -> listener.onAuthResult(sellOrder));
        }
        addAction("申诉", () -> listener.onAppeal(sellOrder));
        addAction("不要了", () -> listener.onAbandon(sellOrder));
        addCancel();
    }
}
