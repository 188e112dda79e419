/*
 * Turns a URL's query string into a map from parameter name to value using Android's Uri. A null
 * or empty URL yields an empty, mutable map.
 */
package com.veldelor.goods.weex.util;

import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class UrlUtil {
    public static Map<String, Object> getUrlParams(String url) {
        Map<String, Object> params = new HashMap<>();
        if (TextUtils.isEmpty(url)) {
            return params;
        }
        Uri uri = Uri.parse(url);
        Set<String> keys = uri.getQueryParameterNames();
        if (keys != null && !keys.isEmpty()) {
            for (String key : keys) {
                // getQueryParameter returns the first value of a repeated key, so "?x=1&x=2" maps
                // x to "1".
                params.put(key, uri.getQueryParameter(key));
            }
        }
        return params;
    }
}
