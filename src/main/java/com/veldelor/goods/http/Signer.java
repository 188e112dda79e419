/*
 * Signs request parameters. Keys are sorted, values are URL-encoded and joined into a query
 * string, a token pair is appended, and the MD5 of that text becomes sn.
 */
package com.veldelor.goods.http;

import android.text.TextUtils;

import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.util.DigestUtils;

import java.net.URLEncoder;
import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

public class Signer {
    private static final String defaultSecret = "DEFAULT_SECRET_PLACEHOLDER";

    /**
     * Adds sn to params in place, so params must be mutable. The token comes from getSecret.
     */
    public static void sign(Map<String, Object> params, boolean needEncoder) {
        String queryString = map2String(params, needEncoder);
        queryString += "&token=" + getSecret();
        String sn = DigestUtils.MD5(queryString);
        params.put("sn", sn);
    }

    /**
     * Returns the query string with sn appended instead of adding sn to params. It always signs
     * with the default secret text and always writes the encoded values back into params.
     */
    public static String sign(Map<String, Object> params) {
        String queryString = map2String(params, true);
        String md5 = DigestUtils.MD5(queryString + "&token=DEFAULT_SECRET_PLACEHOLDER");
        queryString += "&sn=" + md5;
        return queryString;
    }

    /**
     * For {b=2, a="x y"} this yields a=x+y&b=2. Values are trimmed, and null values become "null".
     * Looping over the sorted copy is what allows params to be written during the loop.
     */
    private static String map2String(Map<String, Object> queryMap, boolean needEncoder) {
        Map<String, Object> sortedMap = new TreeMap<>(new MapKeyComparator());
        sortedMap.putAll(queryMap);
        StringBuilder queryBuilder = new StringBuilder();
        for (String key : sortedMap.keySet()) {
            queryBuilder.append("&").append(key).append("=");
            try {
                String value = URLEncoder.encode(String.valueOf(sortedMap.get(key)).trim(), "UTF-8");
                queryBuilder.append(value);
                if (needEncoder) queryMap.put(key, value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (queryBuilder.length() > 0) {
            queryBuilder.delete(0, 1);
        }
        return queryBuilder.toString().trim();
    }

    /**
     * Uses the user's token only when a user exists with a positive id and a non-empty token.
     */
    private static String getSecret(){
        if (AppConfig.user == null || AppConfig.user.getId() <= 0 || TextUtils.isEmpty(AppConfig.user.getToken())) return defaultSecret;

        return AppConfig.user.getToken();
    }

    static class MapKeyComparator implements Comparator<String> {

        @Override
        public int compare(String lhs, String rhs) {
            return lhs.compareTo(rhs);
        }
    }
}
