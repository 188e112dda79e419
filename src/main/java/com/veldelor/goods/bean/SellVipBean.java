/*
 * Plain holder of sell VIP data: two int flags, a description, a URL and a long oldValue, with no
 * logic.
 */
package com.veldelor.goods.bean;

public class SellVipBean {
    /**
     * Both flags are ints rather than booleans, so callers test numeric values. This class gives
     * no meaning to any particular value.
     */
    private int isSellVip;
    private int isClick;
    private String sellVipDesc;
    private String sellVipUrl;
    private long oldValue;

    public int getIsClick() {
        return isClick;
    }

    public int getIsSellVip() {
        return isSellVip;
    }

    public long getOldValue() {
        return oldValue;
    }

    public String getSellVipDesc() {
        return sellVipDesc;
    }

    public String getSellVipUrl() {
        return sellVipUrl;
    }

    public void setIsClick(int isClick) {
        this.isClick = isClick;
    }

    public void setIsSellVip(int isSellVip) {
        this.isSellVip = isSellVip;
    }

    public void setOldValue(long oldValue) {
        this.oldValue = oldValue;
    }

    public void setSellVipDesc(String sellVipDesc) {
        this.sellVipDesc = sellVipDesc;
    }

    public void setSellVipUrl(String sellVipUrl) {
        this.sellVipUrl = sellVipUrl;
    }
}
