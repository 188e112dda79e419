package com.veldelor.goods.bean.web;

/**
 * The "addressChanged" message from a web page: which address changed and how
 * (addressChangeType 0: changed, 1: deleted).
 */
public class AddressUpData {
    private String miniAddressId;
    private int addressChangeType;

    public String getMiniAddressId() {
        return miniAddressId;
    }

    public void setMiniAddressId(String miniAddressId) {
        this.miniAddressId = miniAddressId;
    }

    public int getAddressChangeType() {
        return addressChangeType;
    }

    public void setAddressChangeType(int addressChangeType) {
        this.addressChangeType = addressChangeType;
    }
}
