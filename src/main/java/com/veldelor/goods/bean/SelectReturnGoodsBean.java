/*
 * Pairs one ordered product with the reason chosen for returning it and a checked flag for
 * selection.
 */
package com.veldelor.goods.bean;

import java.io.Serializable;

public class SelectReturnGoodsBean implements Serializable {

    private BuyOrderDetailBean.BuyProductBean product;
    private ReturnReasonBean returnReason;
    /**
     * False by default. The field is named isChecked, while its accessors are isChecked() and
     * setChecked(boolean).
     */
    private boolean isChecked;

    public BuyOrderDetailBean.BuyProductBean getProduct() {
        return product;
    }

    public ReturnReasonBean getReturnReason() {
        return returnReason;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setProduct(BuyOrderDetailBean.BuyProductBean product) {
        this.product = product;
    }

    public void setReturnReason(ReturnReasonBean returnReason) {
        this.returnReason = returnReason;
    }
}
