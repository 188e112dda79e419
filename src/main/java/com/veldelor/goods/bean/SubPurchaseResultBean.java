/*
 * Carries the result of adding an item to an order: an ext_code flag, an image, a price string, a
 * cart id and a rebate-binding flag. isSubPurchased turns the code into a boolean.
 */
package com.veldelor.goods.bean;

public class SubPurchaseResultBean {
    /* 出参:
            ext_code：是否成功加单 0:否 1:是
            img：加单商品主图URL*/

    private int ext_code;
    private String img;
    private String wellPrice;
    private String cartId;

    private boolean isGoBindRebate;

    public boolean isGoBindRebate() {
        return isGoBindRebate;
    }

    public void setIsGoBindRebate(boolean isGoBindRebate) {
        this.isGoBindRebate = isGoBindRebate;
    }

    public String getCartId() {
        return cartId;
    }

    public void setCartId(String cartId) {
        this.cartId = cartId;
    }

    /**
     * Builds a result with only the code set, leaving the strings null and isGoBindRebate false.
     */
    public SubPurchaseResultBean(int ext_code) {
        this.ext_code = ext_code;
    }

    public SubPurchaseResultBean() {

    }

    public int getExt_code() {
        return ext_code;
    }

    /**
     * Only the value 1 counts as added; 0, 2 or -1 all give false.
     */
    public boolean isSubPurchased() {
        return ext_code == 1;
    }

    public void setExt_code(int ext_code) {
        this.ext_code = ext_code;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getWellPrice() {
        return wellPrice;
    }

    public void setWellPrice(String wellPrice) {
        this.wellPrice = wellPrice;
    }
}
