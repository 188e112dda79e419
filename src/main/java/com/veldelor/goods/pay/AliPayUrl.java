package com.veldelor.goods.pay;

import java.io.Serializable;

/**
 * Alipay order string handed to the Alipay SDK.
 */
public class AliPayUrl implements Serializable {

    private String url;

    public AliPayUrl() {
    }

    public AliPayUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
