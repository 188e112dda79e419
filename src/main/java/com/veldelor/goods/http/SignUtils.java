/*
 * Signs request parameters. buildSignString sorts the keys and URL-encodes the trimmed values;
 * addSign appends the token, digests the string and stores the digest as sn.
 */
package com.veldelor.goods.http;

import android.text.TextUtils;

import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.util.DigestUtils;

import java.net.URLEncoder;
import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

public class SignUtils {

    /**
     * Falls back to a fixed literal when there is no user, the id is not positive, or the token is
     * empty.
     */
    private static String getToken() {
        if (AppConfig.getUser() == null
                || AppConfig.getUser().getId() <= 0
                || TextUtils.isEmpty(AppConfig.getUser().getToken())) {
            return "123456";
        }
        return AppConfig.getUser().getToken();
    }

    /**
     * Example: {b=" 2 ", a="x y"} gives "a=x+y&b=2". With encodeUrl set, the encoded values are
     * written back into the caller's map; looping over the sorted copy keeps those writes out of
     * the iteration.
     */
    public static String buildSignString(Map<String, Object> params, boolean encodeUrl) {
        Map<String, Object> tempMap = new TreeMap<>(new ParamKeyComparator());
        tempMap.putAll(params);
        StringBuilder sb = new StringBuilder();
        for (String key : tempMap.keySet()) {
            sb.append("&");
            sb.append(key);
            sb.append("=");
            try {
                String value = URLEncoder.encode(String.valueOf(tempMap.get(key)).trim(), "UTF-8");
                sb.append(value);
                if (encodeUrl) {
                    params.put(key, value);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (sb.length() > 0) {
            sb.delete(0, 1);
        }

        return sb.toString().trim();
    }

    public static void addSign(Map<String, Object> params, boolean encodeUrl, int signType) {
        // Other signType values add nothing. sn is set after the string is built, so an sn already
        // in the map is signed too.
        if (signType == 1) {
            String toSign = buildSignString(params, encodeUrl) + "&token=" + getToken();
            params.put("sn", DigestUtils.digest(toSign));
        }
    }

    static class ParamKeyComparator implements Comparator<String> {
        @Override
        public int compare(String lhs, String rhs) {
            return lhs.compareTo(rhs);
        }
    }
}
