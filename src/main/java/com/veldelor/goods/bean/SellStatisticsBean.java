/*
 * Holds a single acceptNum count, which is zero until setAcceptNum is called.
 */
package com.veldelor.goods.bean;

public class SellStatisticsBean {

    private int acceptNum;

    public int getAcceptNum() {
        return acceptNum;
    }

    public void setAcceptNum(int acceptNum) {
        this.acceptNum = acceptNum;
    }
}
