/*
 * Serializable holder for one long wish-list id, which stays zero until its setter is called.
 */
package com.veldelor.goods.bean;

import java.io.Serializable;

public class CreateWishBean implements Serializable {
    private long wishListId;

    public long getWishListId() {
        return wishListId;
    }

    public void setWishListId(long wishListId) {
        this.wishListId = wishListId;
    }
}
