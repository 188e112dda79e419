package com.veldelor.goods.util;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps built from pairs of resource arrays, read once per pair and then kept.
 */
public class ResourceCacheUtils {

    private static final Map<String, Map<String, String>> cache = new HashMap<>();

    /**
     * Keys come from the integer array (as strings), values from the string array at the same
     * index.
     */
    public static synchronized Map<String, String> getCachedIntStringMap(int keysRes, int valuesRes, Context context) {
        String cacheKey = keysRes + ":" + valuesRes;
        Map<String, String> map = cache.get(cacheKey);
        if (map == null) {
            int[] keys = context.getResources().getIntArray(keysRes);
            String[] values = context.getResources().getStringArray(valuesRes);
            map = new HashMap<>();
            for (int i = 0; i < keys.length && i < values.length; i++) {
                map.put(String.valueOf(keys[i]), values[i]);
            }
            cache.put(cacheKey, map);
        }
        return map;
    }
}
