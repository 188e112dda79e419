/*
 * Bundles a search keyword, wish list name, filter string and integer source type as wish list
 * parameters. It is Serializable and can be built empty and filled with setters, or all at once
 * with the four-argument constructor.
 */
package com.veldelor.goods.bean;

import java.io.Serializable;

public class WishListParamBean implements Serializable{

    private String keyword;
    private String wishName;
    private String wishFilterStr;

    private int sourceType;

    /**
     * Leaves the strings null and sourceType 0.
     */
    public WishListParamBean() {
    }

    /**
     * Stores the arguments as given, with no null or range checks.
     */
    public WishListParamBean(String keyword, String wishName, String wishFilterStr, int sourceType) {
        this.keyword = keyword;
        this.wishName = wishName;
        this.wishFilterStr = wishFilterStr;
        this.sourceType = sourceType;
    }

    public String getKeyword() {
        return keyword;
    }

    public int getSourceType() {
        return sourceType;
    }

    public String getWishFilterStr() {
        return wishFilterStr;
    }

    public String getWishName() {
        return wishName;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setWishFilterStr(String wishFilterStr) {
        this.wishFilterStr = wishFilterStr;
    }

    public void setWishName(String wishName) {
        this.wishName = wishName;
    }
}
