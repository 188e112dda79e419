package com.veldelor.goods.bean;

/**
 * pay_price is a float, so amounts carry float rounding. need_pay and pay_type are stored without
 * any range check.
 */
public class PackOffSellConfirmReturnBean {
    private int need_pay;
    private long pay_id;
    private float pay_price;
    private int pay_type;

    public int getNeed_pay() {
        return need_pay;
    }

    public long getPay_id() {
        return pay_id;
    }

    public float getPay_price() {
        return pay_price;
    }

    public int getPay_type() {
        return pay_type;
    }

    public void setNeed_pay(int need_pay) {
        this.need_pay = need_pay;
    }

    public void setPay_id(long pay_id) {
        this.pay_id = pay_id;
    }

    public void setPay_price(float pay_price) {
        this.pay_price = pay_price;
    }

    public void setPay_type(int pay_type) {
        this.pay_type = pay_type;
    }
}
