/*
 * Holds four strings next to four int codes, 1 to 4, whose names match those strings. No method
 * here maps a code to its field, so any pairing of code and value happens outside this class.
 */
package com.veldelor.goods.bean;

import java.io.Serializable;

public class ZhiChiType implements Serializable {

    /**
     * Plain constants; no method in this class uses them.
     */
    public static final int TYPE_BEFORE_BUY_SALE = 1;
    public static final int TYPE_BUY_ORDER = 2;
    public static final int TYPE_SALE_ORDER = 3;
    public static final int TYPE_OTHER = 4;

    private String beforeBuySale;
    private String buyOrder;
    private String saleOrder;
    private String other;

    public String getBeforeBuySale() {
        return beforeBuySale;
    }

    public String getBuyOrder() {
        return buyOrder;
    }

    public String getOther() {
        return other;
    }

    public String getSaleOrder() {
        return saleOrder;
    }

    public void setBeforeBuySale(String beforeBuySale) {
        this.beforeBuySale = beforeBuySale;
    }

    public void setBuyOrder(String buyOrder) {
        this.buyOrder = buyOrder;
    }

    public void setOther(String other) {
        this.other = other;
    }

    public void setSaleOrder(String saleOrder) {
        this.saleOrder = saleOrder;
    }
}
