/*
 * Plain holder for five order values: order id and type, a countdown, an order SKU string and an
 * integer needPay code. It has only getters and setters, with no validation or derived values.
 */
package com.veldelor.goods.bean;

public class CreateBuyOrderBean {

    private long orderId;
    private int orderType;
    private long countdown;
    private String orderSku;
    private int needPay;

    public long getCountdown() {
        return countdown;
    }

    public int getNeedPay() {
        return needPay;
    }

    public long getOrderId() {
        return orderId;
    }

    public String getOrderSku() {
        return orderSku;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setCountdown(long countdown) {
        this.countdown = countdown;
    }

    public void setNeedPay(int needPay) {
        this.needPay = needPay;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public void setOrderSku(String orderSku) {
        this.orderSku = orderSku;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }
}
