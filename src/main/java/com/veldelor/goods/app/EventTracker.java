package com.veldelor.goods.app;

import app.mapnav.PageTitleSource;

import org.json.JSONObject;

/**
 * Named events of the older screens. Each one goes out through {@link AnalyticsTracker} with the
 * common params; a source that is a {@link PageTitleSource} gives the page titles (cpt/ppt),
 * otherwise they come from the activity stack. Event names are the method names without "track".
 */
public class EventTracker {

    /**
     * Event params on top of the common ones. put and add do the same.
     */
    public static class EventParamsBuilder {
        private final AnalyticsTracker.EventParams params;

        protected EventParamsBuilder() {
            this(null);
        }

        private EventParamsBuilder(PageTitleSource source) {
            params = AnalyticsTracker.buildCommonParams(source);
        }

        public static EventParamsBuilder create() {
            return new EventParamsBuilder();
        }

        public EventParamsBuilder put(String key, Object value) {
            params.put(key, value);
            return this;
        }

        public EventParamsBuilder add(String key, Object value) {
            return put(key, value);
        }

        public JSONObject build() {
            return params.getJsonObject();
        }
    }

    public static class PropertiesBuilder extends EventParamsBuilder {
    }

    public static class PropertyBuilder extends EventParamsBuilder {
    }

    private static EventParamsBuilder params(Object source) {
        return new EventParamsBuilder(source instanceof PageTitleSource ? (PageTitleSource) source : null);
    }

    public static void trackEvent(String event, JSONObject params) {
        AnalyticsTracker.trackEvent(event, params);
    }

    public static void trackEvent(String event) {
        trackEvent(event, params(null).build());
    }

    /**
     * source is the page (or the button's title) the event comes from.
     */
    public static void trackEvent(Object source, String event) {
        EventParamsBuilder builder = params(source);
        if (source instanceof CharSequence) {
            builder.put("ButtonName", source);
        }
        trackEvent(event, builder.build());
    }

    public static void track(String event) {
        trackEvent(event);
    }

    public static void track(String event, JSONObject params) {
        trackEvent(event, params);
    }

    public static void track(String event, String id) {
        trackEvent(event, params(null).put("ID", id).build());
    }

    public static void onEvent(String event) {
        trackEvent(event);
    }

    public static void trackAddCart(Object source, Object commodityID, Object wishID) {
        trackEvent("AddCart", params(source)
                .put("CommodityID", commodityID)
                .put("WishID", wishID)
                .build());
    }

    public static void trackAddTagClick() {
        trackEvent("AddTagClick", params(null).build());
    }

    public static void trackAddToCart(Object commodityID, Object sku, Object commodityName, Object brandAttribute, Object brand, Object entrance, Object sellerID, Object price, Object categoryOne, Object categoryTwo, Object categoryThree, Object productType) {
        trackEvent("AddToCart", params(null)
                .put("CommodityID", commodityID)
                .put("Sku", sku)
                .put("CommodityName", commodityName)
                .put("BrandAttribute", brandAttribute)
                .put("Brand", brand)
                .put("Entrance", entrance)
                .put("SellerID", sellerID)
                .put("Price", price)
                .put("CategoryOne", categoryOne)
                .put("CategoryTwo", categoryTwo)
                .put("CategoryThree", categoryThree)
                .put("ProductType", productType)
                .build());
    }

    public static void trackAdjustClick(Object buttonName) {
        trackEvent("AdjustClick", params(null)
                .put("ButtonName", buttonName)
                .build());
    }

    public static void trackAllStatusClick(Object source, Object buttonName) {
        trackEvent("AllStatusClick", params(source)
                .put("ButtonName", buttonName)
                .build());
    }

    public static void trackAttention(Object source, Object userID, boolean isUser, boolean hasSize, boolean hasCareer) {
        trackEvent("Attention", params(source)
                .put("UserID", userID)
                .put("IsUser", isUser)
                .put("HasSize", hasSize)
                .put("HasCareer", hasCareer)
                .build());
    }

