/*
 * Holds the outcome of a seckill attempt: a result code, a need-to-pay flag, the created order's
 * id and number, and a countdown. It is a Serializable holder with no logic.
 */
package com.veldelor.goods.bean;

import java.io.Serializable;

public class ProductKillResult implements Serializable {
    /**
     * An int code that this class does not interpret. It reads 0 when unset.
     */
    private int result;
    /**
     * An int flag with no boolean helper. Callers compare the value themselves.
     */
    private int needPay;
    private long orderId;
    private String orderNo;
    /**
     * A long countdown with no unit stated here. It reads 0 when never set.
     */
    private long countDownTime;

    public long getCountDownTime() {
        return countDownTime;
    }

    public int getNeedPay() {
        return needPay;
    }

    public long getOrderId() {
        return orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public int getResult() {
        return result;
    }

    public void setCountDownTime(long countDownTime) {
        this.countDownTime = countDownTime;
    }

    public void setNeedPay(int needPay) {
        this.needPay = needPay;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
