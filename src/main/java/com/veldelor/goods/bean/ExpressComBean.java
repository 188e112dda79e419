package com.veldelor.goods.bean;

import java.io.Serializable;

/**
 * An express (courier) company of the company list; passed between pages as a Serializable extra.
 */
public class ExpressComBean implements Serializable {

    private int expressId;
    private String expressName;

    public ExpressComBean() {
    }

    public ExpressComBean(int expressId, String expressName) {
        this.expressId = expressId;
        this.expressName = expressName;
    }

    public int getExpressId() {
        return expressId;
    }

    public void setExpressId(int expressId) {
        this.expressId = expressId;
    }

    public String getExpressName() {
        return expressName;
    }

    public void setExpressName(String expressName) {
        this.expressName = expressName;
    }
}
