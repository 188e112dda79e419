/*
 * Serializable pair of an int style code and a header background color string; the color is stored
 * as text and is not parsed or validated here.
 */
package com.veldelor.goods.bean;

import java.io.Serializable;

public class HeaderStyleBean implements Serializable {
    private int style;
    private String headerBgColor;

    public String getHeaderBgColor() {
        return headerBgColor;
    }

    public int getStyle() {
        return style;
    }

    public void setHeaderBgColor(String headerBgColor) {
        this.headerBgColor = headerBgColor;
    }

    public void setStyle(int style) {
        this.style = style;
    }
}
