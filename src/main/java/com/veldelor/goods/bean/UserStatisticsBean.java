/*
 * Holds three counts, accept, buy and contribute, as a Serializable value with plain accessor
 * pairs. Nothing checks ranges, so each starts at zero and accepts any int.
 */
package com.veldelor.goods.bean;

import java.io.Serializable;

public class UserStatisticsBean implements Serializable {

    private int acceptNum;
    private int buyNum;
    private int contributeNum;

    public int getAcceptNum() {
        return acceptNum;
    }

    public int getBuyNum() {
        return buyNum;
    }

    public int getContributeNum() {
        return contributeNum;
    }

    public void setAcceptNum(int acceptNum) {
        this.acceptNum = acceptNum;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public void setContributeNum(int contributeNum) {
        this.contributeNum = contributeNum;
    }
}
