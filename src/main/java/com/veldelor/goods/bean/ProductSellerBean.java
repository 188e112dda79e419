/*
 * Holds a seller's id, picture, route string, nickname, type, size-privacy flag and authentication
 * text as a plain data bean, filled either by setters or by the four-argument constructor. The
 * only derived value is hasAttention, which is computed from sellerType.
 */
package com.veldelor.goods.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class ProductSellerBean {
    private long sellerId;
    private String sellerPic;
    private String sellerRouter;
    private String sellerNickname;
    private int sellerType;
    private int sizePrivacy;

    private String authDesc;

    public ProductSellerBean() {
    }

    /**
     * Leaves sellerType, sizePrivacy and authDesc at their defaults of 0, 0 and null, so
     * hasAttention stays false until setSellerType is called.
     */
    public ProductSellerBean(long sellerId, String sellerPic, String sellerNickname, String sellerRouter) {
        this.sellerId = sellerId;
        this.sellerPic = sellerPic;
        this.sellerNickname = sellerNickname;
        this.sellerRouter = sellerRouter;
    }

    public String getAuthDesc() {
        return authDesc;
    }

    public long getSellerId() {
        return sellerId;
    }

    public String getSellerNickname() {
        return sellerNickname;
    }

    public String getSellerPic() {
        return sellerPic;
    }

    public String getSellerRouter() {
        return sellerRouter;
    }

    public int getSellerType() {
        return sellerType;
    }

    public int getSizePrivacy() {
        return sizePrivacy;
    }

    /**
     * serialize = false keeps fastjson from writing an extra hasAttention field. The method is
     * true only for sellerType 2, so 0, 1 or any other value gives false.
     */
    @JSONField(serialize = false)
    public boolean hasAttention(){
        return sellerType == 2;
    }

    public void setAuthDesc(String authDesc) {
        this.authDesc = authDesc;
    }

    public void setSellerId(long sellerId) {
        this.sellerId = sellerId;
    }

    public void setSellerNickname(String sellerNickname) {
        this.sellerNickname = sellerNickname;
    }

    public void setSellerPic(String sellerPic) {
        this.sellerPic = sellerPic;
    }

    public void setSellerRouter(String sellerRouter) {
        this.sellerRouter = sellerRouter;
    }

    public void setSellerType(int sellerType) {
        this.sellerType = sellerType;
    }

    public void setSizePrivacy(int sizePrivacy) {
        this.sizePrivacy = sizePrivacy;
    }
}
