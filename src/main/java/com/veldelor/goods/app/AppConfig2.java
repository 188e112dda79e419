package com.veldelor.goods.app;

/**
 * Help pages of the selling screens, on the web host of the current environment (same form as
 * the help pages in UrlConfig).
 */
public class AppConfig2 {
    /** Common questions about selling. */
    public static String QUESTION_URL = AppConfig.webUrl + "/pages/help/detail?act=question";
    /** How selling works, from the sell-out tab. */
    public static String SELL_INFO_URL = AppConfig.webUrl + "/pages/help/detail?act=sell";
}
