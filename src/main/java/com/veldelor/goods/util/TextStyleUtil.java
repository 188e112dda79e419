package com.veldelor.goods.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * Styled texts of the sell screens.
 */
public class TextStyleUtil {

    public static class TextStyleHelper {

        /** Colour of the rule text appended after a welfare text. */
        private static final int RULE_TEXT_COLOR = Color.parseColor("#1F665E");

        /**
         * Shows text with the rule text appended in the rule colour. leftIconRes and
         * rightIconRes (0 for none) are drawn beside the text; an id that is not a drawable of
         * this build is left out.
         */
        public static void setWelfareText(Context context, TextView textView, String text, int leftIconRes,
                                          int rightIconRes, String ruleText) {
            if (textView == null) {
                return;
            }
            SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
            if (!TextUtils.isEmpty(ruleText)) {
                int start = builder.length();
                builder.append(' ').append(ruleText);
                builder.setSpan(new ForegroundColorSpan(RULE_TEXT_COLOR), start, builder.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            textView.setText(builder);
            textView.setCompoundDrawablesWithIntrinsicBounds(drawable(context, leftIconRes), null,
                    drawable(context, rightIconRes), null);
        }

        private static Drawable drawable(Context context, int res) {
            if (res == 0 || context == null) {
                return null;
            }
            try {
                return ContextCompat.getDrawable(context, res);
            } catch (Resources.NotFoundException e) {
                return null;
            }
        }
    }
}