    public static void trackAvatarClick(Object source) {
        trackEvent("AvatarClick", params(source).build());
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

    public static void trackBargainAction(Object action) {
        trackEvent("BargainAction", params(null)
                .put("Action", action)
                .build());
    }

    public static void trackBargainClick(Object source, Object commodityID) {
        trackEvent("BargainClick", params(source)
                .put("CommodityID", commodityID)
                .build());
    }

    public static void trackBargainEntrance(Object entrance) {
        trackEvent("BargainEntrance", params(null)
                .put("Entrance", entrance)
                .build());
    }

    public static void trackBargainItemClick(Object sku, Object categoryOne, Object categoryTwo, Object brand, Object brandType) {
        trackEvent("BargainItemClick", params(null)
                .put("Sku", sku)
                .put("CategoryOne", categoryOne)
                .put("CategoryTwo", categoryTwo)
                .put("Brand", brand)
                .put("BrandType", brandType)
                .build());
    }

    public static void trackBargainListShow() {
        trackEvent("BargainListShow", params(null).build());
    }

    public static void trackBrandClick(Object entrance, Object brandName, boolean hasGift) {
        trackEvent("BrandClick", params(null)
                .put("Entrance", entrance)
                .put("BrandName", brandName)
                .put("HasGift", hasGift)
                .build());
    }

    public static void trackButtonClick(Object buttonName) {
        trackEvent("ButtonClick", params(null)
                .put("ButtonName", buttonName)
                .build());
    }

    public static void trackBuyNow(Object commodityID) {
        trackEvent("BuyNow", params(null)
                .put("CommodityID", commodityID)
                .build());
    }

    public static void trackBuyNow(Object commodityID, Object sku, Object commodityName, Object brandAttribute, Object brand, Object sellerID, Object categoryOne, Object categoryTwo, Object categoryThree, Object productType) {
        trackEvent("BuyNow", params(null)
                .put("CommodityID", commodityID)
                .put("Sku", sku)
                .put("CommodityName", commodityName)
                .put("BrandAttribute", brandAttribute)
                .put("Brand", brand)
                .put("SellerID", sellerID)
                .put("CategoryOne", categoryOne)
                .put("CategoryTwo", categoryTwo)
                .put("CategoryThree", categoryThree)
                .put("ProductType", productType)
                .build());
    }

    public static void trackBuyNowClick(Object commodityID) {
        trackEvent("BuyNowClick", params(null)
                .put("CommodityID", commodityID)
                .build());
    }

    public static void trackBuyTabClick(Object source, Object tabName) {
        trackEvent("BuyTabClick", params(source)
                .put("TabName", tabName)
                .build());
    }

    public static void trackCategoryClick(Object source, Object categoryName) {
        trackEvent("CategoryClick", params(source)
                .put("CategoryName", categoryName)
                .build());
    }

    public static void trackCategoryItemClick(Object source, Object title, Object itemName, Object router, Object rank, Object remark) {
        trackEvent("CategoryItemClick", params(source)
                .put("Title", title)
                .put("ItemName", itemName)
                .put("Router", router)
                .put("Rank", rank)
                .put("Remark", remark)
                .build());
    }

    public static void trackCategoryTab(Object tabName) {
        trackEvent("CategoryTab", params(null)
                .put("TabName", tabName)
                .build());
    }

    public static void trackClick(Object source, Object buttonName) {
        trackEvent("Click", params(source)
                .put("ButtonName", buttonName)
                .build());
    }

    public static void trackClickEvent(Object buttonName) {
        trackEvent("ClickEvent", params(null)
                .put("ButtonName", buttonName)
                .build());
    }

    public static void trackClickEvent(Object buttonName, Object remark) {
        trackEvent("ClickEvent", params(null)
                .put("ButtonName", buttonName)
                .put("Remark", remark)
                .build());
    }

    public static void trackCollect(Object source, Object commodityID, Object wishID) {
        trackEvent("Collect", params(source)
                .put("CommodityID", commodityID)
                .put("WishID", wishID)
                .build());
    }

    public static void trackComLayerPv(Object title, Object commodityID, Object sku, Object commodityName, Object brandAttribute, Object brand, Object categoryOne, Object categoryTwo, Object categoryThree) {
        trackEvent("ComLayerPv", params(null)
                .put("Title", title)
                .put("CommodityID", commodityID)
                .put("Sku", sku)
                .put("CommodityName", commodityName)
                .put("BrandAttribute", brandAttribute)
                .put("Brand", brand)
                .put("CategoryOne", categoryOne)
                .put("CategoryTwo", categoryTwo)
                .put("CategoryThree", categoryThree)
                .build());
    }

    public static void trackCommit() {
        trackEvent("Commit", params(null).build());
    }

    public static void trackCreateWish() {
        trackEvent("CreateWish", params(null).build());
    }

    public static void trackDetailClick(Object commodityID) {
        trackEvent("DetailClick", params(null)
                .put("CommodityID", commodityID)
                .build());
    }

    public static void trackDetailTab(Object tabName) {
        trackEvent("DetailTab", params(null)
                .put("TabName", tabName)
                .build());
    }

    public static void trackEditProductClick(Object productType) {
        trackEvent("EditProductClick", params(null)
                .put("ProductType", productType)
                .build());
    }

    public static void trackEditProfile(Object source) {
        trackEvent("EditProfile", params(source).build());
    }

    public static void trackEvaluateShare(Object seriesName) {
        trackEvent("EvaluateShare", params(null)
                .put("SeriesName", seriesName)
                .build());
    }

    public static void trackGoBuy(Object source) {
        trackEvent("GoBuy", params(source).build());
    }

    public static void trackGoPickUp(Object source) {
        trackEvent("GoPickUp", params(source).build());
    }

    public static void trackGoShopping(Object source) {
        trackEvent("GoShopping", params(source).build());
    }

    public static void trackGotoHomepage(Object source) {
        trackEvent("GotoHomepage", params(source).build());
    }

    public static void trackGuessLikeScroll() {
        trackEvent("GuessLikeScroll", params(null).build());
    }

    public static void trackHomepageView(Object userID, Object nickname) {
        trackEvent("HomepageView", params(null)
                .put("UserID", userID)
                .put("Nickname", nickname)
                .build());
    }

    public static void trackIntegralClick(Object source, Object entrance) {
        trackEvent("IntegralClick", params(source)
                .put("Entrance", entrance)
                .build());
    }

    public static void trackJoinPromotion(Object commodityID, Object promotionID, Object isNew) {
        trackEvent("JoinPromotion", params(null)
                .put("CommodityID", commodityID)
                .put("PromotionID", promotionID)
                .put("IsNew", isNew)
                .build());
    }

    public static void trackJoinTag(Object entrance, Object source, Object tagID) {
        trackEvent("JoinTag", params(null)
                .put("Entrance", entrance)
                .put("Source", source)
                .put("TagID", tagID)
                .build());
    }

    public static void trackJoinTagClick() {
        trackEvent("JoinTagClick", params(null).build());
    }

    public static void trackLikePhotoClick(boolean isVideo, Object itemID) {
        trackEvent("LikePhotoClick", params(null)
                .put("IsVideo", isVideo)
                .put("ItemID", itemID)
                .build());
    }

    public static void trackLiveTagClick(Object tagName, Object source) {
        trackEvent("LiveTagClick", params(source)
                .put("TagName", tagName)
                .build());
    }

    public static void trackMessageCenterView() {
        trackEvent("MessageCenterView", params(null).build());
    }

    public static void trackMessageClick(Object source) {
        trackEvent("MessageClick", params(source).build());
    }

    public static void trackMessageClick(Object messageID, Object promotionID, Object activityID) {
        trackEvent("MessageClick", params(null)
                .put("MessageID", messageID)
                .put("PromotionID", promotionID)
                .put("ActivityID", activityID)
                .build());
    }

    public static void trackModifyPromotionClick(Object orderID) {
        trackEvent("ModifyPromotionClick", params(null)
                .put("OrderID", orderID)
                .build());
    }

    public static void trackModifySystemPromotion(Object orderID) {
        trackEvent("ModifySystemPromotion", params(null)
                .put("OrderID", orderID)
                .build());
    }

    public static void trackOneKeySellClick(Object source) {
        trackEvent("OneKeySellClick", params(source).build());
    }

    public static void trackOperationClick(Object buttonName) {
        trackEvent("OperationClick", params(null)
                .put("ButtonName", buttonName)
                .build());
    }

    public static void trackPackOffSellStateView() {
        trackEvent("PackOffSellStateView", params(null).build());
    }

    public static void trackPhotoClick(boolean isVideo, Object itemID) {
        trackEvent("PhotoClick", params(null)
                .put("IsVideo", isVideo)
                .put("ItemID", itemID)
                .build());
    }

    public static void trackPricingDetails(Object commodityID) {
        trackEvent("PricingDetails", params(null)
                .put("CommodityID", commodityID)
                .build());
    }

    public static void trackProduct(Object itemName, Object commodityID, Object sku, Object commodityName, Object brandAttribute, Object brand, Object categoryOne, Object categoryTwo, Object categoryThree) {
        trackEvent("Product", params(null)
                .put("ItemName", itemName)
                .put("CommodityID", commodityID)
                .put("Sku", sku)
                .put("CommodityName", commodityName)
                .put("BrandAttribute", brandAttribute)
                .put("Brand", brand)
                .put("CategoryOne", categoryOne)
                .put("CategoryTwo", categoryTwo)
                .put("CategoryThree", categoryThree)
                .build());
    }

    public static void trackProductClick(String commodityID) {
        trackEvent("ProductClick", params(null)
                .put("CommodityID", commodityID)
                .build());
    }

    public static void trackProductClick(Object source, String commodityID) {
        trackEvent("ProductClick", params(source)
                .put("CommodityID", commodityID)
                .build());
    }

    public static void trackProductClick(String commodityID, String price) {
        trackProductClick(commodityID, (Object) price);
    }

    public static void trackProductClick(String commodityID, Object price) {
        trackEvent("ProductClick", params(null)
                .put("CommodityID", commodityID)
                .put("Price", price)
                .build());
    }

    public static void trackProductClick(Object source, String commodityID, Object expID, Object requestID) {
        trackEvent("ProductClick", params(source)
                .put("CommodityID", commodityID)
                .put("ExpID", expID)
                .put("RequestID", requestID)
                .build());
    }

    public static void trackProductDetail(Object source, Object commodityID, Object price) {
        trackEvent("ProductDetail", params(source)
                .put("CommodityID", commodityID)
                .put("Price", price)
                .build());
    }

    public static void trackProductDetailClick(Object commodityID, Object buttonName, Object remark) {
        trackEvent("ProductDetailClick", params(null)
                .put("CommodityID", commodityID)
                .put("ButtonName", buttonName)
                .put("Remark", remark)
                .build());
    }

    public static void trackProductDetailView(Object userID, Object nickname, boolean isMine) {
        trackEvent("ProductDetailView", params(null)
                .put("UserID", userID)
                .put("Nickname", nickname)
                .put("IsMine", isMine)
                .build());
    }

    public static void trackProductLogButton(Object buttonName) {
        trackEvent("ProductLogButton", params(null)
                .put("ButtonName", buttonName)
                .build());
    }

    public static void trackProductShare(Object source, Object commodityID) {
        trackEvent("ProductShare", params(source)
                .put("CommodityID", commodityID)
                .build());
    }

    public static void trackProductView(Object source, Object commodityID, Object price) {
        trackEvent("ProductView", params(source)
                .put("CommodityID", commodityID)
                .put("Price", price)
                .build());
    }

    public static void trackPromotionClick(Object orderID, Object promotionType, Object promotionID, Object source) {
        trackEvent("PromotionClick", params(source)
                .put("OrderID", orderID)
                .put("PromotionType", promotionType)
                .put("PromotionID", promotionID)
                .build());
    }

    public static void trackPromotionMessageClick(Object promotionID) {
        trackEvent("PromotionMessageClick", params(null)
                .put("PromotionID", promotionID)
                .build());
    }

    public static void trackPromotionModuleClick(Object promotionID) {
        trackEvent("PromotionModuleClick", params(null)
                .put("PromotionID", promotionID)
                .build());
    }

    public static void trackPromotionModuleShow(Object promotionID) {
        trackEvent("PromotionModuleShow", params(null)
                .put("PromotionID", promotionID)
                .build());
    }

    public static void trackReturnBrokerage(Object couponID) {
        trackEvent("ReturnBrokerage", params(null)
                .put("CouponID", couponID)
                .build());
    }

    public static void trackRightClick() {
        trackEvent("RightClick", params(null).build());
    }

    public static void trackSearchClick(Object source) {
        trackEvent("SearchClick", params(source).build());
    }

    public static void trackSelectBrand(Object source, Object brandName) {
        trackEvent("SelectBrand", params(source)
                .put("BrandName", brandName)
                .build());
    }

    public static void trackSelectDiscount(Object isNew, Object discount, Object promotionID, Object commodityID) {
        trackEvent("SelectDiscount", params(null)
                .put("IsNew", isNew)
                .put("Discount", discount)
                .put("PromotionID", promotionID)
                .put("CommodityID", commodityID)
                .build());
    }

    public static void trackSellClick(Object entrance) {
        trackEvent("SellClick", params(null)
                .put("Entrance", entrance)
                .build());
    }

    public static void trackSellNeedHandleOrder(Object source) {
        trackEvent("SellNeedHandleOrder", params(source).build());
    }

    public static void trackSellButtonClick(Object buttonName, Object workFlow) {
        trackEvent("SellButtonClick", params(null)
                .put("ButtonName", buttonName)
                .put("WorkFlow", workFlow)
                .build());
    }

    public static void trackSellCategoryClick(Object tabName, Object remark) {
        trackEvent("SellCategoryClick", params(null)
                .put("TabName", tabName)
                .put("Remark", remark)
                .build());
    }

    public static void trackSellCategoryView(Object entrance) {
        trackEvent("SellCategoryView", params(null)
                .put("Entrance", entrance)
                .build());
    }

    public static void trackSellDetailButton(Object buttonName, Object workFlow) {
        trackEvent("SellDetailButton", params(null)
                .put("ButtonName", buttonName)
                .put("WorkFlow", workFlow)
                .build());
    }

    public static void trackSendOutClick(Object entrance, Object remark) {
        trackEvent("SendOutClick", params(null)
                .put("Entrance", entrance)
                .put("Remark", remark)
                .build());
    }

    public static void trackServiceClick(Object commodityID) {
        trackEvent("ServiceClick", params(null)
                .put("CommodityID", commodityID)
                .build());
    }

    public static void trackServiceExpose(Object commodityID) {
        trackEvent("ServiceExpose", params(null)
                .put("CommodityID", commodityID)
                .build());
    }

    public static void trackSettleOrder(Object count, Object totalPrice) {
        trackEvent("SettleOrder", params(null)
                .put("Count", count)
                .put("TotalPrice", totalPrice)
                .build());
    }

    public static void trackSettleProduct(Object source, Object commodityID) {
        trackEvent("SettleProduct", params(source)
                .put("CommodityID", commodityID)
                .build());
    }

    public static void trackShare(Object source, Object value) {
        trackEvent("Share", params(source)
                .put("Value", value)
                .build());
    }

    public static void trackShare(Object userID, Object nickname, Object channel) {
        trackEvent("Share", params(null)
                .put("UserID", userID)
                .put("Nickname", nickname)
                .put("Channel", channel)
                .build());
    }

    public static void trackShareClick(Object source) {
        trackEvent("ShareClick", params(source).build());
    }

    public static void trackSharePosters(Object source) {
        trackEvent("SharePosters", params(source).build());
    }

    public static void trackShoppingCartClick() {
        trackEvent("ShoppingCartClick", params(null).build());
    }

    public static void trackShowExpressRemind(Object source) {
        trackEvent("ShowExpressRemind", params(source).build());
    }

    public static void trackSubPurchase(Object source) {
        trackEvent("SubPurchase", params(source).build());
    }

    public static void trackSubpurchase(Object source) {
        trackEvent("Subpurchase", params(source).build());
    }

    public static void trackTabClick(Object tabName) {
        trackEvent("TabClick", params(null)
                .put("TabName", tabName)
                .build());
    }

    public static void trackUserSellTabClick(Object source, Object tabName) {
        trackEvent("UserSellTabClick", params(source)
                .put("TabName", tabName)
                .build());
    }

    public static void trackTagAttention(Object source, Object tagName, Object tagID) {
        trackEvent("TagAttention", params(source)
                .put("TagName", tagName)
                .put("TagID", tagID)
                .build());
    }

    public static void trackTagCancelAttention(Object source, Object tagName, Object tagID) {
        trackEvent("TagCancelAttention", params(source)
                .put("TagName", tagName)
                .put("TagID", tagID)
                .build());
    }

    public static void trackTagDetail(Object tagName, Object tagID) {
        trackEvent("TagDetail", params(null)
                .put("TagName", tagName)
                .put("TagID", tagID)
                .build());
    }

    public static void trackToolClick(Object source, Object buttonName, Object remark) {
        trackEvent("ToolClick", params(source)
                .put("ButtonName", buttonName)
                .put("Remark", remark)
                .build());
    }

    public static void trackViewAllOrdersClick(Object source, Object buttonName) {
        trackEvent("ViewAllOrdersClick", params(source)
                .put("ButtonName", buttonName)
                .build());
    }

    public static void trackWalletClick(Object source, Object entrance) {
        trackEvent("WalletClick", params(source)
                .put("Entrance", entrance)
                .build());
    }

    public static void trackWishListProductClick(Object wishID, Object commodityID) {
        trackEvent("WishListProductClick", params(null)
                .put("WishID", wishID)
                .put("CommodityID", commodityID)
                .build());
    }

    public static void trackZhierPriceClick(Object orderID) {
        trackEvent("ZhierPriceClick", params(null)
                .put("OrderID", orderID)
                .build());
    }

    public static void trackZhierPriceJoinClick(Object commodityID) {
        trackEvent("ZhierPriceJoinClick", params(null)
                .put("CommodityID", commodityID)
                .build());
    }

    public static void trackZhierPriceJoined(Object commodityID) {
        trackEvent("ZhierPriceJoined", params(null)
                .put("CommodityID", commodityID)
                .build());
    }

    public static void trackZhierPriceShow(Object commodityID) {
        trackEvent("ZhierPriceShow", params(null)
                .put("CommodityID", commodityID)
                .build());
    }

    public static void trackZhierPriceUnjoined(Object commodityID) {
        trackEvent("ZhierPriceUnjoined", params(null)
                .put("CommodityID", commodityID)
                .build());
    }

    public static void onMessageCenterClick(Object source) {
        trackEvent("MessageCenterClick", params(source).build());
    }
}
