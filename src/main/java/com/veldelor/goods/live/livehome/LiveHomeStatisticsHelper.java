package com.veldelor.goods.live.livehome;

import android.os.SystemClock;

import com.veldelor.goods.app.EventTracker;

import java.util.HashMap;
import java.util.Map;

/**
 * Counts how long a product opened from a live scene is looked at: the browse is started when the
 * product page shows it and reported with its stay time when the page leaves it.
 */
public class LiveHomeStatisticsHelper {

    private static final LiveHomeStatisticsHelper INSTANCE = new LiveHomeStatisticsHelper();

    /** Browse start (elapsed realtime, ms) by "sceneId_productId". */
    private final Map<String, Long> browseStarts = new HashMap<>();

    private LiveHomeStatisticsHelper() {
    }

    public static LiveHomeStatisticsHelper getInstance() {
        return INSTANCE;
    }

    private static String key(long sceneId, long productId) {
        return sceneId + "_" + productId;
    }

    public synchronized void onProductBrowse(long sceneId, long productId) {
        if (sceneId <= 0) {
            return;
        }
        browseStarts.put(key(sceneId, productId), SystemClock.elapsedRealtime());
    }

    /** Reports the stay only for a browse that was started; a leave without one is ignored. */
    public synchronized void onProductLeave(long sceneId, long productId) {
        Long start = browseStarts.remove(key(sceneId, productId));
        if (start == null) {
            return;
        }
        long staySeconds = (SystemClock.elapsedRealtime() - start) / 1000;
        EventTracker.trackEvent("LiveProductBrowse", EventTracker.EventParamsBuilder.create()
                .put("sceneID", sceneId)
                .put("commodityID", productId)
                .put("stayTime", staySeconds)
                .build());
    }
}
