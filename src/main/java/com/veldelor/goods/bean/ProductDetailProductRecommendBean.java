package com.veldelor.goods.bean;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

/**
 * A product recommended on the product detail page.
 */
public class ProductDetailProductRecommendBean {
    private long id;
    private String name;
    private String brand;
    private String image;
    private String convert_size;
    private float price;
    private float marketPrice;
    private boolean sold;
    private boolean isNew;
    private boolean onSale;
    private boolean haveRedPacket;
    private String marketingInfo;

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

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getConvert_size() {
        return convert_size;
    }

    public void setConvert_size(String convert_size) {
        this.convert_size = convert_size;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public float getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(float marketPrice) {
        this.marketPrice = marketPrice;
    }

    public boolean isSold() {
        return sold;
    }

    public void setSold(boolean sold) {
        this.sold = sold;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }

    public boolean isOnSale() {
        return onSale;
    }

    public void setOnSale(boolean onSale) {
        this.onSale = onSale;
    }

    public boolean isHaveRedPacket() {
        return haveRedPacket;
    }

    public void setHaveRedPacket(boolean haveRedPacket) {
        this.haveRedPacket = haveRedPacket;
    }

    public String getMarketingInfo() {
        return marketingInfo;
    }

    public void setMarketingInfo(String marketingInfo) {
        this.marketingInfo = marketingInfo;
    }

    /** The list title: the name, then the converted size after a slash. */
    public SpannableStringBuilder getProductListRichText(Context context) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (name != null) {
            builder.append(name);
        }
        if (!TextUtils.isEmpty(convert_size)) {
            builder.append("/").append(convert_size);
        }
        return builder;
    }
}
