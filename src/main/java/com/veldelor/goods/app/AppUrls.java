package com.veldelor.goods.app;

/**
 * Help and agreement pages of the older sell and wallet screens, built on AppConfig.webUrl like
 * {@link WebUrls}. inviteUrl gets the user type, then "&loginId=", appended by the caller.
 */
public class AppUrls {

    public static String HELP = AppConfig.webUrl + "/pages/help/index";
    public static String QUESTION_URL = AppConfig.webUrl + "/pages/help/question";
    public static String walletQuestionUrl = AppConfig.webUrl + "/pages/help/detail?act=wallet";
    public static String RETURN_GOODS_REMIND_URL = AppConfig.webUrl + "/pages/help/detail?act=returnGoods";
    public static String PACK_SELL_PROTOCOL_URL = AppConfig.webUrl + "/pages/help/detail?act=packSellProtocol";
    public static String SELL_START_Q1 = AppConfig.webUrl + "/pages/help/detail?act=sellQ1";
    public static String SELL_START_Q2 = AppConfig.webUrl + "/pages/help/detail?act=sellQ2";
    public static String SELL_START_Q3 = AppConfig.webUrl + "/pages/help/detail?act=sellQ3";
    public static String customerServiceUrl = UrlConfig.CUSTOMER_SERVICE_URL;
    public static String userAgreement = WebUrls.userAgreementUrl;
    public static String inviteUrl = WebUrls.getInviteUrl() + "?userType=";
}
