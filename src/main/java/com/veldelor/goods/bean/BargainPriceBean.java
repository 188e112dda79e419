/*
 * Holds one price-negotiation record: the item's prices as strings, a status code, stock and a
 * countdown timestamp, plus image, category and brand text. fastjson's @JSONField(serialize =
 * false) marks the derived getters getStatusText, hasCountDown, isAgreeBargain and isSold, so they
 * are left out when the bean is written to JSON. The plain getters and setters carry the stored
 * fields.
 */
package com.veldelor.goods.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class BargainPriceBean {
    //议价id
    private long id;
    private String sellPrice;
    private String bargainPrice;
    //商品当前售价
    private String currentPrice;
    //议价状态
    private int status;
    //商品库存
    private int stock;
    //倒计时时间戳
    private long bargainDownTime;
    //商品图片
    private String ico;
    //一级分类
    private String categoryOne;
    //二级分类
    private String categoryTwo;
    //商品品牌
    private String brand;
    private String bandType;
    private String sku;

    public BargainPriceBean() {
    }

    public String getBandType() {
        return bandType;
    }

    /**
     * Fills only status and the two prices, and every other field keeps its Java default. Stock is
     * therefore 0, and isSold returns true for such an instance.
     */
    public BargainPriceBean(int status, String sellPrice, String bargainPrice) {
        this.status = status;
        this.sellPrice = sellPrice;
        this.bargainPrice = bargainPrice;
    }

    public long getBargainDownTime() {
        return bargainDownTime;
    }

    public String getBargainPrice() {
        return bargainPrice;
    }

    public String getBrand() {
        return brand;
    }

    public String getCategoryOne() {
        return categoryOne;
    }

    public String getCategoryTwo() {
        return categoryTwo;
    }

    public String getCurrentPrice() {
        return currentPrice;
    }

    public String getIco() {
        return ico;
    }

    public long getId() {
        return id;
    }

    public String getSellPrice() {
        return sellPrice;
    }

    public String getSku() {
        return sku;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Returns text for status 0 to 3 and the empty string for any other code. Status 2 appends an
     * HTML font fragment with the current price: currentPrice "99" gives the rejection text
     * followed by <font color='#FF5C00'>¥99</font>, and a null currentPrice is concatenated as
     * "null".
     */
    @JSONField(serialize = false)
    public String getStatusText() {
        String textStatus = "";
        switch (status) {
            case 0:
                textStatus = "议价中";
                break;
            case 1:
                textStatus = "卖家已同意";
                break;
            case 2:
                textStatus = "卖家已拒绝 " +
                        "商品现价 <font color='#FF5C00'>" + "¥" + currentPrice + "</font>";
                break;
            case 3:
                textStatus = "卖家超时未处理";
                break;
        }
        return textStatus;
    }


    public int getStock() {
        return stock;
    }

    /**
     * Returns false for every instance; bargainDownTime is not read here.
     */
    @JSONField(serialize = false)
    public boolean hasCountDown() {
        return false;
    }

    /**
     * True only for status 1; every other code, including the default 0, gives false.
     */
    @JSONField(serialize = false)
    public boolean isAgreeBargain() {
        return 1 == status;
    }

    /**
     * Only a stock of exactly 0 counts as sold, so negative values return false.
     */
    @JSONField(serialize = false)
    public boolean isSold() {
        return stock == 0;
    }

    public void setBandType(String bandType) {
        this.bandType = bandType;
    }

    public void setBargainDownTime(long bargainDownTime) {
        this.bargainDownTime = bargainDownTime;
    }

    public void setBargainPrice(String bargainPrice) {
        this.bargainPrice = bargainPrice;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setCategoryOne(String categoryOne) {
        this.categoryOne = categoryOne;
    }

    public void setCategoryTwo(String categoryTwo) {
        this.categoryTwo = categoryTwo;
    }

    public void setCurrentPrice(String currentPrice) {
        this.currentPrice = currentPrice;
    }

    public void setIco(String ico) {
        this.ico = ico;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setSellPrice(String sellPrice) {
        this.sellPrice = sellPrice;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }
}
