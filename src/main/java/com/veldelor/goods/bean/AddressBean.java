package com.veldelor.goods.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.veldelor.goods.util.StringMaskUtil;

import java.io.Serializable;

/**
 * A delivery address of the user. province, city and district carry the region id the server
 * stores and the name shown.
 */
public class AddressBean implements Serializable {

    private long id;
    private String consignee;
    private String phone;
    private String mobile;
    private Region province;
    private Region city;
    private Region district;
    private String address;
    private String zipcode;
    private int isDefault;
    private int isUse;
    private String errorMessage;
    private String sendErrorMessage;
    /**
     * The whole address as one text, for addresses that come without regions (return and sell
     * order addresses).
     */
    private String regionAddress;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public Region getProvince() {
        return province;
    }

    public void setProvince(Region province) {
        this.province = province;
    }

    public Region getCity() {
        return city;
    }

    public void setCity(Region city) {
        this.city = city;
    }

    public Region getDistrict() {
        return district;
    }

    public void setDistrict(Region district) {
        this.district = district;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getZipcode() {
        return zipcode;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    public int getIsUse() {
        return isUse;
    }

    public void setIsUse(int isUse) {
        this.isUse = isUse;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getSendErrorMessage() {
        return sendErrorMessage;
    }

    public void setSendErrorMessage(String sendErrorMessage) {
        this.sendErrorMessage = sendErrorMessage;
    }

    public String getRegionAddress() {
        return regionAddress;
    }

    public void setRegionAddress(String regionAddress) {
        this.regionAddress = regionAddress;
    }

    /** "province city district", the names joined by spaces; a missing region is left out. */
    @JSONField(serialize = false)
    public String getArea() {
        return join(" ", regionName(province), regionName(city), regionName(district));
    }

    /** The street part alone. */
    @JSONField(serialize = false)
    public String getAddressDetailNew() {
        return address == null ? "" : address;
    }

    /** The whole address on one line: the region text when set, else area and street. */
    @JSONField(serialize = false)
    public String getAddressDetail() {
        if (!TextUtils.isEmpty(regionAddress)) return regionAddress;
        return join(" ", getArea(), address);
    }

    /** The whole address written without spaces, as the SF Express forms take it. */
    @JSONField(serialize = false)
    public String getSFAddressDetail() {
        if (!TextUtils.isEmpty(regionAddress)) return regionAddress;
        return join("", regionName(province), regionName(city), regionName(district), address);
    }

    @JSONField(serialize = false)
    public String getNameMobile() {
        return consignee + " " + StringMaskUtil.checkNotEmptySafely(mobile);
    }

    private static String regionName(Region region) {
        return region == null ? null : region.getName();
    }

    private static String join(String separator, String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (TextUtils.isEmpty(part)) continue;
            if (sb.length() > 0) sb.append(separator);
            sb.append(part);
        }
        return sb.toString();
    }

    public static class Region implements Serializable {
        private long id;
        private String name;

        public Region() {
        }

        public Region(long id, String name) {
            this.id = id;
            this.name = name;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
