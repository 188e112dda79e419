/*
 * Serializable holder for a single wish name string, with a getter and setter.
 */
package com.veldelor.goods.bean;

import java.io.Serializable;

public class WishNameBean implements Serializable {
    private String wishName;

    public String getWishName() {
        return wishName;
    }

    public void setWishName(String wishName) {
        this.wishName = wishName;
    }
}
