/*
 * Loads integer and string arrays from resources and pairs them into lookup maps. Every result is
 * cached for the life of the process in one static map keyed by resource-id strings. The Context
 * is only used on the first load of an id. Later calls return the same cached array or map object,
 * so callers must not modify what they get back.
 */
package com.veldelor.goods.util;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ResArrayUtil {
    /**
     * Holds int arrays, string arrays and maps together, so each key must always be read by the
     * same method, or the cast throws ClassCastException.
     */
    private static final Map<String, Object> arrs = new HashMap<>();

    public static int[] getIntArray(int arrId, Context context) {
        int[] arr = (int[]) arrs.get("" + arrId);
        if (arr == null) {
            arr = context.getResources().getIntArray(arrId);
            arrs.put("" + arrId, arr);
        }
        return arr;
    }

    public static String[] getStringArray(int arrId, Context context) {
        String[] arr = (String[]) arrs.get("" + arrId);
        if (arr == null) {
            arr = context.getResources().getStringArray(arrId);
            arrs.put("" + arrId, arr);
        }
        return arr;
    }

    public static Map<String, String> getIntKStringV(int resKeyId, int resValueId, Context context) {
        // The key joins both ids in decimal, e.g. ids 12 and 34 give "1234".
        String key = "" + resKeyId + resValueId;
        Map<String, String> kvs = (Map<String, String>) arrs.get(key);
        if (kvs == null) {
            int[] keys = getIntArray(resKeyId, context);
            String[] values = getStringArray(resValueId, context);
            kvs = new HashMap<String, String>();
            // Keys become decimal strings (5 becomes "5"). The value array must be at least as
            // long as the key array; extra values are ignored, and a repeated key keeps its last
            // value.
            for (int i = 0; i < keys.length; i++) {
                kvs.put("" + keys[i], values[i]);
            }
            arrs.put(key, kvs);
        }
        return kvs;
    }

    public static Map<String, Integer> getIntKIntV(int resKeyId, int resValueId, Context context) {
        String key = "" + resKeyId + resValueId;
        Map<String, Integer> kvs = (Map<String, Integer>) arrs.get(key);
        if (kvs == null) {
            int[] keys = getIntArray(resKeyId, context);
            int[] values = getIntArray(resValueId, context);
            kvs = new HashMap<String, Integer>();
            for (int i = 0; i < keys.length; i++) {
                kvs.put("" + keys[i], values[i]);
            }
            arrs.put(key, kvs);
        }
        return kvs;
    }
}
