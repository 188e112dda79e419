/*
 * Represents one payment part with an id, an amount string and a numeric payStatus, which the
 * boolean helpers read as 1 for handling and 2 for success.
 */
package com.veldelor.goods.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class PayInitItemBean implements Serializable {
    private String payId;
    private String amount;
    private int payStatus;

    public String getAmount() {
        return amount;
    }

    public String getPayId() {
        return payId;
    }

    public int getPayStatus() {
        return payStatus;
    }

    /**
     * serialize = false keeps these derived helpers out of fastjson output, so only the raw
     * payStatus is written.
     */
    @JSONField(serialize = false)
    public boolean isPayHandling() {
        return 1 == payStatus;
    }

    @JSONField(serialize = false)
    public boolean isPaySuccess() {
        return 2 == payStatus;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setPayId(String payId) {
        this.payId = payId;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    /**
     * Sets payStatus to 2, after which isPaySuccess is true and isPayHandling false.
     */
    @JSONField(serialize = false)
    public void setPaySuccess() {
        payStatus = 2;
    }

    public PayInitItemBean() {
    }

    /**
     * payId stays null and payStatus 0, so neither isPayHandling nor isPaySuccess returns true.
     */
    public PayInitItemBean(String amount) {
        this.amount = amount;
    }
}
