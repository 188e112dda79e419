package com.veldelor.goods.ui.router;

import android.content.Context;

/**
 * The names older screens use to open a router URL (an app scheme URL or a web page); the work is
 * done by AppUriRouter.
 */
public final class Router {

    private Router() {
    }

    public static void navigate(Context context, String url) {
        AppUriRouter.Companion.launch(context, url);
    }

    public static void open(Context context, String url) {
        AppUriRouter.Companion.launch(context, url);
    }

    /** resultKey names the event the opened page reports back under. */
    public static void open(Context context, String url, String resultKey) {
        AppUriRouter.Companion.launchWithResultKey(context, url, resultKey);
    }

    public static void openUrl(Context context, String url) {
        AppUriRouter.Companion.launch(context, url);
    }
}
