/*
 * Holds two strings for a created payment, a pay type and a pay URL, with plain accessors and no
 * validation of either.
 */
package com.veldelor.goods.bean;

public class CreatePaymentBean {
    private String payType;
    private String payUrl;

    public String getPayType() {
        return payType;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }
}
