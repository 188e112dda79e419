package com.veldelor.goods.bean;

import java.io.Serializable;

/**
 * A product on sale that is like a consigned one, shown for price reference: picture, brand, price
 * and market price (prices as the server's text).
 */
public class SellSimilarProductBean implements Serializable {
    private long id;
    private String image;
    private String brand;
    private String price;
    private String marketPrice;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(String marketPrice) {
        this.marketPrice = marketPrice;
    }
}
