package com.veldelor.goods.ui.widget.dialog;

import android.content.Context;

import com.veldelor.goods.bean.CalSellPriceBean;

/**
 * PayTypeChoiceDialog for the sell order pages: the confirmed pay method (2 Alipay, 4 WeChat Pay)
 * goes to onSelect; closing goes to onDismiss with the method picked so far, then onRefresh so the
 * page can redraw its price.
 */
public class PayTypeDialog extends PayTypeChoiceDialog {

    public interface OnListener {
        void onSelect(int payType);

        void onDismiss(int payType);

        void onRefresh();
    }

    public PayTypeDialog(Context context, CalSellPriceBean calSellPriceBean) {
        super(context, calSellPriceBean);
    }

    public void setOnListener(OnListener listener) {
        super.setOnListener(listener == null ? null : new PayTypeChoiceDialog.OnListener() {
            @Override
            public void onClose() {
                listener.onDismiss(getPayType());
                listener.onRefresh();
            }

            @Override
            public void onPay(int payType) {
                listener.onSelect(payType);
            }
        });
    }

    /** The pay method picked in the dialog; 0 while none is. */
    public int getSelectedPayType() {
        return getPayType();
    }
}
