/*
 * Carries the details of one return record: money amounts, express company and tracking fields,
 * timestamps, a status code and the returned products. Every member is a plain accessor pair with
 * no checks, so any value is stored as given, including null strings or lists and negative
 * amounts.
 */
package com.veldelor.goods.bean;

import java.io.Serializable;
import java.util.List;

public class ReturnGoodsDetailBean implements Serializable {
    /**
     * Amounts are floats, so sums of them can carry rounding error in the low digits.
     */
    private float amount;
    private float cash;
    private long createTime;
    private String ems;
    private String emsNo;
    private float express;
    private long id;
    /**
     * Products in this return. setItem keeps the given list itself and getItem hands back that
     * same object, so changes a caller makes show up here. The field is null until set.
     */
    private List<BuyOrderDetailBean.BuyProductBean> item;
    private float point;
    private long receiptTime;
    private String sn;
    /**
     * Raw status code. This class gives its values no meaning and nothing validates them.
     */
    private int status;

    public float getAmount() {
        return amount;
    }

    public float getCash() {
        return cash;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getEms() {
        return ems;
    }

    public String getEmsNo() {
        return emsNo;
    }

    public float getExpress() {
        return express;
    }

    public long getId() {
        return id;
    }

    public List<BuyOrderDetailBean.BuyProductBean> getItem() {
        return item;
    }

    public float getPoint() {
        return point;
    }

    public long getReceiptTime() {
        return receiptTime;
    }

    public String getSn() {
        return sn;
    }

    public int getStatus() {
        return status;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public void setCash(float cash) {
        this.cash = cash;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setEms(String ems) {
        this.ems = ems;
    }

    public void setEmsNo(String emsNo) {
        this.emsNo = emsNo;
    }

    public void setExpress(float express) {
        this.express = express;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setItem(List<BuyOrderDetailBean.BuyProductBean> item) {
        this.item = item;
    }

    public void setPoint(float point) {
        this.point = point;
    }

    public void setReceiptTime(long receiptTime) {
        this.receiptTime = receiptTime;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
