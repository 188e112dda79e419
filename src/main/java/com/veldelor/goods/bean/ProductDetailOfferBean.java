/*
 * Describes the offers shown for a product. It covers coupon text, a price after discount, the
 * brand and category scopes, a new-user flag, the received and optimal gift data, and a
 * full-amount-minus-amount marketing rule. Apart from isNewUser, which turns the int flag into a
 * boolean, every member plainly stores or returns a value.
 */
package com.veldelor.goods.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class ProductDetailOfferBean {

    /**
     * Coupon fields are all strings, including the amount. Numeric work needs parsing by the
     * caller.
     */
    private String couponType;
    private String couponName;
    private String couponDesc;
    private String couponAmount;

    /**
     * Because the field is named getPrice, its accessors become getGetPrice and setGetPrice.
     */
    private float getPrice;

    /**
     * Both scope lists stay null when never set.
     */
    private List<String> brand;
    private List<String> topCategory;

    /**
     * Stored as an int and turned into a boolean by isNewUser.
     */
    private int isNewUser;
    private long receiveGiftId;

    /**
     * The optimal gift group. Its received flag is an int with no boolean helper here, so callers
     * compare the value themselves.
     */
    private long optimalGiftId;
    private String optimalGiftDesc;
    private float optimalGiftValue;
    private int optimalGiftIsReceived;

    private String marketingDesc;
    private String marketingRouter;
    /**
     * Float values cannot hold most decimal amounts exactly; 0.1, for example, is stored
     * approximately. Displaying sums or differences of these can show rounding digits.
     */
    private float marketingFullValue;
    private float marketingSubValue;

    public List<String> getBrand() {
        return brand;
    }

    public String getCouponAmount() {
        return couponAmount;
    }

    public String getCouponDesc() {
        return couponDesc;
    }

    public String getCouponName() {
        return couponName;
    }

    public String getCouponType() {
        return couponType;
    }

    public float getGetPrice() {
        return getPrice;
    }

    public int getIsNewUser() {
        return isNewUser;
    }

    public String getMarketingDesc() {
        return marketingDesc;
    }

    public float getMarketingFullValue() {
        return marketingFullValue;
    }

    public String getMarketingRouter() {
        return marketingRouter;
    }

    public float getMarketingSubValue() {
        return marketingSubValue;
    }

    public String getOptimalGiftDesc() {
        return optimalGiftDesc;
    }

    public long getOptimalGiftId() {
        return optimalGiftId;
    }

    public int getOptimalGiftIsReceived() {
        return optimalGiftIsReceived;
    }

    public float getOptimalGiftValue() {
        return optimalGiftValue;
    }

    public long getReceiveGiftId() {
        return receiveGiftId;
    }

    public List<String> getTopCategory() {
        return topCategory;
    }

    @JSONField(serialize = false)
    public boolean isNewUser() {
        return 1 == isNewUser;
    }

    public void setBrand(List<String> brand) {
        this.brand = brand;
    }

    public void setCouponAmount(String couponAmount) {
        this.couponAmount = couponAmount;
    }

    public void setCouponDesc(String couponDesc) {
        this.couponDesc = couponDesc;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public void setCouponType(String couponType) {
        this.couponType = couponType;
    }

    public void setGetPrice(float getPrice) {
        this.getPrice = getPrice;
    }

    public void setIsNewUser(int isNewUser) {
        this.isNewUser = isNewUser;
    }

    public void setMarketingDesc(String marketingDesc) {
        this.marketingDesc = marketingDesc;
    }

    public void setMarketingFullValue(float marketingFullValue) {
        this.marketingFullValue = marketingFullValue;
    }

    public void setMarketingRouter(String marketingRouter) {
        this.marketingRouter = marketingRouter;
    }

    public void setMarketingSubValue(float marketingSubValue) {
        this.marketingSubValue = marketingSubValue;
    }

    public void setOptimalGiftDesc(String optimalGiftDesc) {
        this.optimalGiftDesc = optimalGiftDesc;
    }

    public void setOptimalGiftId(long optimalGiftId) {
        this.optimalGiftId = optimalGiftId;
    }

    public void setOptimalGiftIsReceived(int optimalGiftIsReceived) {
        this.optimalGiftIsReceived = optimalGiftIsReceived;
    }

    public void setOptimalGiftValue(float optimalGiftValue) {
        this.optimalGiftValue = optimalGiftValue;
    }

    public void setReceiveGiftId(long receiveGiftId) {
        this.receiveGiftId = receiveGiftId;
    }

    public void setTopCategory(List<String> topCategory) {
        this.topCategory = topCategory;
    }
}
