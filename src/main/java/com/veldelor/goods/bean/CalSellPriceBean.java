/*
 * Serializable holder for one sell-price calculation: two counts, accepted and rejected, and three
 * float money amounts, each with a plain getter and setter and no logic linking them.
 */
package com.veldelor.goods.bean;

import java.io.Serializable;

public class CalSellPriceBean implements Serializable {
    private int acceptNum;
    private int rejectNum;
    /**
     * The amounts are float, so a value like 0.1 is held only approximately, and nothing here
     * rounds the three sums or keeps them consistent with each other.
     */
    private float totalMoney;
    private float getMoney;
    private float returnMoney;

    public int getAcceptNum() {
        return acceptNum;
    }

    public float getGetMoney() {
        return getMoney;
    }

    public int getRejectNum() {
        return rejectNum;
    }

    public float getReturnMoney() {
        return returnMoney;
    }

    public float getTotalMoney() {
        return totalMoney;
    }

    public void setAcceptNum(int acceptNum) {
        this.acceptNum = acceptNum;
    }

    public void setGetMoney(float getMoney) {
        this.getMoney = getMoney;
    }

    public void setRejectNum(int rejectNum) {
        this.rejectNum = rejectNum;
    }

    public void setReturnMoney(float returnMoney) {
        this.returnMoney = returnMoney;
    }

    public void setTotalMoney(float totalMoney) {
        this.totalMoney = totalMoney;
    }
}
