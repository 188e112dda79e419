/*
 * A serializable delivery address: recipient, contact numbers, courier tracking fields, Region
 * objects and plain name strings for province, city and district, and an isDefault integer flag.
 */
package com.veldelor.goods.bean;

import java.io.Serializable;

public class Address implements Serializable {
    public int id;
    public String consignee;
    public String mobile;
    public String phone;
    public String emsNo;
    public String emsName;
    public Region province;
    public Region city;
    public Region district;
    public String address;
    public String zipcode;
    public String provinceName;
    public String cityName;
    public String districtName;
    public int isDefault;
}
