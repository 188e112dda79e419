/*
 * Holds one product entry: brand id and name, type code and label, image, and expected price. JSON
 * annotations rename three fields and exclude two. String getters return "" instead of empty or
 * null values, and getType rewrites type codes 1 and 2 the first time it is read.
 */
package com.veldelor.goods.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.annotation.JSONType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * typeString and productImg are listed in ignores, so they are left out when fastjson handles this
 * bean. brand_id, brand and user_price are mapped onto differently named fields.
 */
@JSONType(ignores = {"typeString", "productImg"})
public class PackOffAddProductBean implements Serializable {


    @JSONField(name = "brand_id")
    private int brand;
    private int type;
    @JSONField(name = "brand")
    private String brandString;
    private String typeString;
    private String productImg;
    @JSONField(name = "user_price")
    private float expectPrice;

    public int getBrand() {
        return brand;
    }

    public String getBrandString() {
        return TextUtils.isEmpty(brandString) ? "" : brandString;
    }

    public float getExpectPrice() {
        return expectPrice;
    }

    // Always returns a new one-element list built from the raw productImg field, so the list
    // contains null when no image was set. Unlike getProductImg, it does not fall back to "".
    public List<String> getImages() {
        List<String> images = new ArrayList<>();
        images.add(productImg);
        return images;
    }

    public String getProductImg() {
        return TextUtils.isEmpty(productImg) ? "" : productImg;
    }

    public int getType() { // 1 -> 78, 2 -> 8; the converted value is kept
        if (type == 1) type = 78;
        else if (type == 2) type = 8;
        return type;
    }

    public String getTypeString() {
        return TextUtils.isEmpty(typeString) ? "" : typeString;
    }

    public void setBrand(int brand) {
        this.brand = brand;
    }

    public void setBrandString(String brandString) {
        this.brandString = brandString;
    }

    public void setExpectPrice(float expectPrice) {
        this.expectPrice = expectPrice;
    }


    public void setProductImg(String productImg) {
        this.productImg = productImg;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTypeString(String typeString) {
        this.typeString = typeString;
    }
}
