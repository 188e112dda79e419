package com.veldelor.goods.util;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

import app.util.UrlParamUtils;

/**
 * Builds the address of an in-app JS page: the page root, the bundle file and its parameters as
 * the query.
 */
public class RequestUrlUtils {

    /** Root of the JS pages; the bundle file name follows it. */
    public static final String INFO_PAGE_MAIN_JSBUNDLE = "zhier://jspage?jsbundle=app/";

    private static RequestUrlUtils instance;

    public static synchronized RequestUrlUtils getInstance() {
        if (instance == null) {
            instance = new RequestUrlUtils();
        }
        return instance;
    }

    /** root + bundle, then each parameter as text ("" for null). */
    public String getUrl(Context context, String root, String bundle, Map<String, ?> params) {
        Map<String, String> query = new LinkedHashMap<>();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                query.put(entry.getKey(), entry.getValue() == null ? "" : String.valueOf(entry.getValue()));
            }
        }
        return UrlParamUtils.buildUrl(root + bundle, query);
    }
}
