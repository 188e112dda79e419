/*
 * Carries the status code and expiry time of a payment result, and isPaySuccess turns the status
 * code into a boolean.
 */
package com.veldelor.goods.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class SplitPayResultBean implements Serializable {

    private int payStatus; //2=支付成功
    private long expireTime;

    public long getExpireTime() {
        return expireTime;
    }

    public int getPayStatus() {
        return payStatus;
    }


    @JSONField(serialize = false)
    public boolean isPaySuccess() {
        // Only the exact value 2 counts as success. The default 0, left when the status is never
        // set, and any other code read as not paid. serialize=false keeps this derived flag out of
        // JSON output.
        return 2 == payStatus;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }
}
