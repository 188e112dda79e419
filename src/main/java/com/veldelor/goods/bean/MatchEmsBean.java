package com.veldelor.goods.bean;

import java.io.Serializable;

/**
 * The courier company a waybill number matches: tranId 0 or less means no match.
 */
public class MatchEmsBean implements Serializable {
    private int tranId;
    private String expressName;

    public int getTranId() {
        return tranId;
    }

    public void setTranId(int tranId) {
        this.tranId = tranId;
    }

    public String getExpressName() {
        return expressName;
    }

    public void setExpressName(String expressName) {
        this.expressName = expressName;
    }
}
