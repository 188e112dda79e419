/*
 * Represents a wish list with an id, a name, products, a filter string and a list of integer tag
 * codes. hasNews, hasReduce and hasLiving each test that tag list for one code.
 */
package com.veldelor.goods.bean;

import java.io.Serializable;
import java.util.List;

public class WishListBean implements Serializable {
    private long wishListId;
    private String wishListName;
    private List<ProductInfoBean> productList;
    /**
     * The three has methods check for codes 1, 2 and 3; other values are kept but not interpreted
     * here.
     */
    private List<Integer> tagList;
    private String withListFilterStr;


    public List<ProductInfoBean> getProductList() {
        return productList;
    }

    public List<Integer> getTagList() {
        return tagList;
    }

    public long getWishListId() {
        return wishListId;
    }

    public String getWishListName() {
        return wishListName;
    }

    public String getWithListFilterStr() {
        return withListFilterStr;
    }

    //更新
    public boolean hasNews() {
        // The int literal autoboxes to Integer, so contains matches an element equal to Integer 1,
        // and a null list gives false instead of throwing. For tagList [2, 3] this returns false,
        // while hasReduce and hasLiving return true.
        return tagList != null && tagList.contains(1);
    }

    //降价
    public boolean hasReduce() {
        return tagList != null && tagList.contains(2);
    }

    //在售
    public boolean hasLiving() {
        return tagList != null && tagList.contains(3);
    }

    public void setProductList(List<ProductInfoBean> productList) {
        this.productList = productList;
    }

    public void setTagList(List<Integer> tagList) {
        this.tagList = tagList;
    }

    public void setWishListId(long wishListId) {
        this.wishListId = wishListId;
    }

    public void setWishListName(String wishListName) {
        this.wishListName = wishListName;
    }

    public void setWithListFilterStr(String withListFilterStr) {
        this.withListFilterStr = withListFilterStr;
    }
}
