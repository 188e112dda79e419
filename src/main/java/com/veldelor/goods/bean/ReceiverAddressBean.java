package com.veldelor.goods.bean;

import java.io.Serializable;

/**
 * The address a consigned parcel goes to (the receiving warehouse): contact name, phone and the
 * full address text. Passed between screens as a Serializable.
 */
public class ReceiverAddressBean implements Serializable {
    private String name;
    private String mobile;
    private String address;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
