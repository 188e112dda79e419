/*
 * InputFilter that caps text length in one of two modes. By default it counts characters against
 * maxLength, where -1 means no cap, and trims the incoming text to what still fits. In double-byte
 * mode it does not use maxLength and caps a fixed width of 20, weighing characters accepted by
 * StringMaskUtil.isChineseCharacter as 2. In both modes an input of exactly one space is rejected.
 */
package com.veldelor.goods.util;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

public class LengthInputFilter implements InputFilter {
    private Context mContext;
    private int maxLength;
    private boolean doubleByteMode;//双字节模式。一个中文占2个字节，英文占1个字节

    /**
     * 构造方法
     */
    public LengthInputFilter(Context context, int maxLength) {
        mContext = context;
        this.maxLength = maxLength;
    }

    public LengthInputFilter(Context context, int maxLength, boolean doubleByteMode) {
        mContext = context;
        this.maxLength = maxLength;
        this.doubleByteMode = doubleByteMode;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {
        // Only a source equal to a single space is blocked; pasted text that contains spaces
        // passes.
        if (" ".equals(source.toString())) {//禁止输入空格
            return "";
        }
        if (doubleByteMode) {
            return filterByWidth(source, dest);
        } else {
            if (-1 == maxLength) {
                return source;
            }
            // Counted over the whole text kept outside the replaced range. For example, 8 kept
            // characters, 5 new ones and maxLength 10 give 13, so 2 characters are kept.
            int keptLength = dest.length() - (dend - dstart);
            int sourceLength = (end - start) + keptLength;
            if (keptLength >= maxLength) {//输入框中已有的字数达到最大的字数限制的时候，不能再加入字符了
                return "";
            } else if (sourceLength > maxLength) {
                return source.subSequence(start, start + maxLength - keptLength);
            }
        }
        return source;
    }

    /**
     * 根据宽度限制输入
     */
    private CharSequence filterByWidth(CharSequence source, Spanned dest) {
        // Counts the whole existing text, including any range the input would replace, since
        // dstart and dend are not passed here.
        int destLength = dest.length();
        int Cnum = 0;//中文个数
        int Enum = 0;//英文个数
        //判断现有字符串的宽度
        for (int i = 0; i < destLength; i++) {
            if (StringMaskUtil.isChineseCharacter(dest.charAt(i))) {
                Cnum++;
            } else {
                Enum++;
            }
            //中文超过最大长度，直接返回空字符串
            if (Cnum >= 10 || Enum >= 20) {
                return "";
            }
            //全部字符超过最大长度，直接返回空字符串
            if ((Cnum * 2 + Enum) >= 20) {
                return "";
            }
        }
        Cnum += 0;
        Enum += 0;
        //判断新增字符串的宽度
        int sourceLength = source.length();
        for (int i = 0; i < sourceLength; i++) {
            if (StringMaskUtil.isChineseCharacter(source.charAt(i))) {
                Cnum++;
            } else {
                Enum++;
            }
            // Example: existing abc (width 3) plus nine Chinese characters reaches width 19 after
            // eight; the ninth makes 21, so only the first eight are kept.
            if ((Cnum * 2 + Enum) > 20) {
                return source.subSequence(0, i);
            }
            // At 10 Chinese characters, 20 others or a width of exactly 20, the character just
            // counted is kept and the rest are dropped.
            if (Cnum >= 10 || Enum >= 20) {
                return source.subSequence(0, i + 1);
            }
            if ((Cnum * 2 + Enum) >= 20) {
                return source.subSequence(0, i + 1);
            }
        }
        return source;
    }
}
