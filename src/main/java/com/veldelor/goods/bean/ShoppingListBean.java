package com.veldelor.goods.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One group of the cart list: a marketing group (its items share a marketing id and the group's
 * router and promotion texts), plain items, or items already sold.
 */
public class ShoppingListBean implements Serializable {
    private List<ShoppingProductBean> items;
    private long marketingId;
    private String marketingInfo;
    private String marketingName;
    private String router;
    private int satisfy;

    public List<ShoppingProductBean> getItems() {
        return items;
    }

    public void setItems(List<ShoppingProductBean> items) {
        this.items = items;
    }

    public long getMarketingId() {
        return marketingId;
    }

    public void setMarketingId(long marketingId) {
        this.marketingId = marketingId;
    }

    public String getMarketingInfo() {
        return marketingInfo;
    }

    public void setMarketingInfo(String marketingInfo) {
        this.marketingInfo = marketingInfo;
    }

    public String getMarketingName() {
        return marketingName;
    }

    public void setMarketingName(String marketingName) {
        this.marketingName = marketingName;
    }

    public String getRouter() {
        return router;
    }

    public void setRouter(String router) {
        this.router = router;
    }

    public int getSatisfy() {
        return satisfy;
    }

    public void setSatisfy(int satisfy) {
        this.satisfy = satisfy;
    }

    /** A group under a marketing activity carries its marketing id. */
    public boolean isMarketingProduct() {
        return marketingId > 0;
    }

    /** A group whose items are all sold. */
    public boolean isSoldProduct() {
        if (items == null || items.isEmpty()) {
            return false;
        }
        for (ShoppingProductBean item : items) {
            if (!item.isSold()) {
                return false;
            }
        }
        return true;
    }

    public boolean isCommonProduct() {
        return !isMarketingProduct() && !isSoldProduct();
    }
}
