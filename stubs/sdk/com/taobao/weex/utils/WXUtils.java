// Stand-in for the Weex SDK's com.taobao.weex.utils.WXUtils: reads attribute values (Strings or
// numbers from the page) as the type a component wants, with a default for missing or bad values.
package com.taobao.weex.utils;

public class WXUtils {

    public static String getString(Object value, String defaultValue) {
        return value == null ? defaultValue : value.toString();
    }

    public static boolean getBoolean(Object value, Boolean defaultValue) {
        if (value == null) {
            return defaultValue != null && defaultValue;
        }
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        String s = value.toString().trim();
        if ("true".equalsIgnoreCase(s)) {
            return true;
        }
        if ("false".equalsIgnoreCase(s)) {
            return false;
        }
        return defaultValue != null && defaultValue;
    }

    public static float getFloat(Object value) {
        return getFloat(value, Float.NaN);
    }

    public static float getFloat(Object value, Float defaultValue) {
        if (value instanceof Number) {
            return ((Number) value).floatValue();
        }
        if (value == null) {
            return defaultValue;
        }
        String s = value.toString().trim();
        if (s.endsWith("px")) {
            s = s.substring(0, s.length() - 2);
        }
        try {
            return Float.parseFloat(s);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static int getInt(Object value) {
        return getNumberInt(value, 0);
    }

    public static int getNumberInt(Object value, int defaultValue) {
        float f = getFloat(value, Float.NaN);
        return Float.isNaN(f) ? defaultValue : (int) f;
    }
}
