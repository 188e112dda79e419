package com.veldelor.goods.app;

import com.veldelor.goods.ui.PageTrackable;

import org.json.JSONObject;

import app.mapnav.PageTitleSource;

/**
 * Click tracking of the discount billboard: its tabs, and a product tapped in the banner or the
 * list with the product's price attributes. The page titles come from the source (the screen, or
 * the list that names its page).
 */
public class ProductTrackHelper {

    private ProductTrackHelper() {
    }

    public static void trackTabSelect(String tabName) {
        EventTracker.trackEvent("TabSelect", EventTracker.EventParamsBuilder.create()
                .put("TabName", tabName)
                .build());
    }

    public static void trackTabClick(String tabName) {
        EventTracker.trackTabClick(tabName);
    }

    /** A product tapped on a screen; the screen gives the page titles. */
    public static void trackProductClick(PageTitleSource source, String entrance, String sku, String categoryOne,
                                         String categoryTwo, String brand, String platformPriceType, String coefficient,
                                         int ifReasonable, String modifyBasePrice, int ifAllowance, String price,
                                         int openBargain, boolean isReduce, boolean isClaims, boolean isGift, boolean isHot) {
        AnalyticsTracker.EventParams params = AnalyticsTracker.buildCommonParams(source);
        EventTracker.trackEvent("ProductClick", putProduct(params, entrance, sku, categoryOne, categoryTwo, brand,
                platformPriceType, coefficient, ifReasonable, modifyBasePrice, ifAllowance, price, openBargain,
                isReduce, isClaims, isGift, isHot));
    }

    /** A product tapped in a list; the list gives the page titles. */
    public static void trackClick(PageTrackable source, String entrance, String sku, String categoryOne,
                                  String categoryTwo, String brand, String platformPriceType, String coefficient,
                                  int ifReasonable, String modifyBasePrice, int ifAllowance, String price,
                                  int openBargain, boolean isReduce, boolean isClaims, boolean isGift, boolean isHot) {
        AnalyticsTracker.EventParams params = AnalyticsTracker.buildCommonParams(null);
        if (source != null) {
            params.put("cpt", source.getPageTitle());
            params.put("ppt", source.getPrePageTitle());
        }
        EventTracker.trackEvent("ProductClick", putProduct(params, entrance, sku, categoryOne, categoryTwo, brand,
                platformPriceType, coefficient, ifReasonable, modifyBasePrice, ifAllowance, price, openBargain,
                isReduce, isClaims, isGift, isHot));
    }

    private static JSONObject putProduct(AnalyticsTracker.EventParams params, String entrance, String sku,
                                         String categoryOne, String categoryTwo, String brand, String platformPriceType,
                                         String coefficient, int ifReasonable, String modifyBasePrice, int ifAllowance,
                                         String price, int openBargain, boolean isReduce, boolean isClaims,
                                         boolean isGift, boolean isHot) {
        return params.put("Entrance", entrance)
                .put("Sku", sku)
                .put("CategoryOne", categoryOne)
                .put("CategoryTwo", categoryTwo)
                .put("Brand", brand)
                .put("PlatformPriceType", platformPriceType)
                .put("Coefficient", coefficient)
                .put("IfReasonable", ifReasonable)
                .put("ModifyBasePrice", modifyBasePrice)
                .put("IfAllowance", ifAllowance)
                .put("Price", price)
                .put("OpenBargain", openBargain)
                .put("IsReduce", isReduce)
                .put("IsClaims", isClaims)
                .put("IsGift", isGift)
                .put("IsHot", isHot)
                .getJsonObject();
    }
}
