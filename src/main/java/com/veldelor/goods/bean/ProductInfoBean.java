package com.veldelor.goods.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.veldelor.goods.util.MoneyParser;

/**
 * A product of the search and filter lists (ProductListBean.product), the wish lists and the
 * limit-promotion lists. The limit-promotion and wish lists name the id, name and image
 * productId, productName and productImage; both names read and fill the same value.
 */
public class ProductInfoBean {

    private long id;
    private String name;
    private String ico;//商品主图
    private String brandName;
    private String degreeName;
    private String sizeName;
    private String convertSize;
    private String firstCategoryId;
    private String categoryOne;
    private String categoryTwo;
    private String categoryThree;
    private String productSku;
    private String price;
    private String sortedPrice;
    private String invalidPrice;//划线价
    private float discount;
    private int stock;
    private int newSign;
    private String activityMark;//活动角标
    private String liveMark;//直播中角标
    private String videoMark;
    private int isSellerBearPromotion;//卖家是否让利
    private String reduceScope;//直降金额
    private String marketingInfo;
    private String marketingSimpleInfo;
    private String giftFullText;//满赠描述
    private int subscribeLive;//1 可预约直播
    private String expId;
    private String requestId;

    public long getId() {
        return id;
    }

    @JSONField(alternateNames = {"productId"})
    public void setId(long id) {
        this.id = id;
    }

    @JSONField(serialize = false)
    public long getProductId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @JSONField(alternateNames = {"productName"})
    public void setName(String name) {
        this.name = name;
    }

    @JSONField(serialize = false)
    public String getProductName() {
        return name;
    }

    public String getIco() {
        return ico;
    }

    @JSONField(alternateNames = {"productImage"})
    public void setIco(String ico) {
        this.ico = ico;
    }

    @JSONField(serialize = false)
    public String getProductImage() {
        return ico;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getDegreeName() {
        return degreeName;
    }

    public void setDegreeName(String degreeName) {
        this.degreeName = degreeName;
    }

    public String getSizeName() {
        return sizeName;
    }

    public void setSizeName(String sizeName) {
        this.sizeName = sizeName;
    }

    public String getConvertSize() {
        return convertSize;
    }

    public void setConvertSize(String convertSize) {
        this.convertSize = convertSize;
    }

    public String getFirstCategoryId() {
        return firstCategoryId;
    }

    public void setFirstCategoryId(String firstCategoryId) {
        this.firstCategoryId = firstCategoryId;
    }

    public String getCategoryOne() {
        return categoryOne == null ? "" : categoryOne;
    }

    public void setCategoryOne(String categoryOne) {
        this.categoryOne = categoryOne;
    }

    public String getCategoryTwo() {
        return categoryTwo == null ? "" : categoryTwo;
    }

    public void setCategoryTwo(String categoryTwo) {
        this.categoryTwo = categoryTwo;
    }

    public String getCategoryThree() {
        return categoryThree == null ? "" : categoryThree;
    }

    public void setCategoryThree(String categoryThree) {
        this.categoryThree = categoryThree;
    }

    public String getProductSku() {
        return productSku;
    }

    public void setProductSku(String productSku) {
        this.productSku = productSku;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSortedPrice() {
        return sortedPrice;
    }

    public void setSortedPrice(String sortedPrice) {
        this.sortedPrice = sortedPrice;
    }

    public String getInvalidPrice() {
        return invalidPrice;
    }

    public void setInvalidPrice(String invalidPrice) {
        this.invalidPrice = invalidPrice;
    }

    public float getDiscount() {
        return discount;
    }

    public void setDiscount(float discount) {
        this.discount = discount;
    }

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    /**
     * No stock left (0 or below) means sold.
     */
    @JSONField(serialize = false)
    public boolean isSold() {
        return stock <= 0;
    }

    public int getNewSign() {
        return newSign;
    }

    public void setNewSign(int newSign) {
        this.newSign = newSign;
    }

    @JSONField(serialize = false)
    public boolean isProductNew() {
        return 1 == newSign;
    }

    public String getActivityMark() {
        return activityMark;
    }

    public void setActivityMark(String activityMark) {
        this.activityMark = activityMark;
    }

    public String getLiveMark() {
        return liveMark;
    }

    public void setLiveMark(String liveMark) {
        this.liveMark = liveMark;
    }

    @JSONField(serialize = false)
    public boolean hasLivingTag() {
        return !TextUtils.isEmpty(liveMark);
    }

    public String getVideoMark() {
        return videoMark;
    }

    public void setVideoMark(String videoMark) {
        this.videoMark = videoMark;
    }

    public int getIsSellerBearPromotion() {
        return isSellerBearPromotion;
    }

    public void setIsSellerBearPromotion(int isSellerBearPromotion) {
        this.isSellerBearPromotion = isSellerBearPromotion;
    }

    @JSONField(serialize = false)
    public boolean isPromotionPrice() {
        return 1 == isSellerBearPromotion;
    }

    public String getReduceScope() {
        return reduceScope;
    }

    public void setReduceScope(String reduceScope) {
        this.reduceScope = reduceScope;
    }

    /**
     * 直降标签: a reduceScope that reads as an amount above 0. Null, "" and "0" give false.
     */
    @JSONField(serialize = false)
    public boolean hasReduceTag() {
        return !TextUtils.isEmpty(reduceScope) && MoneyParser.parseFloat(reduceScope) > 0;
    }

    public String getMarketingInfo() {
        return marketingInfo;
    }

    public void setMarketingInfo(String marketingInfo) {
        this.marketingInfo = marketingInfo;
    }

    public String getMarketingSimpleInfo() {
        return marketingSimpleInfo;
    }

    public void setMarketingSimpleInfo(String marketingSimpleInfo) {
        this.marketingSimpleInfo = marketingSimpleInfo;
    }

    public String getGiftFullText() {
        return giftFullText;
    }

    public void setGiftFullText(String giftFullText) {
        this.giftFullText = giftFullText;
    }

    public int getSubscribeLive() {
        return subscribeLive;
    }

    public void setSubscribeLive(int subscribeLive) {
        this.subscribeLive = subscribeLive;
    }

    @JSONField(serialize = false)
    public boolean enableSubscribeLive() {
        return 1 == subscribeLive;
    }

    public String getExpId() {
        return expId;
    }

    public void setExpId(String expId) {
        this.expId = expId;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }
}
