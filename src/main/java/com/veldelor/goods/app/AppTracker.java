package com.veldelor.goods.app;

import android.text.TextUtils;

import app.mapnav.PageTitleSource;

import org.json.JSONObject;

/**
 * Named events of the sell, live and login screens, sent like {@link EventTracker}'s through
 * {@link AnalyticsTracker}. A source that is a {@link PageTitleSource} gives the page titles.
 * setBizType tags the events that follow with the business type until it is set again.
 */
public class AppTracker {

    private static String bizType;

    public static class Builder extends EventTracker.EventParamsBuilder {
    }

    public static class TrackBuilder extends EventTracker.EventParamsBuilder {
    }

    private static EventTracker.EventParamsBuilder params(Object source) {
        EventTracker.EventParamsBuilder builder = source instanceof PageTitleSource
                ? new Builder().put("cpt", ((PageTitleSource) source).getPageTitle())
                        .put("ppt", ((PageTitleSource) source).getPrePageTitle())
                : new Builder();
        if (!TextUtils.isEmpty(bizType)) {
            builder.put("BizType", bizType);
        }
        return builder;
    }

    public static void setBizType(String type) {
        bizType = type;
    }

    public static void track(String event, JSONObject params) {
        AnalyticsTracker.trackEvent(event, params);
    }

    public static void trackEvent(String event, JSONObject params) {
        AnalyticsTracker.trackEvent(event, params);
    }

    public static void trackEvent(String event) {
        trackEvent(event, params(null).build());
    }

    /**
     * Events go out as they are tracked; nothing waits to be flushed.
     */
    public static void flush() {
    }

    public static void updateUserProfile() {
        trackEvent("UserProfile", params(null)
                .put("UserID", AppConfig.getUserId())
                .build());
    }

    public static void openProductDetail(Object source, Object commodityID, Object position) {
        trackEvent("OpenProductDetail", params(source)
                .put("CommodityID", commodityID)
                .put("Position", position)
                .build());
    }

    public static void trackActivityConfirm(Object source, Object commodityID, Object activityID) {
        trackEvent("ActivityConfirm", params(source)
                .put("CommodityID", commodityID)
                .put("ActivityID", activityID)
                .build());
    }

    public static void trackAddTopicTag(Object commodityID, Object commodityName, Object brand, Object tagName, Object tagID, Object entrance) {
        trackEvent("AddTopicTag", params(null)
                .put("CommodityID", commodityID)
                .put("CommodityName", commodityName)
                .put("Brand", brand)
                .put("TagName", tagName)
                .put("TagID", tagID)
                .put("Entrance", entrance)
                .build());
    }

    public static void trackBubbleClick(Object source, Object location, Object bubbleName, Object router, Object rank, Object remark) {
        trackEvent("BubbleClick", params(source)
                .put("Location", location)
                .put("BubbleName", bubbleName)
                .put("Router", router)
                .put("Rank", rank)
                .put("Remark", remark)
                .build());
    }

    public static void trackBannerClick(Object source, Object location, Object bannerName, Object router, Object rank, Object remark) {
        trackEvent("BannerClick", params(source)
                .put("Location", location)
                .put("BannerName", bannerName)
                .put("Router", router)
                .put("Rank", rank)
                .put("Remark", remark)
                .build());
    }

    public static void trackBargainButtonClick(Object buttonName) {
        trackEvent("BargainButtonClick", params(null)
                .put("ButtonName", buttonName)
                .build());
    }

    public static void trackBargainDialogClick(Object buttonName) {
        trackEvent("BargainDialogClick", params(null)
                .put("ButtonName", buttonName)
                .build());
    }

    public static void trackBargainStatus(Object status) {
        trackEvent("BargainStatus", params(null)
                .put("Status", status)
                .build());
    }

    public static void trackBrandAttention(Object isAttention, Object brandName, Object entrance) {
        trackEvent("BrandAttention", params(null)
                .put("IsAttention", isAttention)
                .put("BrandName", brandName)
                .put("Entrance", entrance)
                .build());
    }

    public static void trackBrandClick(Object entrance, Object brandName, Object hasGift) {
        trackEvent("BrandClick", params(null)
                .put("Entrance", entrance)
                .put("BrandName", brandName)
                .put("HasGift", hasGift)
                .build());
    }

    public static void trackBrandPage(Object brandName) {
        trackEvent("BrandPage", params(null)
                .put("BrandName", brandName)
                .build());
    }

    public static void trackBrandTagClick(Object entrance, Object brandName, Object hasGift) {
        trackEvent("BrandTagClick", params(null)
                .put("Entrance", entrance)
                .put("BrandName", brandName)
                .put("HasGift", hasGift)
                .build());
    }

