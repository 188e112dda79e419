package com.veldelor.goods.util;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

/**
 * InputFilter of password fields: keeps printable ASCII characters only, so spaces and Chinese
 * input are dropped as they are typed or pasted. The length is checked when the form is sent.
 */
public class PasswordInputFilter implements InputFilter {
    private final Context mContext;

    public PasswordInputFilter(Context context) {
        mContext = context;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {
        StringBuilder kept = null;
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            boolean allowed = c > ' ' && c < 127;
            if (!allowed && kept == null) {
                kept = new StringBuilder(source.subSequence(start, i));
            } else if (allowed && kept != null) {
                kept.append(c);
            }
        }
        // null keeps the input as typed.
        return kept == null ? null : kept.toString();
    }
}
