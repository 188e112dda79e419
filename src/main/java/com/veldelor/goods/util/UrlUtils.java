package com.veldelor.goods.util;

import android.net.Uri;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UrlUtils {

    /** UTF-8 URL encoding; null gives "". */
    public static String urlEncode(String text) {
        if (text == null) return "";
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    /** Whether a route opens the search result page (host "searchresult", as AppUriRouter routes it). */
    public static boolean isSearchResultUri(String route) {
        if (route == null) return false;
        String host = Uri.parse(route).getHost();
        return host != null && host.equalsIgnoreCase("searchresult");
    }
}
