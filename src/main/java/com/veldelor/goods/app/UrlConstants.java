package com.veldelor.goods.app;

/**
 * Help pages of the sell tab, built on AppConfig.webUrl like {@link AppUrls}.
 */
public class UrlConstants {
    /** How selling works; opened on the first "开始卖货" tap and from the question mark. */
    public static String sellHelpUrl = AppConfig.webUrl + "/pages/help/detail?act=sellHelp";
}
