/*
 * Holds order and payment details together with the WeChat mini program id and path to jump to.
 * The details are the source app, split flag, ordering user, payment id, order type and product
 * count. Every field, including the split flag and productNum, is a String, so they compare as
 * text, for example "1".equals(isSplit) rather than an int test.
 */
package com.veldelor.goods.bean;

public class WxApplets {
    // 来源app
    private String fromApp;
    // 是否拆单的标识（0：不拆单1：拆单）
    private String isSplit;
    // 下单用户id
    private String orderUserId;
    // 支付id
    private String payId;
    // 支付订单类型
    private String payOrderType;
    /**
     * productNum is kept as text; nothing here parses it into a number.
     */
    private String productNum;
    // 跳转地址
    private String wechatPath;
    // 跳转小程序id
    private String wechatUserName;

    public String getFromApp() {
        return fromApp;
    }

    public String getIsSplit() {
        return isSplit;
    }

    public String getOrderUserId() {
        return orderUserId;
    }

    public String getPayId() {
        return payId;
    }

    public String getPayOrderType() {
        return payOrderType;
    }

    public String getProductNum() {
        return productNum;
    }

    public String getWechatPath() {
        return wechatPath;
    }

    public String getWechatUserName() {
        return wechatUserName;
    }

    public void setFromApp(String fromApp) {
        this.fromApp = fromApp;
    }

    public void setIsSplit(String isSplit) {
        this.isSplit = isSplit;
    }

    public void setOrderUserId(String orderUserId) {
        this.orderUserId = orderUserId;
    }

    public void setPayId(String payId) {
        this.payId = payId;
    }

    public void setPayOrderType(String payOrderType) {
        this.payOrderType = payOrderType;
    }

    public void setProductNum(String productNum) {
        this.productNum = productNum;
    }

    public void setWechatPath(String wechatPath) {
        this.wechatPath = wechatPath;
    }

    public void setWechatUserName(String wechatUserName) {
        this.wechatUserName = wechatUserName;
    }
}
