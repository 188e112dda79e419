package com.veldelor.goods.bean;

import java.io.Serializable;

/**
 * The Duiba (points mall) login link returned by DuibaService.
 */
public class DuibaUrlBean implements Serializable {

    private String loginUrl;

    public String getLoginUrl() {
        return loginUrl;
    }

    public void setLoginUrl(String loginUrl) {
        this.loginUrl = loginUrl;
    }
}
