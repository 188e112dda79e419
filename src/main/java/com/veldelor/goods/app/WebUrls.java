package com.veldelor.goods.app;

/**
 * Addresses of the web pages the app opens. Each is built on one of AppConfig's bases (webUrl,
 * mixUrl, actUrl); DevelopEnv rewrites these static fields by reflection when the environment
 * changes, so they stay non-final (and the class holds no final field). Those with a query already end in "?a=b" so callers add "&k=v".
 */
public class WebUrls {

    // tabs
    public static String home_path = AppConfig.webUrl + "/pages/home/index";
    public static String home_category = AppConfig.webUrl + "/pages/home/category";
    public static String SHOP_URL = AppConfig.webUrl + "/pages/store/index?tabPage=1";
    public static String store_home = "/pages/store/index";
    public static String SELLER_HOME_URL = AppConfig.webUrl + "/pages/sell/index?tabPage=1";
    public static String sellIdle = "/pages/sell/index";
    public static String MINE_URL = AppConfig.webUrl + "/pages/mine/index?tabPage=1";
    public static String men_info = "/pages/mine/index";

    // product
    public static String product_detail = "/pages/product/detail";
    public static String buyProductDetailUrl = AppConfig.webUrl + "/pages/product/detail";
    public static String saleProductDetailUrl = AppConfig.webUrl + "/pages/sell/productDetail";
    public static String SALE_PRODUCT_DETAIL_HIDE_HEADER_URL = AppConfig.webUrl + "/pages/sell/productDetail?hideHeader=1";
    public static String BEFORE_PUTAWAY_DETAIL_URL = AppConfig.webUrl + "/pages/sell/beforePutaway?hideHeader=1";
    public static String RECEIVE_SNAPSHOT_URL = AppConfig.webUrl + "/pages/sell/receiveSnapshot?hideHeader=1";
    public static String SUBSTANDARD_DETAIL_URL = AppConfig.webUrl + "/pages/sell/substandard?hideHeader=1";
    public static String bargainDetailUrl = AppConfig.webUrl + "/pages/bargain/detail?hideHeader=1";
    public static String bargain_detail = AppConfig.webUrl + "/pages/bargain/detail";
    public static String bargain_record_detail = AppConfig.webUrl + "/pages/bargain/record";
    public static String setPriceUrl = AppConfig.webUrl + "/pages/sell/setPrice?hideHeader=1";
    public static String cutPriceUrl = AppConfig.webUrl + "/pages/sell/cutPrice?hideHeader=1";
    public static String takePhotoResultUrl = AppConfig.webUrl + "/pages/sell/takePhotoResult?hideHeader=1";
    public static String similar_products = AppConfig.webUrl + "/pages/product/similar";
    public static String objectiveLabelProductListUrl = AppConfig.webUrl + "/pages/product/labelList";
    public static String searchResultUrl = AppConfig.webUrl + "/pages/search/result";
    public static String brandUrl = AppConfig.webUrl + "/pages/brand/index";
    public static String Brand_home_page = AppConfig.webUrl + "/pages/brand/home";
    public static String Must_visit_brands = AppConfig.webUrl + "/pages/brand/mustVisit";
    public static String Leaderboard = AppConfig.webUrl + "/pages/product/leaderboard";
    public static String new_today = AppConfig.webUrl + "/pages/product/newToday";
    public static String jus_dropped_the_price = AppConfig.webUrl + "/pages/product/priceDropped";
    public static String interested = AppConfig.webUrl + "/pages/product/interested";
    public static String AvailableOnDemand = AppConfig.webUrl + "/pages/product/onDemand";
    public static String valuationHome = AppConfig.webUrl + "/pages/valuation/index";
    public static String evaluationResult = AppConfig.webUrl + "/pages/valuation/result";
    public static String window_products = AppConfig.webUrl + "/pages/window/products";
    public static String windsow_make = AppConfig.webUrl + "/pages/window/make";
    public static String redpacket_product_list = AppConfig.webUrl + "/pages/coupon/products";

    // shops and people
    public static String shop_detail = AppConfig.webUrl + "/pages/store/detail";
    public static String shop_home = AppConfig.webUrl + "/pages/store/home";
    public static String personHome_index = AppConfig.webUrl + "/pages/person/index";
    public static String userInfoUrl = AppConfig.webUrl + "/pages/mine/userInfo";

