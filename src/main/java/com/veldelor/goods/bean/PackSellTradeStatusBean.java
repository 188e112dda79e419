package com.veldelor.goods.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Trade progress of a consigned product that was sold. status 0: nothing done yet, 1: the buyer
 * paid, 2: paid and received. payTime and receiveTime are 0 until that step happened.
 */
public class PackSellTradeStatusBean implements Serializable {
    private List<String> images;
    private String brand;
    private String type;
    private int status;
    private String userGain;
    private long payTime;
    private long receiveTime;

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    /** The first picture, or null without pictures. */
    public String getFirstImageUrl() {
        return images == null || images.isEmpty() ? null : images.get(0);
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUserGain() {
        return userGain;
    }

    public void setUserGain(String userGain) {
        this.userGain = userGain;
    }

    public long getPayTime() {
        return payTime;
    }

    public void setPayTime(long payTime) {
        this.payTime = payTime;
    }

    public long getReceiveTime() {
        return receiveTime;
    }

    public void setReceiveTime(long receiveTime) {
        this.receiveTime = receiveTime;
    }
}