    public static void trackClick(Object buttonName) {
        trackEvent("Click", params(null)
                .put("ButtonName", buttonName)
                .build());
    }

    public static void trackClick(Object buttonName, Object remark) {
        trackEvent("Click", params(null)
                .put("ButtonName", buttonName)
                .put("Remark", remark)
                .build());
    }

    public static void trackConsignBubbleShow(Object type) {
        trackEvent("ConsignBubbleShow", params(null)
                .put("Type", type)
                .build());
    }

    public static void trackCreateWishClick() {
        trackEvent("CreateWishClick", params(null).build());
    }

    public static void trackCreateWishList() {
        trackEvent("CreateWishList", params(null).build());
    }

    public static void trackDepreciateRemindClick(Object commodityID) {
        trackEvent("DepreciateRemindClick", params(null)
                .put("CommodityID", commodityID)
                .build());
    }

    public static void trackSaleCodeClick(Object orderID) {
        trackEvent("SaleCodeClick", params(null)
                .put("OrderID", orderID)
                .build());
    }

    public static void trackDepreciateRemindShow(Object commodityID) {
        trackEvent("DepreciateRemindShow", params(null)
                .put("CommodityID", commodityID)
                .build());
    }

    public static void trackDiscount(Object source, Object promotionID) {
        trackEvent("Discount", params(source)
                .put("PromotionID", promotionID)
                .build());
    }

    public static void trackHeaderPull(Object source) {
        trackEvent("HeaderPull", params(null)
                .put("Source", source)
                .build());
    }

    public static void trackJoinPlatformPriceExposure(Object commodityID) {
        trackEvent("JoinPlatformPriceExposure", params(null)
                .put("CommodityID", commodityID)
                .build());
    }

    public static void trackKvClick(Object source, Object location, Object router, Object rank, Object remark) {
        trackEvent("KvClick", params(source)
                .put("Location", location)
                .put("Router", router)
                .put("Rank", rank)
                .put("Remark", remark)
                .build());
    }

    public static void trackLabelClick(Object commodityID, Object labelName) {
        trackEvent("LabelClick", params(null)
                .put("CommodityID", commodityID)
                .put("LabelName", labelName)
                .build());
    }

    public static void trackLiveHomeClick(Object type, Object liveID) {
        trackEvent("LiveHomeClick", params(null)
                .put("Type", type)
                .put("LiveID", liveID)
                .build());
    }

    public static void trackLiveOrderClick(Object commodityID, Object liveID, Object liveName, Object isOrdered) {
        trackEvent("LiveOrderClick", params(null)
                .put("CommodityID", commodityID)
                .put("LiveID", liveID)
                .put("LiveName", liveName)
                .put("IsOrdered", isOrdered)
                .build());
    }

    public static void trackLiveRoomClick(Object buttonName, Object liveID) {
        trackEvent("LiveRoomClick", params(null)
                .put("ButtonName", buttonName)
                .put("LiveID", liveID)
                .build());
    }

    public static void trackLiveRoomEnter(Object liveStatus, Object source) {
        trackEvent("LiveRoomEnter", params(source)
                .put("LiveStatus", liveStatus)
                .build());
    }

    public static void trackLiveRoomView(Object liveID, Object liveName, Object entrance) {
        trackEvent("LiveRoomView", params(null)
                .put("LiveID", liveID)
                .put("LiveName", liveName)
                .put("Entrance", entrance)
                .build());
    }

    public static void trackLogin(Object userID, Object loginType) {
        trackEvent("Login", params(null)
                .put("UserID", userID)
                .put("LoginType", loginType)
                .build());
    }

    public static void trackLoginClick(Object loginType) {
        trackEvent("LoginClick", params(null)
                .put("LoginType", loginType)
                .build());
    }

    public static void trackLoginSuccess() {
        trackEvent("LoginSuccess", params(null).build());
    }

    public static void trackMaterial(Object material) {
        trackEvent("Material", params(null)
                .put("Material", material)
                .build());
    }

    public static void trackOpenNotification(Object source, Object type) {
        trackEvent("OpenNotification", params(source)
                .put("Type", type)
                .build());
    }

    public static void trackOrder(Object bizType, Object remark) {
        trackEvent("Order", params(null)
                .put("BizType", bizType)
                .put("Remark", remark)
                .build());
    }

    public static void trackOrderOperationClick(Object buttonName, Object status) {
        trackEvent("OrderOperationClick", params(null)
                .put("ButtonName", buttonName)
                .put("Status", status)
                .build());
    }

    public static void trackPageShow(Object source) {
        trackEvent("PageShow", params(source).build());
    }

    public static void trackPlatformPriceExposure(Object commodityID) {
        trackEvent("PlatformPriceExposure", params(null)
                .put("CommodityID", commodityID)
                .build());
    }

