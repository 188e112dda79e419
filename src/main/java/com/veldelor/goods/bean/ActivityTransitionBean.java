/*
 * Serializable carrier for a view's width, height, start x and y, and an image url. It is filled
 * either by the five-argument constructor or by the setters, and nothing here checks or converts
 * the values.
 */
package com.veldelor.goods.bean;

import java.io.Serializable;

public class ActivityTransitionBean implements Serializable {
    private int viewWidth;
    private int viewHeight;
    private int viewStartX;
    private int viewStartY;

    public String getImgUrl() {
        return imgUrl;
    }

    public int getViewHeight() {
        return viewHeight;
    }

    public int getViewStartX() {
        return viewStartX;
    }

    public int getViewStartY() {
        return viewStartY;
    }

    public int getViewWidth() {
        return viewWidth;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setViewHeight(int viewHeight) {
        this.viewHeight = viewHeight;
    }

    public void setViewStartX(int viewStartX) {
        this.viewStartX = viewStartX;
    }

    public void setViewStartY(int viewStartY) {
        this.viewStartY = viewStartY;
    }

    public void setViewWidth(int viewWidth) {
        this.viewWidth = viewWidth;
    }

    private String imgUrl;

    public ActivityTransitionBean() {
    }

    /**
     * Arguments go straight into the fields in this order: width, height, start x, start y, image
     * url.
     */
    public ActivityTransitionBean(int viewWidth, int viewHeight, int viewStartX, int viewStartY, String imgUrl) {
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        this.viewStartX = viewStartX;
        this.viewStartY = viewStartY;
        this.imgUrl = imgUrl;
    }
}
