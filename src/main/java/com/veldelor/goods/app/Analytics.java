package com.veldelor.goods.app;

import android.view.View;

import com.tencent.smtt.sdk.WebView;

import app.mapnav.PageTitleSource;

import org.json.JSONObject;

/**
 * Events of the product, cart and user screens, passed on to {@link EventTracker} and
 * {@link AppTracker}; the ones those do not name go out through {@link EventTracker#trackEvent}.
 * A source that is a {@link PageTitleSource} gives the page titles (cpt/ppt).
 */
public class Analytics {

    public static class EventBuilder extends EventTracker.EventParamsBuilder {

        public static EventBuilder create() {
            return new EventBuilder();
        }

        public static EventBuilder builder() {
            return new EventBuilder();
        }
    }

    private static EventTracker.EventParamsBuilder params(Object source) {
        EventTracker.EventParamsBuilder builder = EventBuilder.create();
        if (source instanceof PageTitleSource) {
            builder.put("cpt", ((PageTitleSource) source).getPageTitle())
                    .put("ppt", ((PageTitleSource) source).getPrePageTitle());
        }
        return builder;
    }

    public static void bindWebView(View webView) {
        if (webView instanceof WebView) {
            AnalyticsTracker.registerWebView((WebView) webView);
        }
    }

    public static void flush() {
        AppTracker.flush();
    }

    public static void onEvent(String event) {
        EventTracker.onEvent(event);
    }

    public static void track(String event, JSONObject params) {
        EventTracker.track(event, params);
    }

    public static void trackEvent(String event) {
        EventTracker.trackEvent(event);
    }

    public static void onRecommendProductClick(Object source, String commodityID) {
        EventTracker.trackEvent("RecommendProductClick", params(source).put("CommodityID", commodityID).build());
    }

    public static void trackAddToCart(Object source, String commodityID) {
        EventTracker.trackAddCart(source, commodityID, null);
    }

    public static void trackAttentionClick(Object source, String buttonName, String hasNotification) {
        EventTracker.trackEvent("AttentionClick", params(source)
                .put("ButtonName", buttonName)
                .put("HasNotification", hasNotification)
                .build());
    }

    public static void trackAttentionDynamicClick(Object source, String entrance) {
        EventTracker.trackEvent("AttentionDynamicClick", params(source).put("Entrance", entrance).build());
    }

    public static void trackAvatarClick(Object source, String buttonName) {
        EventTracker.trackEvent("AvatarClick", params(source).put("ButtonName", buttonName).build());
    }

    public static void trackBargain(Object source, String commodityID) {
        EventTracker.trackBargainClick(source, commodityID);
    }

    public static void trackBrandClick(String entrance, String brandName, boolean hasGift) {
        EventTracker.trackBrandClick(entrance, brandName, hasGift);
    }

    public static void trackBuyNow(String commodityID) {
        EventTracker.trackBuyNow(commodityID);
    }

    public static void trackBuyOrderClick(Object source, String buttonName) {
        EventTracker.trackEvent("BuyOrderClick", params(source).put("ButtonName", buttonName).build());
    }

    public static void trackSellOrderClick(Object source, String buttonName) {
        EventTracker.trackEvent("SellOrderClick", params(source).put("ButtonName", buttonName).build());
    }

    public static void trackCartClick(String buttonName) {
        EventTracker.trackEvent("CartClick", params(null).put("ButtonName", buttonName).build());
    }

    public static void trackCollect(Object source, String commodityID) {
        EventTracker.trackCollect(source, commodityID, null);
    }

    public static void trackEmptyButtonClick(Object source, String pageName) {
        EventTracker.trackEvent("EmptyButtonClick", params(source).put("PageName", pageName).build());
    }

    public static void trackLabelClick(String commodityID, String labelName) {
        AppTracker.trackLabelClick(commodityID, labelName);
    }

    public static void trackObjectiveLabelClick(String commodityID, String labelName) {
        EventTracker.trackEvent("ObjectiveLabelClick", params(null)
                .put("CommodityID", commodityID)
                .put("LabelName", labelName)
                .build());
    }

    public static void trackLiveOrderClick(String commodityID) {
        AppTracker.trackLiveOrderClick(commodityID, null, null, null);
    }

    public static void trackLiveTagClick(Object source) {
        EventTracker.trackLiveTagClick(null, source);
    }

    public static void trackLogin(String userID, String loginType) {
        AppTracker.trackLogin(userID, loginType);
    }

    public static void trackProduct(Object commodityID) {
        EventTracker.trackEvent("Product", params(null).put("CommodityID", commodityID).build());
    }

    public static void trackProduct(Object itemName, Object commodityID, Object sku, Object commodityName, Object brandAttribute,
                                    Object brand, Object categoryOne, Object categoryTwo, Object categoryThree) {
        EventTracker.trackProduct(itemName, commodityID, sku, commodityName, brandAttribute, brand, categoryOne, categoryTwo, categoryThree);
    }

    public static void trackProductClick(Object source, String commodityID) {
        EventTracker.trackProductClick(source, commodityID);
    }

    public static void trackProductDetailClick(String commodityID, String buttonName, Object source) {
        EventTracker.trackEvent("ProductDetailClick", params(source).put("CommodityID", commodityID)
                .put("ButtonName", buttonName).put("Remark", null).build());
    }

    public static void trackProductDetailView(Object source, String commodityID) {
        EventTracker.trackEvent("ProductDetailView", params(source).put("CommodityID", commodityID).build());
    }

    public static void trackShare(Object source, String commodityID) {
        EventTracker.trackShare(source, commodityID);
    }

    public static void trackShareClick(Object source, String entrance) {
        EventTracker.trackEvent("ShareClick", params(source).put("Entrance", entrance).build());
    }

    public static void trackTabClick(String tabName) {
        EventTracker.trackTabClick(tabName);
    }
}
