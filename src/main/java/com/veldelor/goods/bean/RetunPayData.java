/*
 * Holds countdown, payType, ret_id, ret_sku and needPay as plain fields with getters and setters;
 * nothing is derived or checked.
 */
package com.veldelor.goods.bean;

public class RetunPayData {
    private long countdown;
    private int payType;
    private long ret_id;
    private String ret_sku;
    /**
     * Stored as a double, so decimal amounts are held as binary approximations and may need
     * rounding when shown.
     */
    private double needPay;

    public long getCountdown() {
        return countdown;
    }

    public void setCountdown(long countdown) {
        this.countdown = countdown;
    }

    public double getNeedPay() {
        return needPay;
    }

    public void setNeedPay(double needPay) {
        this.needPay = needPay;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public long getRet_id() {
        return ret_id;
    }

    public void setRet_id(long ret_id) {
        this.ret_id = ret_id;
    }

    public String getRet_sku() {
        return ret_sku;
    }

    public void setRet_sku(String ret_sku) {
        this.ret_sku = ret_sku;
    }
}
