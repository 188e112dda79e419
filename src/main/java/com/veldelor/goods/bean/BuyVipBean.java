/*
 * Plain holder for buy-VIP display data: a description, a url, two int flags and a long value, all
 * stored and returned exactly as set. No helper turns isBuyVip or isClick into a boolean, so
 * callers compare the raw ints themselves.
 */
package com.veldelor.goods.bean;

public class BuyVipBean {

    private int isBuyVip;
    private String buyVipDesc;
    private String buyVipUrl;
    private int isClick;
    private long newValue;

    public String getBuyVipDesc() {
        return buyVipDesc;
    }

    public String getBuyVipUrl() {
        return buyVipUrl;
    }

    public int getIsBuyVip() {
        return isBuyVip;
    }

    public int getIsClick() {
        return isClick;
    }

    public long getNewValue() {
        return newValue;
    }

    public void setBuyVipDesc(String buyVipDesc) {
        this.buyVipDesc = buyVipDesc;
    }

    public void setBuyVipUrl(String buyVipUrl) {
        this.buyVipUrl = buyVipUrl;
    }

    public void setIsBuyVip(int isBuyVip) {
        this.isBuyVip = isBuyVip;
    }

    public void setIsClick(int isClick) {
        this.isClick = isClick;
    }

    public void setNewValue(long newValue) {
        this.newValue = newValue;
    }
}
