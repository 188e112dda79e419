package com.veldelor.goods.app;

/**
 * Web pages the older screens open, built on AppConfig's bases like {@link WebUrls} (read when the
 * class is first used, so after the saved environment is applied). Where a page is also in WebUrls
 * the value is taken from there. Those ending in "=" get a value appended by the caller; those with
 * %1$s/%2$s are filled by String.format (sku, then id).
 */
public class UrlConfig {

    // help pages
    public static String RULE_URL = AppConfig.webUrl + "/pages/help/detail?act=rule";
    public static String WITHDRAW_HELP_URL = WebUrls.withdrawHelpUrl;
    public static String withdrawHelpUrl = WebUrls.withdrawHelpUrl;
    public static String walletHelpUrl = AppConfig.webUrl + "/pages/help/detail?act=wallet";
    public static String cashCouponHelpUrl = AppConfig.webUrl + "/pages/help/detail?act=coupon";
    public static String pointRuleUrl = AppConfig.webUrl + "/pages/help/detail?act=point";
    public static String returnMoneyUrl = AppConfig.webUrl + "/pages/help/detail?act=returnMoney";
    public static String CUSTOMER_SERVICE_URL = AppConfig.webUrl + "/pages/help/customerService";

    // sharing: sku, then id
    public static String PRODUCT_SHARE_URL = WebUrls.shareProductDetail;
    public static String SHARE_PRODUCT_URL = WebUrls.shareProductDetail;
    public static String WEIBO_SHARE_URL = WebUrls.productRedirectUrl;
    public static String PRODUCT_MINI_LINK = "pages/product/detail?sku=%1$s&id=%2$s";
    public static String shareUrlFormat = AppConfig.mixUrl + "/share/topic?id=%1$s";
    public static String shareBaseUrl = AppConfig.mixUrl + "/share/";
    public static String shareUrl = AppConfig.mixUrl + "/share/bargain";
    public static String shareWebUrl = AppConfig.mixUrl + "/share/valuation";

    // invitations: the caller appends the user type, then "&loginId=" or "&token="
    public static String inviteFriendUrl = WebUrls.getInviteUrl() + "?userType=";
    public static String inviteUrl = WebUrls.getInviteUrl() + "?userType=";
    public static String webBaseUrl = WebUrls.getInviteUrl() + "?userType=";

    public static String getInviteFriendsUrl() {
        return WebUrls.inviteNewUserUrl;
    }

    public static String getRewardUrl() {
        return WebUrls.inviteRewardUrl;
    }
}
