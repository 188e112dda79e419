/*
 * Carries a list of UserGiftBean coupons together with a tips string, as a plain Serializable
 * holder.
 */
package com.veldelor.goods.bean;

import java.io.Serializable;
import java.util.List;

public class ReturnFreeCouponDataBean implements Serializable{
    /**
     * Java serialization of this bean works only if the list and its elements are themselves
     * serializable.
     */
    private List<UserGiftBean> couponList;
    private String tips;

    public List<UserGiftBean> getCouponList() {
        return couponList;
    }

    public String getTips() {
        return tips;
    }

    public void setCouponList(List<UserGiftBean> couponList) {
        this.couponList = couponList;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }
}
