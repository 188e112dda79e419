package com.veldelor.goods.bean;

import java.io.Serializable;

/**
 * The number of products in the user's shopping cart, shown as the cart icon's badge.
 */
public class ShoppingCartBadgeBean implements Serializable {
    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
