package com.veldelor.goods.util;

import android.graphics.Color;

/**
 * Color.parseColor throws IllegalArgumentException for strings it cannot parse, such as an unknown
 * name or a malformed hex value.
 */
public class ColorUtil {

    public static int parseToColor(String color){
        return Color.parseColor(color);
    }
}
