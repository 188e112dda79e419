package com.veldelor.goods.bean;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.veldelor.goods.ui.widget.RoundBackgroundSpan;
import com.veldelor.goods.util.DateTimeUtils;
import com.veldelor.goods.util.MoneyParser;

import java.util.List;

/**
 * A product of the list APIs (search, brand, topic, recommend, billboard lists). The PHP product
 * list mixes vote cards into the same array: such an item has a non-zero itemType and carries the
 * vote fields it inherits from VoteBean; the first item may carry the followed brands instead
 * (id -1 with attentionBrandList).
 */
public class ProductBean extends VoteBean {

    private long id;
    private String name;
    private String brand;
    private String image;
    private String listMark;//列表角标
    private String liveMark;//直播中角标
    private String video;
    private String videoMark;
    private String price;
    private String marketPrice;
    private String invalidPrice;//划线价
    private float discount;
    private String convert_size;
    private String sku;
    private String categoryOne;
    private String categoryTwo;
    private String procType;//商品来源
    private float procDiscount;
    private boolean sold;
    private int onSale;
    private int newSign;
    private String directDesc;
    private String platformPriceType;
    private String coefficient;
    private int ifReasonable;//是否合理 0 否，1 是
    private String modifyBasePrice;//建议价格
    private int ifAllowance;//是否有补差金额
    private int openBargain;//支持议价
    private boolean hasBargain;
    private boolean haveRedPacket;
    private int isSellerBearPromotion;//卖家是否让利
    private String reduceScope;//直降金额
    private String marketingInfo;
    private String marketingSimpleInfo;
    private String giftText;
    private String giftFullText;//满赠描述
    private int subscribeLive;//1 可预约直播
    private String appointDesc;
    private long cutDownTime;
    private List<TodayUpdateAttentionBean.BrandInfoBean> attentionBrandList;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getListMark() {
        return listMark;
    }

    public void setListMark(String listMark) {
        this.listMark = listMark;
    }

    public String getLiveMark() {
        return liveMark;
    }

    public void setLiveMark(String liveMark) {
        this.liveMark = liveMark;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getVideoMark() {
        return videoMark;
    }

    public void setVideoMark(String videoMark) {
        this.videoMark = videoMark;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(String marketPrice) {
        this.marketPrice = marketPrice;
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

    public String getConvert_size() {
        return convert_size;
    }

    public void setConvert_size(String convert_size) {
        this.convert_size = convert_size;
    }

    /**
     * Never null; an absent sku reads as "".
     */
    public String getSku() {
        return sku == null ? "" : sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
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

    public String getProcType() {
        return procType;
    }

    public void setProcType(String procType) {
        this.procType = procType;
    }

    public float getProcDiscount() {
        return procDiscount;
    }

    public void setProcDiscount(float procDiscount) {
        this.procDiscount = procDiscount;
    }

    public boolean isSold() {
        return sold;
    }

    public void setSold(boolean sold) {
        this.sold = sold;
    }

    public int getOnSale() {
        return onSale;
    }

    public void setOnSale(int onSale) {
        this.onSale = onSale;
    }

    /**
     * 限时特价
     */
    public boolean isOnSale() {
        return 1 == onSale;
    }

    public int getNewSign() {
        return newSign;
    }

    public void setNewSign(int newSign) {
        this.newSign = newSign;
    }

    @JSONField(serialize = false)
    public boolean productNew() {
        return 1 == newSign;
    }

    public String getDirectDesc() {
        return directDesc;
    }

    public void setDirectDesc(String directDesc) {
        this.directDesc = directDesc;
    }

    /**
     * Only the exact string "1" counts; null gives false.
     */
    @JSONField(serialize = false)
    public boolean isJapanDirect() {
        return TextUtils.equals("1", directDesc);
    }

    public String getPlatformPriceType() {
        return platformPriceType;
    }

    public void setPlatformPriceType(String platformPriceType) {
        this.platformPriceType = platformPriceType;
    }

    public String getCoefficient() {
        return coefficient;
    }

    public void setCoefficient(String coefficient) {
        this.coefficient = coefficient;
    }

    public int getIfReasonable() {
        return ifReasonable;
    }

    public void setIfReasonable(int ifReasonable) {
        this.ifReasonable = ifReasonable;
    }

    public String getModifyBasePrice() {
        return modifyBasePrice;
    }

    public void setModifyBasePrice(String modifyBasePrice) {
        this.modifyBasePrice = modifyBasePrice;
    }

    public int getIfAllowance() {
        return ifAllowance;
    }

    public void setIfAllowance(int ifAllowance) {
        this.ifAllowance = ifAllowance;
    }

    public int getOpenBargain() {
        return openBargain;
    }

    public void setOpenBargain(int openBargain) {
        this.openBargain = openBargain;
    }

    public boolean isHasBargain() {
        return hasBargain;
    }

    public void setHasBargain(boolean hasBargain) {
        this.hasBargain = hasBargain;
    }

    public boolean isHaveRedPacket() {
        return haveRedPacket;
    }

    public void setHaveRedPacket(boolean haveRedPacket) {
        this.haveRedPacket = haveRedPacket;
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

    public String getGiftText() {
        return giftText;
    }

    public void setGiftText(String giftText) {
        this.giftText = giftText;
    }

    public String getGiftFullText() {
        return giftFullText;
    }

    public void setGiftFullText(String giftFullText) {
        this.giftFullText = giftFullText;
    }

    /**
     * True when there is neither a gift text nor a marketing text to show as a coupon tag.
     */
    @JSONField(serialize = false)
    public boolean noCouponTags() {
        return TextUtils.isEmpty(giftFullText) && TextUtils.isEmpty(marketingInfo);
    }

    @JSONField(serialize = false)
    public boolean hasLivingTag() {
        return !TextUtils.isEmpty(liveMark);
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

    public String getAppointDesc() {
        return appointDesc;
    }

    public void setAppointDesc(String appointDesc) {
        this.appointDesc = appointDesc;
    }

    public long getCutDownTime() {
        return cutDownTime;
    }

    public void setCutDownTime(long cutDownTime) {
        this.cutDownTime = cutDownTime;
    }

    /**
     * Days left until delivery, rounded up; "" unless cutDownTime (seconds) is positive.
     */
    @JSONField(serialize = false)
    public String getRestDeliverDay() {
        if (cutDownTime <= 0) {
            return "";
        }
        return String.valueOf(DateTimeUtils.daysCeil(cutDownTime));
    }

    /**
     * List title: an optional Japan-direct badge, the name, then "/" and the size when there is one.
     */
    @JSONField(serialize = false)
    public SpannableStringBuilder getProductListRichText() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (isJapanDirect()) {
            builder.append(" ").append("日本直邮").append(" ");
            builder.setSpan(new RoundBackgroundSpan(Color.parseColor("#D31703"), Color.WHITE), 0, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.append(" ");
        }
        builder.append(name == null ? "" : name);
        if (!TextUtils.isEmpty(convert_size)) {
            builder.append("/").append(convert_size);
        }
        return builder;
    }

    public List<TodayUpdateAttentionBean.BrandInfoBean> getAttentionBrandList() {
        return attentionBrandList;
    }

    public void setAttentionBrandList(List<TodayUpdateAttentionBean.BrandInfoBean> attentionBrandList) {
        this.attentionBrandList = attentionBrandList;
    }
}
