package com.veldelor.goods.util;

import android.content.Context;
import android.text.TextUtils;

import com.veldelor.goods.app.UserPrefs;
import com.veldelor.goods.app.WebUrls;
import com.veldelor.goods.ui.activity.WebLoadActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Pages of the user's own records opened from native screens (the sell record, a coupon's
 * products, a series), each a web page without its own header; and the last booked courier
 * pick-up time. Callers use AccountUtils.INSTANCE.
 */
public class AccountUtils {

    public static final AccountUtils INSTANCE = new AccountUtils();

    /** Key under which the last booked pick-up time is kept. */
    public static final String KEY_APPOINT_TIME = "appointTime";

    private AccountUtils() {
    }

    /** The user's sell records; map carries extra page params (may be null). */
    public void openSellRecord(Context context, Map<String, String> map) {
        WebRouter.INSTANCE.openSaleList(context, null, map == null ? null : new HashMap<>(map));
    }

    /** A series' product page; map holds the series id under "id". */
    public void openSeriesDetail(Context context, Map<String, String> map) {
        WebRouter.INSTANCE.openSeriesLabel(context, map == null ? new HashMap<>() : map);
    }

    /** The products a coupon (couponId) can be used on; map carries extra page params (may be null). */
    public void openProduct(Context context, String couponId, Map<String, String> map) {
        Map<String, String> params = new HashMap<>();
        params.put("hideHeader", "1");
        params.put("couponId", couponId == null ? "" : couponId);
        if (map != null) {
            params.putAll(map);
        }
        WebLoadActivity.Companion.startWithUrlParams(context, WebUrls.redpacket_product_list, params);
    }

    /** All products, searched with keyword (empty for all). */
    public void openAllProducts(Context context, String keyword) {
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(keyword)) {
            params.put("keyword", keyword);
        }
        WebRouter.INSTANCE.openSearchIndex(context, params);
    }

    /** Keeps the pick-up time the courier was booked for. */
    public void saveAppointTime(Context context, String appointTime) {
        UserPrefs.putCommonString(context, KEY_APPOINT_TIME, appointTime);
    }
}
