/*
 * Holds one backId value, which is zero until setBackId is called.
 */
package com.veldelor.goods.bean;

public class SellIdBean {

    private long backId;

    public long getBackId() {
        return backId;
    }

    public void setBackId(long backId) {
        this.backId = backId;
    }
}