    public static void trackProductClick(Object commodityID) {
        trackEvent("ProductClick", params(null)
                .put("CommodityID", commodityID)
                .build());
    }

    /**
     * Called as (page, product id) and as (product id, price or position).
     */
    public static void trackProductClick(Object first, Object second) {
        if (first instanceof CharSequence) {
            trackEvent("ProductClick", params(null)
                    .put("CommodityID", first)
                    .put("Value", second)
                    .build());
        } else {
            trackEvent("ProductClick", params(first)
                    .put("CommodityID", second)
                    .build());
        }
    }


    public static void trackProductClick(Object source, Object commodityID, Object position) {
        trackEvent("ProductClick", params(source)
                .put("CommodityID", commodityID)
                .put("Position", position)
                .build());
    }

    public static void trackProductExposure(Object commodityID) {
        trackEvent("ProductExposure", params(null)
                .put("CommodityID", commodityID)
                .build());
    }

    public static void trackProductSelected(Object source, Object commodityID, Object activityID) {
        trackEvent("ProductSelected", params(source)
                .put("CommodityID", commodityID)
                .put("ActivityID", activityID)
                .build());
    }

    public static void trackProductTag(Object commodityID, Object labelName) {
        trackEvent("ProductTag", params(null)
                .put("CommodityID", commodityID)
                .put("LabelName", labelName)
                .build());
    }

    public static void trackPromotion(Object commodityID, Object promotionType, Object promotionID, Object source) {
        trackEvent("Promotion", params(source)
                .put("CommodityID", commodityID)
                .put("PromotionType", promotionType)
                .put("PromotionID", promotionID)
                .build());
    }

    public static void trackRealShare(Object source, Object channel) {
        trackEvent("RealShare", params(source)
                .put("Channel", channel)
                .build());
    }

    public static void trackRecommendGoodsExpand(Object liveID) {
        trackEvent("RecommendGoodsExpand", params(null)
                .put("LiveID", liveID)
                .build());
    }

    public static void trackRegister(Object mobile, Object userID, Object registerType) {
        trackEvent("Register", params(null)
                .put("Mobile", mobile)
                .put("UserID", userID)
                .put("RegisterType", registerType)
                .build());
    }

    public static void trackResellBannerClick(Object bannerID) {
        trackEvent("ResellBannerClick", params(null)
                .put("BannerID", bannerID)
                .build());
    }

    public static void trackSearchClick(Object source) {
        trackEvent("SearchClick", params(source).build());
    }

    public static void trackSearchResult(Object keyWord, Object sourceType, Object resultCount) {
        trackEvent("SearchResult", params(null)
                .put("KeyWord", keyWord)
                .put("SourceType", sourceType)
                .put("ResultCount", resultCount)
                .build());
    }

    public static void trackShare(Object source) {
        trackEvent("Share", params(source).build());
    }

    public static void trackSubmit(Object bizType) {
        trackEvent("Submit", params(null)
                .put("BizType", bizType)
                .build());
    }

    public static void trackSubscribe(Object liveID, Object liveName, Object isSubscribe) {
        trackEvent("Subscribe", params(null)
                .put("LiveID", liveID)
                .put("LiveName", liveName)
                .put("IsSubscribe", isSubscribe)
                .build());
    }

    public static void trackTagClick() {
        trackEvent("TagClick", params(null).build());
    }

    public static void trackTagClick(Object source, Object tabName, Object tagName, Object tagID, Object remark) {
        trackEvent("TagClick", params(source)
                .put("TabName", tabName)
                .put("TagName", tagName)
                .put("TagID", tagID)
                .put("Remark", remark)
                .build());
    }

    public static void trackTagProduct(Object commodityID, Object commodityName, Object brand, Object tagName, Object tagID, Object entrance) {
        trackEvent("TagProduct", params(null)
                .put("CommodityID", commodityID)
                .put("CommodityName", commodityName)
                .put("Brand", brand)
                .put("TagName", tagName)
                .put("TagID", tagID)
                .put("Entrance", entrance)
                .build());
    }

    public static void trackVideoOperation(Object commodityID) {
        trackEvent("VideoOperation", params(null)
                .put("CommodityID", commodityID)
                .build());
    }

    public static void trackVideoPlay() {
        trackEvent("VideoPlay", params(null).build());
    }

    public static void trackVoteClick(Object voteType, Object router, Object voteStyle) {
        trackEvent("VoteClick", params(null)
                .put("VoteType", voteType)
                .put("Router", router)
                .put("VoteStyle", voteStyle)
                .build());
    }

    public static void trackWishProductClick(Object wishID, Object commodityID, Object position) {
        trackEvent("WishProductClick", params(null)
                .put("WishID", wishID)
                .put("CommodityID", commodityID)
                .put("Position", position)
                .build());
    }
}
