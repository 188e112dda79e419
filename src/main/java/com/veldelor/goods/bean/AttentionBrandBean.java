package com.veldelor.goods.bean;

/**
 * A brand in the user's followed-brands list, with its count of new products.
 */
public class AttentionBrandBean {

    private long brandId;
    private String name;
    private String logo;
    private String gradeName;//品牌等级
    private String giftDesc;//优惠券
    private int putOnNumber;//上新数量
    private String router;
    private boolean attention;//已关注

    public long getBrandId() {
        return brandId;
    }

    public void setBrandId(long brandId) {
        this.brandId = brandId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public String getGiftDesc() {
        return giftDesc;
    }

    public void setGiftDesc(String giftDesc) {
        this.giftDesc = giftDesc;
    }

    public int getPutOnNumber() {
        return putOnNumber;
    }

    public void setPutOnNumber(int putOnNumber) {
        this.putOnNumber = putOnNumber;
    }

    public String getRouter() {
        return router;
    }

    public void setRouter(String router) {
        this.router = router;
    }

    public boolean isAttention() {
        return attention;
    }

    public void setAttention(boolean attention) {
        this.attention = attention;
    }

    /**
     * Flips the follow state after the server accepted a follow or unfollow.
     */
    public void changeAttention() {
        attention = !attention;
    }
}
