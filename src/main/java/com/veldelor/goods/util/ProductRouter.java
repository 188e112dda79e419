package com.veldelor.goods.util;

import android.content.Context;

import com.veldelor.goods.app.AppTracker;

import java.util.Map;

/**
 * Product and sell-list routes; the pages are opened by WebRouter.
 */
public final class ProductRouter {

    public static final ProductRouter INSTANCE = new ProductRouter();

    public static final SensorsTracker sensorsTracker = new SensorsTracker();

    private ProductRouter() {
    }

    public static void openProduct(Context context, String productId) {
        WebRouter.INSTANCE.openProductDetail(context, productId);
    }

    public void openProductDetail(Context context, String productId) {
        WebRouter.INSTANCE.openProductDetail(context, productId);
    }

    /**
     * Opens the user's sell list.
     */
    public void navigate(Context context, Map<String, String> params) {
        WebRouter.INSTANCE.openSaleList(context, null, params);
    }

    public static class SensorsTracker {

        public static void goToProduct(Context context, String type) {
            WebRouter.INSTANCE.openSaleList(context, type, null);
        }

        public static void trackClick(Context context, String type, Map<String, String> params) {
            WebRouter.INSTANCE.openSaleList(context, type, params);
        }

        public static void trackProductClick(Context context, String productId) {
            WebRouter.INSTANCE.openProductDetail(context, productId);
        }

        public void trackAppoint(Context context, String appointTime) {
            AppTracker.trackEvent("Appoint", new AppTracker.TrackBuilder()
                    .put("AppointTime", appointTime)
                    .build());
        }
    }
}
