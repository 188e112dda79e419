package com.veldelor.goods.bean;

import java.io.Serializable;

/**
 * The reply of an upload: the url the uploaded file is served under.
 */
public class ReturnStringBean implements Serializable {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
