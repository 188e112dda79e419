package com.veldelor.goods.util;

import android.graphics.Color;
import android.text.TextUtils;

/**
 * Color.parseColor throws IllegalArgumentException for strings it cannot parse, such as an unknown
 * name or a malformed hex value.
 */
public class ColorUtil {

    public static int parseToColor(String color){
        return Color.parseColor(color);
    }

    /**
     * Like parseToColor, but an empty or unparsable colour gives the fallback instead of throwing.
     */
    public static int parseColor(String color, int fallback) {
        if (TextUtils.isEmpty(color)) {
            return fallback;
        }
        try {
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }
}
