/*
 * Aggregates everything a product detail view needs: brand, item detail, attributes, Q&A, seller
 * and seller profile, tags, seckill, experience, customer manager and a coupon. Derived getters
 * such as checkBargain, hasSetSize and the getUser* size and career methods read the nested detail
 * and sellerExtend beans. They are marked serialize=false so they are not written back out as
 * JSON. getSeckill lazily fills its field, while isSeckillProduct reads the field directly.
 */
package com.veldelor.goods.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.veldelor.goods.app.AppGlobals;

import java.util.List;

public class ProductDetailDataBean {
    private ProductBrandBean brand;             //品牌信息
    private ProductDetailBean detail;           //商品信息
    /**
     * The annotation binds attr to the JSON key productAttr. That is the same key the productAttr
     * field's own accessors map to by name, so both fields are tied to one key.
     */
    @JSONField(name = "productAttr")
    private List<ProductAttrBean> attr;                 //商品属性
    private List<ProductAttrBean> productAttr;
    private List<ProductQuestionBean> question;          //商品问答
    private ProductSellerBean seller;            //卖主信息
    private UserExtendInfo sellerExtend;
    private List<TopicTag> tagItems;
    private SeckillInfo seckill;
    private ProductDetailExperienceBean experience;
    private CustomManagerInfo customManagerInfo;
    private SpecialCouponBean castSurely;

    /**
     * Customer-manager contact data. isSuperVip derives a flag from the contact fields.
     */
    public static class CustomManagerInfo {
        private String wechat;//客户微信
        private String image;
        private String wechatUrl;
        private String wechatWorkId;

        public String getImage() {
            return image;
        }

        public String getWechat() {
            return wechat;
        }

        public String getWechatUrl() {
            return wechatUrl;
        }

        public String getWechatWorkId() {
            return wechatWorkId;
        }

        @JSONField(serialize = false)
        public boolean isSuperVip() {
            // True only when both wechat and image are non-empty. For example, wechat "abc" with
            // an empty image gives false.
            return !TextUtils.isEmpty(wechat) && !TextUtils.isEmpty(image);
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setWechat(String wechat) {
            this.wechat = wechat;
        }

        public void setWechatUrl(String wechatUrl) {
            this.wechatUrl = wechatUrl;
        }

        public void setWechatWorkId(String wechatWorkId) {
            this.wechatWorkId = wechatWorkId;
        }
    }

    public ProductBrandBean getBrand() {
        return brand;
    }

    public ProductDetailBean getDetail() {
        return detail;
    }

    public List<ProductAttrBean> getAttr() {
        return attr;
    }

    public List<ProductQuestionBean> getQuestion() {
        return question;
    }

    public ProductSellerBean getSeller() {
        return seller;
    }

    public List<ProductAttrBean> getProductAttr() {
        return productAttr;
    }

    public UserExtendInfo getSellerExtend() {
        return sellerExtend;
    }

    public List<TopicTag> getTagItems() {
        return tagItems;
    }

    public ProductDetailExperienceBean getExperience() {
        return experience;
    }

    public CustomManagerInfo getCustomManagerInfo() {
        return customManagerInfo;
    }

    public SpecialCouponBean getCastSurely() {
        return castSurely;
    }

    /**
     * Returns null when detail is absent. Otherwise it returns whatever detail holds, which may
     * itself be null.
     */
    public ProductDetailLiveInfoBean getLiveInfo() {
        if (null != detail) {
            return detail.getLiveInfo();
        }
        return null;
    }

    /**
     * Never returns null. On the first call with no seckill data it creates an empty SeckillInfo
     * and stores it, so later calls get that same instance.
     */
    public SeckillInfo getSeckill() {
        if (null == seckill) {
            seckill = new SeckillInfo();
        }
        return seckill;
    }

    @JSONField(serialize = false)
    public String checkBargain() {
        if (null == detail) return "";

        if (detail.hasBargain()) {
            return "议价中";
        }
        if (detail.isHasValidBargain()) {
            return "商品主人已同意过你的议价";
        }
        // A missing user is treated as id 0. getSellerId also returns 0 without a seller, so with
        // no user and no seller the self-product message is returned.
        UserBean currentUser = AppGlobals.user;
        if (((null == currentUser ? 0 : currentUser.getId()) == getSellerId())) {
            return "不能对自己的商品议价哦";
        }
        // A count of zero or below blocks the bargain, so a negative count behaves like zero.
        if (detail.getBargainNum() <= 0) {
            return "今天不能再对该商品议价啦";
        }
        if (!detail.isHasBargainAuth()) {
            return "你没有议价权限";
        }
        if (detail.isBargainLock()) {
            return "暂不能议价";
        }
        if (detail.isOnSale()) {
            return "特价商品不能议价";
        }
        return "";
    }

