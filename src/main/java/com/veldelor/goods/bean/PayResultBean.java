package com.veldelor.goods.bean;

import java.io.Serializable;

/**
 * Result of /payment/payResult (PaymentApi.getPayResult).
 */
public class PayResultBean implements Serializable {

    private int payStatus;

    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }
}
