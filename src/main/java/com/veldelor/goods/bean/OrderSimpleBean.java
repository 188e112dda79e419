package com.veldelor.goods.bean;

import java.io.Serializable;

/**
 * The latest status of one order, looked up by sku (UserService.getMsgNewStatus).
 */
public class OrderSimpleBean implements Serializable {

    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
