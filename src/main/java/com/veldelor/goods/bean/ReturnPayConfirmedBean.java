/*
 * Holds the result of a pay confirmation for a return, plus a countdown that is also handed to the
 * inherited CountdownTime.
 */
package com.veldelor.goods.bean;

import countdown.CountdownTime;

public class ReturnPayConfirmedBean extends CountdownTime {
    private long countDown;

    private int needPay;
    private long payId;
    private float payPrice;
    private int payType;
    private float userWallet;

    public long getCountDown() {
        return countDown;
    }

    public int getNeedPay() {
        return needPay;
    }

    public long getPayId() {
        return payId;
    }

    public float getPayPrice() {
        return payPrice;
    }

    public int getPayType() {
        return payType;
    }

    public float getUserWallet() {
        return userWallet;
    }

    /**
     * Stores the raw value and forwards it to the inherited setTime, so both start equal. This is
     * the only setter that touches the base class, and calling setTime directly leaves countDown
     * unchanged.
     */
    public void setCountDown(long countDown) {
        this.countDown = countDown;
        setTime(countDown);
    }

    public void setNeedPay(int needPay) {
        this.needPay = needPay;
    }

    public void setPayId(long payId) {
        this.payId = payId;
    }

    public void setPayPrice(float payPrice) {
        this.payPrice = payPrice;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setUserWallet(float userWallet) {
        this.userWallet = userWallet;
    }
}
