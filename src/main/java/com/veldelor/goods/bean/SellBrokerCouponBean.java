/*
 * Carries coupon state for a seller: a held coupon and a best coupon, both UserGiftBean, the
 * number held, whether one exists, an auto-send flag and an int switch. It is a plain Serializable
 * holder with no logic, so nothing here keeps quantity and existCoupon consistent with each other.
 */
package com.veldelor.goods.bean;

import java.io.Serializable;

public class SellBrokerCouponBean implements Serializable{

    private UserGiftBean couponInfo;

    private int quantity;//拥有数量

    /**
     * Kept separately from couponInfo. Either may be null until set.
     */
    private UserGiftBean bestCouponInfo;

    private boolean isAutoSend;

    /**
     * An int rather than a boolean, so callers compare numeric values.
     */
    private int switchOn;

    private boolean existCoupon;//是否拥有

    public UserGiftBean getBestCouponInfo() {
        return bestCouponInfo;
    }

    public UserGiftBean getCouponInfo() {
        return couponInfo;
    }

    public int getQuantity() {
        return quantity;
    }

    public int getSwitchOn() {
        return switchOn;
    }

    public boolean isAutoSend() {
        return isAutoSend;
    }

    public boolean isExistCoupon() {
        return existCoupon;
    }

    public void setBestCouponInfo(UserGiftBean bestCouponInfo) {
        this.bestCouponInfo = bestCouponInfo;
    }

    public void setCouponInfo(UserGiftBean couponInfo) {
        this.couponInfo = couponInfo;
    }

    public void setExistCoupon(boolean existCoupon) {
        this.existCoupon = existCoupon;
    }

    /**
     * Writes the field that isAutoSend() returns, even though the setter name is capitalized
     * differently.
     */
    public void setISAutoSend(boolean isAutoSend) {
        this.isAutoSend = isAutoSend;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setSwitchOn(int switchOn) {
        this.switchOn = switchOn;
    }
}
