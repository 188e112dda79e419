/*
 * Carries a VIP guide configuration: customer service details (enterprise id, service URL and
 * WeChat number), guide text in two versions, and an image URL. Static constants name the vipType
 * codes and the parameter names vipType, orderId and brandId.
 */
package com.veldelor.goods.bean;

/**
 * The type codes are Strings rather than ints, so they match only through equals. The buy codes
 * run 0 to 2, and the seller submit code continues at 3.
 */
public class VipGuideConfigBean {

    // 购买vip类型：0：支付成功; 1：支付失败;2：订单列表入口
    public static final String BUY_TYPE_PAY_SUCCESS = "0";
    public static final String BUY_TYPE_PAY_FAIL = "1";
    public static final String BUY_TYPE_ORDER_LIST = "2";

    // 代销vip类型 : 3代销商家提交页
    public static final String SELL_TYPE_SELLER_SUBMIT = "3";

    // 参数名称
    public static final String PARAM_TYPE = "vipType";
    /**
     * These are parameter names, not values, alongside PARAM_TYPE above.
     */
    public static final String PARAM_ORDER_ID = "orderId";
    public static final String PARAM_BRAND_ID = "brandId";

    // 客服信息
    private String enterpriseId;
    private String csUrl;
    private String wechatNum;

    // 引导文案和图片
    private String text;
    private String textV2;
    private String imgUrl;

    public String getCsUrl() {
        return csUrl;
    }

    public String getEnterpriseId() {
        return enterpriseId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getText() {
        return text;
    }

    public String getTextV2() {
        return textV2;
    }

    public String getWechatNum() {
        return wechatNum;
    }

    public void setCsUrl(String csUrl) {
        this.csUrl = csUrl;
    }

    public void setEnterpriseId(String enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextV2(String textV2) {
        this.textV2 = textV2;
    }

    public void setWechatNum(String wechatNum) {
        this.wechatNum = wechatNum;
    }
}
