/*
 * Serializable holder for a cart id string and a boolean flag. Note that the flag's setter is
 * named setIsGoBindRebate while its getter is isGoBindRebate.
 */
package com.veldelor.goods.bean;

import java.io.Serializable;

public class OneKeyCommitBean implements Serializable {
    private String cartId;
    private boolean isGoBindRebate;


    public String getCartId() {
        return cartId;
    }

    public boolean isGoBindRebate() {
        return isGoBindRebate;
    }

    public void setCartId(String cartId) {
        this.cartId = cartId;
    }

    public void setIsGoBindRebate(boolean isGoBindRebate) {
        this.isGoBindRebate = isGoBindRebate;
    }
}
