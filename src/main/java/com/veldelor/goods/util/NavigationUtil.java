package com.veldelor.goods.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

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

    /** The brand list (the router's "brandaggregateregion"); source is the title of the page it is opened from. */
    public static void openBrandList(Context context, String source) {
        openUrl(context, "zhier://brandaggregateregion?source=" + android.net.Uri.encode(source));
    }

    /** The category page (the router's "homecategory"), for categoryId. */
    public static void gotoCategory(Context context, long categoryId) {
        openUrl(context, "zhier://homecategory?categoryId=" + categoryId);
    }

    /**
     * The pricing result page (SellOptResultActivity, type 1 = SellOptResultFragment.TYPE_SELL_HANDLE_PRICE_SUCCESS):
     * putonDesc tells when the product goes on sale; sellId is the sell order's id. Named by class name, as
     * that page is built apart from this helper.
     */
    public static void showPutOnResult(Context context, String putonDesc, String sellId) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", 1);
        bundle.putLong("procId", Long.parseLong(sellId));
        bundle.putString("putonDesc", putonDesc);
        Intent intent = new Intent().setClassName(context, "com.veldelor.goods.ui.activity.SellOptResultActivity");
        intent.putExtra("param", bundle);
        context.startActivity(intent);
    }

    /**
     * A result page of the js router (pay or deal result): url is its jspage address; the order id,
     * the bargain-order and C2C-order flags (1 or 0) and the outcome (1 success, 0 failure) go on
     * as query parameters.
     */
    public static void openResultPage(Context context, String url, String orderId, int isBargainOrder,
                                      int isC2COrder, int status) {
        openUrl(context, url + (url.contains("?") ? "&" : "?") + "orderId=" + Uri.encode(orderId)
                + "&isBargainOrder=" + isBargainOrder + "&isC2COrder=" + isC2COrder + "&status=" + status);
    }
}
