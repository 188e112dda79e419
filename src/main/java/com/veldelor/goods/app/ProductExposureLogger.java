package com.veldelor.goods.app;

import java.util.HashSet;
import java.util.Set;

/**
 * Reports that a product was shown in a list ("ProductExposure"), once per product and page.
 */
public class ProductExposureLogger {

    private static final ProductExposureLogger INSTANCE = new ProductExposureLogger();

    /** page title + product id of every exposure already reported. */
    private final Set<String> reported = new HashSet<>();

    public static ProductExposureLogger getInstance() {
        return INSTANCE;
    }

    private ProductExposureLogger() {
    }

    public void recordExposure(long productId, int status, int position, String pageTitle, String prePageTitle) {
        recordExposureWithId(productId, status, 0L, position, pageTitle, prePageTitle);
    }

    public void recordExposureWithId(long productId, int status, long sourceId, int position,
                                     String pageTitle, String prePageTitle) {
        addExposure(productId, status, sourceId, null, null, position, pageTitle, prePageTitle, "");
    }

    /**
     * status is 1 for a product on sale and 0 for a sold one; expId and requestId name the
     * recommendation that produced the list, when there is one.
     */
    public synchronized void addExposure(long productId, int status, long sourceId, String expId, String requestId,
                                         int position, String pageTitle, String prePageTitle, String extra) {
        if (!reported.add(pageTitle + "#" + productId)) {
            return;
        }
        EventTracker.EventParamsBuilder params = EventTracker.EventParamsBuilder.create()
                .put("CommodityID", productId)
                .put("Status", status)
                .put("Position", position)
                .put("cpt", pageTitle)
                .put("ppt", prePageTitle);
        if (sourceId != 0L) {
            params.put("SourceID", sourceId);
        }
        if (expId != null) {
            params.put("expId", expId);
        }
        if (requestId != null) {
            params.put("requestId", requestId);
        }
        if (extra != null && !extra.isEmpty()) {
            params.put("Extra", extra);
        }
        AppTracker.trackEvent("ProductExposure", params.build());
    }
}
