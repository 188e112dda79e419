/*
 * Reads a string resource formatted with the given arguments, either as plain text or wrapped in a
 * SpannableString so callers can attach styling spans.
 */
package com.veldelor.goods.util;

import android.content.Context;
import androidx.annotation.StringRes;
import android.text.SpannableString;

public class ResStringUtil {

    public static String getResStr(Context context, @StringRes int id, Object... formatArgs) {
        return context.getResources().getString(id, formatArgs);
    }

    public static SpannableString getResSpanStr(Context context, @StringRes int id, Object... formatArgs) {
        String str = context.getResources().getString(id, formatArgs);
        return new SpannableString(str);
    }
}
