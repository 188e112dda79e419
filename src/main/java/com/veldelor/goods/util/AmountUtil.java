package com.veldelor.goods.util;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Lenient number parsing for texts that come from the server or the preferences: a missing or
 * malformed text gives 0.
 */
public class AmountUtil {

    public static int parseInt(String text) {
        if (TextUtils.isEmpty(text)) return 0;
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static int toInt(String text) {
        return parseInt(text);
    }

    /** A pay channel saved as text. */
    public static int parseChannel(String text) {
        return parseInt(text);
    }

    public static float parseAmount(String text) {
        if (TextUtils.isEmpty(text)) return 0f;
        try {
            return Float.parseFloat(text.trim());
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    /** An amount in fen (cents), as text, in yuan. */
    public static double toYuan(String fen) {
        if (TextUtils.isEmpty(fen)) return 0;
        try {
            return Double.parseDouble(fen.trim()) / 100.0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Whether url (or a bare host) is on this machine or a private network: a developer's host. */
    public static boolean isAllowedHost(String url) {
        if (TextUtils.isEmpty(url)) return false;
        String host = url.contains("://") ? Uri.parse(url).getHost() : url;
        if (host == null) return false;
        return host.equals("localhost") || host.startsWith("127.") || host.startsWith("10.")
                || host.startsWith("192.168.") || host.matches("172\\.(1[6-9]|2\\d|3[01])\\..*");
    }
}
