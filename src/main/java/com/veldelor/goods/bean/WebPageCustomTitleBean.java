/*
 * Serializable holder for one custom web page title string, with a plain getter and setter.
 */
package com.veldelor.goods.bean;

import java.io.Serializable;

public class WebPageCustomTitleBean implements Serializable {
    private String customTitle;

    public String getCustomTitle() {
        return customTitle;
    }

    public void setCustomTitle(String customTitle) {
        this.customTitle = customTitle;
    }
}
