package com.veldelor.goods.ui.widget.dialog;

import android.app.Activity;

import com.veldelor.goods.bean.PackSellListOrderBean;

/**
 * "去处理" of a C2C sell order: view it, publish the product again, exchange it for a coupon, or
 * delete it.
 */
public class C2cHandleDialog extends OrderActionSheetDialog {

    public interface Listener {
        void onViewOrderDetail(PackSellListOrderBean sellOrder);

        void onPublishProduct(PackSellListOrderBean sellOrder);

        void onExchangeCoupon(PackSellListOrderBean sellOrder);

        void onDelete(PackSellListOrderBean sellOrder);
    }

    public C2cHandleDialog(Activity activity, PackSellListOrderBean sellOrder, Listener listener) {
        super(activity);
        addAction("查看详情", () -> listener.onViewOrderDetail(sellOrder));
        addAction("重新发布", () -> listener.onPublishProduct(sellOrder));
        addAction("兑换优惠券", () -> listener.onExchangeCoupon(sellOrder));
        addAction("删除", () -> listener.onDelete(sellOrder));
        addCancel();
    }
}
