package com.veldelor.goods.util;

import android.content.Context;

import androidx.annotation.StringRes;

import java.util.List;

/**
 * Formatted resource strings for the older screens (the same as ResStringUtil.getResStr, under
 * the names those screens call), and a comma-joined list of picture urls.
 */
public class StringUtils {

    public static String format(Context context, @StringRes int id, Object... formatArgs) {
        return ResStringUtil.getResStr(context, id, formatArgs);
    }

    public static String formatString(Context context, @StringRes int id, Object... formatArgs) {
        return ResStringUtil.getResStr(context, id, formatArgs);
    }

    public static String formatResString(Context context, @StringRes int id, Object... formatArgs) {
        return ResStringUtil.getResStr(context, id, formatArgs);
    }

    public static String getString(Context context, @StringRes int id, Object... formatArgs) {
        return ResStringUtil.getResStr(context, id, formatArgs);
    }

    public static String getFormatString(Context context, @StringRes int id, Object... formatArgs) {
        return ResStringUtil.getResStr(context, id, formatArgs);
    }

    /** The items joined with ","; an empty or null list gives "". */
    public static String join(List<String> items) {
        if (items == null || items.isEmpty()) return "";
        StringBuilder sb = new StringBuilder();
        for (String item : items) {
            if (sb.length() > 0) sb.append(',');
            sb.append(item);
        }
        return sb.toString();
    }
}
