/*
 * Carries one product of a live-order list and derives the tags and the time label shown with it.
 * Plain fields are filled through setters or by fastjson. The methods marked @JSONField(serialize
 * = false) compute values from those fields and stay out of serialized output. hasLivingTag,
 * hasReduceTag, noCouponTags and hasTags test liveMark, reduceScope, marketingInfo and
 * giftFullText. getLiveTimeText picks a label from liveMark, stockNum, subscribeType and
 * beginTime.
 */
package com.veldelor.goods.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.veldelor.goods.util.DateTimeUtils;

/**
 * There is no explicit constructor, so fields start at Java defaults except orderStatus.
 */
public class LiveOrderProductBean {

    private long productId;
    private String productName;
    private String brandName;
    private String convertSize;
    private String sellPrice;
    private String marketPrice;
    private String productUrl;
    private int stockNum;

    private String giftFullText;

    private String giftText;
    private String marketingInfo;
    private long liveScenesId;
    private long sceneId;
    private int reduceScope;
    /**
     * Stored and exposed but not read by the tag checks below, which use reduceScope.
     */
    private int isReduceScope;
    private int isSellerBearPromotion;
    private String liveMark;//需要当做直播的判断
    private long beginTime;
    private long endTime;
    private int subscribeType;
    /**
     * Starts at 1 rather than 0, so an input that omits this value leaves it at 1.
     */
    private int orderStatus = 1;
    private String activityMark;
    private int newSign;
    private String video;

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getActivityMark() {
        return activityMark;
    }

    public void setActivityMark(String activityMark) {
        this.activityMark = activityMark;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public String getLiveMark() {
        return liveMark;
    }

    /**
     * Excluded from fastjson output; true whenever liveMark is non-null and non-empty.
     */
    @JSONField(serialize = false)
    public boolean hasLivingTag() {
        return !TextUtils.isEmpty(liveMark);
    }

    /**
     * Tests the reduceScope value, not the isReduceScope flag; any positive value counts.
     */
    @JSONField(serialize = false)
    public boolean hasReduceTag() {
        return reduceScope > 0;
    }

    /**
     * True only when both giftFullText and marketingInfo are null or empty. reduceScope is not
     * considered, so a product with reduceScope 5 and no texts still reports no coupon tags.
     */
    @JSONField(serialize = false)
    public boolean noCouponTags() {
        return TextUtils.isEmpty(giftFullText) && TextUtils.isEmpty(marketingInfo);
    }

    public void setLiveMark(String liveMark) {
        this.liveMark = liveMark;
    }

    public int getIsSellerBearPromotion() {
        return isSellerBearPromotion;
    }

    public void setIsSellerBearPromotion(int isSellerBearPromotion) {
        this.isSellerBearPromotion = isSellerBearPromotion;
    }

    public int getIsReduceScope() {
        return isReduceScope;
    }

    public void setIsReduceScope(int isReduceScope) {
        this.isReduceScope = isReduceScope;
    }

    public long getLiveScenesId() {
        return liveScenesId;
    }

    public void setLiveScenesId(long liveScenesId) {
        this.liveScenesId = liveScenesId;
    }

    public long getSceneId() {
        return sceneId;
    }

    public void setSceneId(long sceneId) {
        this.sceneId = sceneId;
    }

    public int getReduceScope() {
        return reduceScope;
    }

    public void setReduceScope(int reduceScope) {
        this.reduceScope = reduceScope;
    }

    public String getMarketingInfo() {
        return marketingInfo;
    }

    public void setMarketingInfo(String marketingInfo) {
        this.marketingInfo = marketingInfo;
    }

    public String getGiftFullText() {
        return giftFullText;
    }

    public void setGiftFullText(String giftFullText) {
        this.giftFullText = giftFullText;
    }

    public String getGiftText() {
        return giftText;
    }

    public void setGiftText(String giftText) {
        this.giftText = giftText;
    }

    public long getProductId() {
        return productId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getConvertSize() {
        return convertSize;
    }

    public void setConvertSize(String convertSize) {
        this.convertSize = convertSize;
    }

    public String getSellPrice() {
        return sellPrice;
    }

    public void setSellPrice(String sellPrice) {
        this.sellPrice = sellPrice;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(String marketPrice) {
        this.marketPrice = marketPrice;
    }

    public String getProductUrl() {
        return productUrl;
    }

    public void setProductUrl(String productUrl) {
        this.productUrl = productUrl;
    }

    public int getStockNum() {
        return stockNum;
    }

    public void setStockNum(int stockNum) {
        this.stockNum = stockNum;
    }

    public int getSubscribeType() {
        return subscribeType;
    }

    public void setSubscribeType(int subscribeType) {
        this.subscribeType = subscribeType;
    }

    /**
     * Widens the int reduceScope to float, so 5 becomes 5.0f, for the greater-than-zero test in
     * hasTags.
     */
    public float getReduceScopeFloat() {
        try {
            return getReduceScope();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * True if any of three tags applies: a positive reduceScope, a non-empty marketingInfo or a
     * non-empty giftFullText. This matches hasReduceTag() || !noCouponTags(); with reduceScope 0
     * and marketingInfo "x" it returns true.
     */
    public boolean hasTags() {
        if (getReduceScopeFloat() > 0) return true;
        if (!TextUtils.isEmpty(getMarketingInfo())) return true;
        if (!TextUtils.isEmpty(getGiftFullText())) return true;
        return false;
    }

    public int getNewSign() {
        return newSign;
    }

    public void setNewSign(int newSign) {
        this.newSign = newSign;
    }

    /**
     * Checks run in order. A live tag, or stock of zero or less, yields an empty label. Otherwise
     * a subscribeType other than 1 yields the fixed pre-booking text. A booked product without a
     * positive beginTime yields an empty label, and only a booked product with a positive
     * beginTime gets its start time formatted.
     */
    @JSONField(serialize = false)
    public String getLiveTimeText() {
        if (hasLivingTag() || stockNum <= 0) return "";
        boolean isReserved = 1 == subscribeType;
        if (!isReserved)
            return "预约后 7 日内上播";
        if (beginTime <= 0)
            return "";
        // beginTime is passed unchanged to DateTimeUtils with the given pattern, and " 开播" is
        // appended to the result.
        return DateTimeUtils.formatDateWithPattern(beginTime, "MM 月 dd 日 HH:mm") + " 开播";
    }
}