    /**
     * Returns 0 when seller is null. checkBargain compares against this value.
     */
    public long getSellerId() {
        return seller != null ? seller.getSellerId() : 0;
    }

    public void setAttr(List<ProductAttrBean> attr) {
        this.attr = attr;
    }

    public void setBrand(ProductBrandBean brand) {
        this.brand = brand;
    }

    public void setCustomManagerInfo(CustomManagerInfo customManagerInfo) {
        this.customManagerInfo = customManagerInfo;
    }

    public void setDetail(ProductDetailBean detail) {
        this.detail = detail;
    }

    public void setExperience(ProductDetailExperienceBean experience) {
        this.experience = experience;
    }

    public void setProductAttr(List<ProductAttrBean> productAttr) {
        this.productAttr = productAttr;
    }

    public void setQuestion(List<ProductQuestionBean> question) {
        this.question = question;
    }

    public void setSeckill(SeckillInfo seckill) {
        this.seckill = seckill;
    }

    public void setSeller(ProductSellerBean seller) {
        this.seller = seller;
    }

    public void setSellerExtend(UserExtendInfo sellerExtend) {
        this.sellerExtend = sellerExtend;
    }

    public void setCastSurely(SpecialCouponBean castSurely) {
        this.castSurely = castSurely;
    }

    public void setTagItems(List<TopicTag> tagItems) {
        this.tagItems = tagItems;
    }

    /**
     * True if any one of these is present: a height that is non-empty and not "0", a top size, a
     * bottom size or a shoe size. For example, height "0" with shoe "42" returns true. With
     * sellerExtend null it returns false.
     */
    public boolean hasSetSize() {
        if (null == sellerExtend)
            return false;

        // "0" counts as no height. A blank height and "0" both fall through to the size checks.
        if (!TextUtils.isEmpty(sellerExtend.getHeight()) && !TextUtils.equals(sellerExtend.getHeight(), "0"))
            return true;

        if (!TextUtils.isEmpty(getUserClothesSize()))
            return true;

        if (!TextUtils.isEmpty(getUserDownClothesSize()))
            return true;

        return !TextUtils.isEmpty(getUserShoeSize());
    }

    @JSONField(serialize = false)
    public String getUserHeight() {
        // Returns "" only when sellerExtend is null. A profile with no height set can still yield
        // null.
        if (null == sellerExtend) {
            return "";
        }
        return sellerExtend.getHeight();
    }

    @JSONField(serialize = false)
    public String getUserClothesSize() {
        // Both sellerExtend and its size object are checked. This avoids a NullPointerException
        // when the profile exists but has no size data.
        if (null == sellerExtend || null == sellerExtend.getSize()) {
            return "";
        }
        return sellerExtend.getSize().getClothes();
    }

    @JSONField(serialize = false)
    public String getUserDownClothesSize() {
        if (null == sellerExtend || null == sellerExtend.getSize()) {
            return "";
        }
        return sellerExtend.getSize().getDownClothes();
    }

    @JSONField(serialize = false)
    public String getUserShoeSize() {
        if (null == sellerExtend || null == sellerExtend.getSize()) {
            return "";
        }
        return sellerExtend.getSize().getShoe();
    }

    @JSONField(serialize = false)
    public String getUserCareer() {
        // Like the other profile readers, it falls back to "" only for a missing profile, not for
        // a missing occupation.
        if (null == sellerExtend) {
            return "";
        }
        return sellerExtend.getOccupation();
    }

    @JSONField(serialize = false)
    public boolean isSeckillProduct() {
        // Reads the field rather than calling getSeckill, so checking does not create a
        // placeholder. A missing seckill, or a scene id of 0 or below, gives false.
        SeckillInfo seckillInfo = seckill;
        return seckillInfo != null && seckillInfo.getSeckillSceneId() > 0;
    }

    /**
     * Declaring the two-argument constructor removes Java's implicit no-argument one. The explicit
     * empty constructor keeps a no-argument way to create tags.
     */
    public static class TopicTag {
        private long tagId;
        private String tagName;

        public TopicTag() {

        }

        public TopicTag(long tagId, String tagName) {
            this.tagId = tagId;
            this.tagName = tagName;
        }

        public long getTagId() {
            return tagId;
        }

        public String getTagName() {
            return tagName;
        }

        public void setTagId(long tagId) {
            this.tagId = tagId;
        }

        public void setTagName(String tagName) {
            this.tagName = tagName;
        }
    }
}
