package com.veldelor.goods.util;

import android.content.Context;

import com.veldelor.goods.ui.router.AppUriRouter;

/**
 * Opens app pages by their router url (AppUriRouter).
 */
public class NavigationUtil {

    public static void openUrl(Context context, String url) {
        AppUriRouter.Companion.launch(context, url);
    }

    /** resultKey: the key the opened page answers under; empty for none. */
    public static void openUrl(Context context, String url, String resultKey) {
        if (resultKey == null || resultKey.length() == 0) {
            openUrl(context, url);
        } else {
            AppUriRouter.Companion.launchWithResultKey(context, url, resultKey);
        }
    }

    /** The category page (the router's "homecategory"), for categoryId. */
    public static void gotoCategory(Context context, long categoryId) {
        openUrl(context, "zhier://homecategory?categoryId=" + categoryId);
    }
}
