/*
 * Groups a list of gift beans with the id of the optimal gift and a string of unreceived ids. It
 * does no parsing or checking of its own.
 */
package com.veldelor.goods.bean;

import java.util.List;

public class ProductCouponData {
    /**
     * Stays null until set. Callers must handle a missing list.
     */
    private List<UserGiftBean> list;
    /**
     * Reads 0 when never set, because it is a primitive long.
     */
    private long optimalGiftId;
    private String unReceiveIdString;

    public List<UserGiftBean> getList() {
        return list;
    }

    public long getOptimalGiftId() {
        return optimalGiftId;
    }

    public String getUnReceiveIdString() {
        return unReceiveIdString;
    }

    public void setList(List<UserGiftBean> list) {
        this.list = list;
    }

    public void setOptimalGiftId(long optimalGiftId) {
        this.optimalGiftId = optimalGiftId;
    }

    public void setUnReceiveIdString(String unReceiveIdString) {
        this.unReceiveIdString = unReceiveIdString;
    }
}