    // buying and orders
    public static String cartUrl = AppConfig.webUrl + "/pages/cart/index";
    public static String cartList = AppConfig.webUrl + "/pages/cart/list";
    public static String comfir_oder_pay = AppConfig.webUrl + "/pages/order/confirmPay";
    public static String pay_result = AppConfig.webUrl + "/pages/order/payResult";
    public static String deal_sucess = AppConfig.webUrl + "/pages/order/dealSuccess";
    public static String buyOrderUrl = AppConfig.webUrl + "/pages/order/buyList";
    public static String buyOrderDetailUrl = AppConfig.webUrl + "/pages/order/buyDetail";
    public static String saleOrderListUrl = AppConfig.webUrl + "/pages/order/saleList";
    public static String sale_home = AppConfig.webUrl + "/pages/sell/home";
    public static String createConsign = AppConfig.webUrl + "/pages/sell/createConsign";
    public static String appointmentShip = AppConfig.webUrl + "/pages/sell/appointmentShip";
    public static String waitSentUrl = AppConfig.webUrl + "/pages/order/waitSent";
    public static String wait_return = AppConfig.webUrl + "/pages/order/waitReturn";
    public static String wait_return_confirm = AppConfig.webUrl + "/pages/order/waitReturnConfirm";
    public static String productReturnUrl = AppConfig.webUrl + "/pages/order/productReturn";
    public static String afterSalesInfoUrl = AppConfig.webUrl + "/pages/order/afterSales";
    public static String ale_after_detail = AppConfig.webUrl + "/pages/order/afterSalesDetail";
    public static String logisticsIndexUrl = AppConfig.webUrl + "/pages/logistics/index";
    public static String logisticsModifyUrl = AppConfig.webUrl + "/pages/logistics/modify";
    public static String logistic_info = AppConfig.webUrl + "/pages/logistics/info";
    public static String logistic_package = AppConfig.webUrl + "/pages/logistics/package";
    public static String exit_up_address_url = AppConfig.webUrl + "/pages/address/edit";
    public static String receiveAddressUrl = AppConfig.webUrl + "/pages/address/list";
    public static String regionUrl = AppConfig.webUrl + "/pages/address/region";

    // wallet
    public static String walletUrl = AppConfig.webUrl + "/pages/wallet/index";
    public static String walletDetailUrl = AppConfig.webUrl + "/pages/wallet/detail";
    public static String wallet_point = AppConfig.webUrl + "/pages/wallet/point";
    public static String wallet_coupon = AppConfig.webUrl + "/pages/wallet/coupon";
    public static String wallet_withdrawCash = AppConfig.webUrl + "/pages/wallet/withdraw";
    public static String collectionAccountUrl = AppConfig.webUrl + "/pages/wallet/collectionAccount";
    public static String BankList = AppConfig.webUrl + "/pages/wallet/bankList";
    public static String addalipay = AppConfig.webUrl + "/pages/wallet/addAlipay";
    public static String withdrawHelpUrl = AppConfig.webUrl + "/pages/help/detail?act=tixian";

    // account
    public static String weichatLoginUrl = AppConfig.webUrl + "/pages/login/wechat";
    public static String halfWeichatLoginUrl = AppConfig.webUrl + "/pages/login/wechatHalf";
    public static String authWeichatLogin = AppConfig.webUrl + "/pages/login/wechatAuth";
    public static String homeLoginUrl = AppConfig.webUrl + "/pages/login/index";
    public static String accountSecurityUrl = AppConfig.webUrl + "/pages/account/security";
    public static String accountCancelUrl = AppConfig.webUrl + "/pages/account/cancel";
    public static String message_list = AppConfig.webUrl + "/pages/message/list";
    public static String feedback = AppConfig.webUrl + "/pages/feedback/index";
    public static String feedbackcommit = AppConfig.webUrl + "/pages/feedback/commit";
    public static String report = AppConfig.webUrl + "/pages/feedback/report";

    // agreements
    public static String userAgreementUrl = AppConfig.webUrl + "/pages/help/userAgreement";
    public static String clauseUserPlatformUrl = AppConfig.webUrl + "/pages/help/platformClause";
    public static String CLAUSE_USER_PLATFORM_URL = clauseUserPlatformUrl;
    private static String privacyUrl = AppConfig.webUrl + "/pages/help/privacy";
    private static String privacyHtmlUrl = AppConfig.webUrl + "/privacy.html";

    // live
    public static String liveCartUrl = AppConfig.webUrl + "/pages/live/cart";
    public static String liveFeedbackDialog = AppConfig.webUrl + "/pages/live/feedback";
    public static String livePromptDialogUrl = AppConfig.webUrl + "/pages/live/prompt";
    public static String liveReportUrl = AppConfig.webUrl + "/pages/live/report";
    public static String liveRoomRecommendListUrl = AppConfig.webUrl + "/pages/live/recommend";

    // share and invite: filled by String.format with sku, then id
    public static String productRedirectUrl = AppConfig.mixUrl + "/share/productRedirect?sku=%1$s&id=%2$s";
    public static String shareProductDetail = AppConfig.mixUrl + "/share/productSharing?sku=%1$s&id=%2$s";
    public static String shareProductDetailNew = AppConfig.mixUrl + "/share/productSharingNew?sku=%1$s&id=%2$s";
    public static String spreadLandUrl = AppConfig.mixUrl + "/share/spread?url=";
    public static String inviteGiftUrl = AppConfig.actUrl + "/invite/gift";
    public static String inviteRewardUrl = AppConfig.actUrl + "/invite/reward";
    public static String inviteNewUserUrl = AppConfig.actUrl + "/invite/newUser";
    private static String inviteUrl = AppConfig.actUrl + "/invite/index";

    public static String getPrivacyUrl() {
        return privacyUrl;
    }

    public static String getPrivacyHtmlUrl() {
        return privacyHtmlUrl;
    }

    public static String getInviteUrl() {
        return inviteUrl;
    }
}
