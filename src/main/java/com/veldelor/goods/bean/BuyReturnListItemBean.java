package com.veldelor.goods.bean;

/**
 * One row of the buyer's return orders: the return and the product it returns.
 */
public class BuyReturnListItemBean {

    private long returnId;
    private String returnSKU;//退货单号
    private String productIco;
    private String brandName;
    private String categoryName;
    private String productSize;
    private int newSign;//1 全新
    private String sellPrice;
    private String marketPrice;

    public long getReturnId() {
        return returnId;
    }

    public void setReturnId(long returnId) {
        this.returnId = returnId;
    }

    public String getReturnSKU() {
        return returnSKU;
    }

    public void setReturnSKU(String returnSKU) {
        this.returnSKU = returnSKU;
    }

    public String getProductIco() {
        return productIco;
    }

    public void setProductIco(String productIco) {
        this.productIco = productIco;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getProductSize() {
        return productSize;
    }

    public void setProductSize(String productSize) {
        this.productSize = productSize;
    }

    public int getNewSign() {
        return newSign;
    }

    public void setNewSign(int newSign) {
        this.newSign = newSign;
    }

    public String getSellPrice() {
        return sellPrice;
    }

    public void setSellPrice(String sellPrice) {
        this.sellPrice = sellPrice;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(String marketPrice) {
        this.marketPrice = marketPrice;
    }
}
