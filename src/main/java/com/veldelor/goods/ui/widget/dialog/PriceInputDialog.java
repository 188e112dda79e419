package com.veldelor.goods.ui.widget.dialog;

import com.veldelor.goods.bean.PackSellInfo;
import com.veldelor.goods.bean.PackSellQuoteBean;
import com.veldelor.goods.bean.SellCalIncomeBean;
import com.veldelor.goods.ui.activity.BaseActivity;

/**
 * The price input of the newer consignment pages: the same dialog as PriceInputDialog2, whose
 * listener also hands on the seller-VIP info of the new price (null here, as no server
 * calculation is made). type: 0/2 confirm price, 1 adjust price, 3 resell.
 */
public class PriceInputDialog extends PriceInputDialog2 {

    public interface OnInputCompleteListener {
        void onInputComplete(PackSellInfo packSellInfo, SellCalIncomeBean bean, int price, float income,
                             float platformFee, float promotionPrice, String brokerageDesc, boolean isOpenBargain);
    }

    public PriceInputDialog(BaseActivity activity, PackSellQuoteBean quote, int type) {
        super(activity, quote, type);
    }

    public void setOnInputCompleteListener(final OnInputCompleteListener listener) {
        setOnInputCompleteListener(listener == null ? null
                : (PriceInputDialog2.OnInputCompleteListener) (bean, price, income, platformFee, promotionPrice, brokerageDesc, isOpenBargain)
                -> listener.onInputComplete(null, bean, price, income, platformFee, promotionPrice, brokerageDesc, isOpenBargain));
    }
}
