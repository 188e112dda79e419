package com.veldelor.goods.bean;

/**
 * 必得券 (castSurely) of the product detail and the shopping cart. Its dialog shows while status
 * is 0.
 */
public class SpecialCouponBean {

    private int status;//0 未领取

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
