package com.veldelor.goods.util;

import android.text.TextUtils;

public final class ParseUtil {
    private ParseUtil() {
    }

    /**
     * The whole number in text, or 0 when text is empty or not a whole number.
     */
    public static int parseInt(String text) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
