package com.veldelor.goods.util;

import android.content.Context;
import android.text.SpannableString;

import androidx.annotation.StringRes;

/**
 * Formatted resource strings (ResStringUtil.getResStr under the names the wallet, coupon and
 * delivery screens call); buildSpannable gives the text unstyled for the caller to style.
 */
public class StringFormatUtil {

    public static String format(Context context, @StringRes int id, Object... formatArgs) {
        return ResStringUtil.getResStr(context, id, formatArgs);
    }

    public static String formatString(Context context, @StringRes int id, Object... formatArgs) {
        return ResStringUtil.getResStr(context, id, formatArgs);
    }

    public static SpannableString buildSpannable(Context context, @StringRes int id, Object... formatArgs) {
        return ResStringUtil.getResSpanStr(context, id, formatArgs);
    }
}
