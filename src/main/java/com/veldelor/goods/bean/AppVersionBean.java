package com.veldelor.goods.bean;

import java.io.Serializable;

/**
 * Newest app version from the server: version name, release notes, download URL and whether the
 * update is forced.
 */
public class AppVersionBean implements Serializable {

    private String value;
    private String content;
    private String downUrl;
    private boolean enforce;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public boolean isEnforce() {
        return enforce;
    }

    public void setEnforce(boolean enforce) {
        this.enforce = enforce;
    }
}
