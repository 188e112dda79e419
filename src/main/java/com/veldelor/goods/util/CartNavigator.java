package com.veldelor.goods.util;

import android.app.Activity;

import com.veldelor.goods.app.WebUrls;
import com.veldelor.goods.ui.activity.WebLoadActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens the shopping cart (the web cart page, as WebRouter.openBuyCart) after a resale added the product
 * to it: source 1 means the reply asked the seller to bind a rebate account; cartId is the cart entry
 * just added. Both go on the page's url.
 */
public class CartNavigator {

    public static void openCart(Activity activity, int source, String cartId) {
        Map<String, String> map = new HashMap<>();
        map.put("hideHeader", "1");
        map.put("source", String.valueOf(source));
        map.put("cartId", cartId == null ? "" : cartId);
        WebLoadActivity.Companion.startWithUrlParams(activity, WebUrls.cartUrl, map);
    }
}
