/*
 * Limits an EditText's text to 30 width units while the user types or pastes. Characters accepted
 * by StringMaskUtil.isCjkOrPunctuation count as 2 units and all others as 1. filter measures the
 * incoming range and the text that will remain around it. When the sum is over 30, it shows an
 * optional toast and cuts the input with truncateToLength so it fits the units left. measureLength
 * and truncateToLength count the same way, so the cut agrees with the check.
 */
package com.veldelor.goods.ui.activity.wishlist;

import android.text.InputFilter;
import android.text.Spanned;
import android.view.Gravity;

import com.veldelor.goods.app.AppApplication;
import com.veldelor.goods.util.StringMaskUtil;

import app.util.ToastUtils;

public class NameLengthFilter implements InputFilter {
    /**
     * When true, each shortened or dropped input also shows a centered toast; it is false unless
     * set by the one-argument constructor or setShowToast.
     */
    private boolean showToast;

    public NameLengthFilter() {
    }

    public NameLengthFilter(boolean showToast) {
        this.showToast = showToast;
    }

    public void setShowToast(boolean showToast) {
        this.showToast = showToast;
    }


    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Measures only the inserted range and the text that remains outside the replaced range.
        CharSequence replacement = source.subSequence(start, end);
        LengthInfo sourceInfo = measureLength(replacement.toString());
        LengthInfo destInfo = measureLength(dest.subSequence(0, dstart).toString()
                + dest.subSequence(dend, dest.length()).toString());
        if (sourceInfo.getLength() + destInfo.getLength() > 30) {// 超过30个字符，则进行截取
            if (showToast) {
                ToastUtils.showToastWithGravity(AppApplication.getInstance(), "命名已超过最多字符限制",
                        Gravity.CENTER);
            }
            // 粘贴过来的字符，已超过30，也要分别截取
            if (destInfo.getLength() == 0) {
                // With nothing left in the field all 30 units are free; for example, pasting 20
                // CJK characters (40 units) into an empty field keeps the first 15.
                return truncateToLength(replacement, 30);
            } else {
                // 马上就要超过，截取粘贴前多少个
                int remaining = 30 - destInfo.getLength();
                // Example: 3 Latin chars in the field plus 14 pasted CJK chars (28 units) exceed
                // 30. remaining is 27, so the pasted chars that fit within 27 units (13) are kept.
                if (remaining > 0) {
                    return truncateToLength(replacement, remaining);
                }
                // No units remain, for example when the field already holds 30 units, so returning
                // an empty string drops the whole insertion.
                return "";
            }
        }
        // Within the limit the input is accepted exactly as given.
        return source;
    }

    // 统计长度，双宽字符计2个
    private LengthInfo measureLength(String s) {
        int length = 0;
        boolean hasDoubleWidth = false;
        for (char c : s.toCharArray()) {
            if (StringMaskUtil.isCjkOrPunctuation(c)) {
                length += 2;
                hasDoubleWidth = true;
            } else {
                length += 1;
            }
        }
        // The flag records whether at least one 2-unit character was seen.
        LengthInfo lengthInfo = new LengthInfo();
        lengthInfo.setLength(length);
        lengthInfo.setDoubleWidth(hasDoubleWidth);
        return lengthInfo;
    }

    /**
     * 截取内容最大长度30字符
     */
    private CharSequence truncateToLength(CharSequence source, int maxLength) {
        // With no text or no room left, the input is returned unchanged.
        if (source == null || source.length() == 0 || maxLength <= 0) {
            return source;
        }
        int length = source.length();
        int currentLength = 0;
        int currentChar = 0;
        // Stops when the counted units reach maxLength or the text ends, and currentChar is then
        // the number of chars taken.
        while (currentChar < length && currentLength < maxLength) {
            char c = source.charAt(currentChar);
            if (StringMaskUtil.isCjkOrPunctuation(c)) {
                currentLength += 2;
            } else {
                currentLength += 1;
            }
            currentChar++;
        }
        // 超过上限时去掉最后一个字符
        if (currentLength > maxLength) {
            // Example: 29 Latin letters plus one CJK char reach 31 units only on the last char, so
            // the 29 letters are kept.
            currentChar--;
        }
        return source.subSequence(0, currentChar);
    }

    /**
     * Result of measureLength: the unit count plus whether any 2-unit character occurred.
     */
    static class LengthInfo {
        private int length;// 长度，中文2个字符
        private boolean hasDoubleWidth;// 是否有双字符的字

        public int getLength() {
            return length;
        }

        public void setLength(int length) {
            this.length = length;
        }

        public void setDoubleWidth(boolean hasDoubleWidth) {
            this.hasDoubleWidth = hasDoubleWidth;
        }
    }
}
