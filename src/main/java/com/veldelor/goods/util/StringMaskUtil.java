/*
 * String helpers that mask a name or phone number for display and test characters or strings
 * against Unicode blocks and simple patterns. Names of two chars or fewer and phone numbers of
 * three chars or fewer come back unchanged.
 */
package com.veldelor.goods.util;

import android.text.TextUtils;

import java.util.List;
import java.util.regex.Pattern;

public class StringMaskUtil {
    /**
     * 脱敏姓名
     */
    public static String maskName(String fullName) {
        try {
            String name = "";
            if (TextUtils.isEmpty(fullName)) {
                return name;
            }
            int nameLen = fullName.length();
            //如果两个字或两个字符以下 默认不处理
            if (nameLen <= 2) {
                return fullName;
            }
            int first = -1;
            int last = -1;
            boolean isSelect = false;
            //循环名称 用char 0-65535
            for (int i = 0; i < nameLen; i++) {
                char curCh = fullName.charAt(i);
                if ('\uFE0F' == curCh) {
                    if (i == nameLen - 1) {
                        isSelect = true;
                    }
                }
                // 判断是否是代理字符（高位或低位）
                if (Character.isHighSurrogate(curCh) || Character.isLowSurrogate(curCh)) {
                    if (i == 0) {
                        first = i;
                    }
                    last = i;
                }
            }
            String mask = "**";
            if (first != -1) {
                name = name + fullName.substring(0, 2);
            } else {
                name = name + fullName.substring(0, 1);
            }
            name = name + mask;
            // 末尾是代理字符时保留完整的两个char，以免截断emoji
            if (last != -1 && ((isSelect && last + 2 == nameLen) || (last + 1 == nameLen))) {
                name = name + fullName.substring(last - 1, last + 1);
            } else {
                if (isSelect) {
                    name = name + fullName.substring(nameLen - 2);
                } else {
                    name = name + fullName.substring(nameLen - 1);
                }
            }
            return name;
        } catch (Exception ignored) {

        }
        return fullName;

    }

    /**
     * Replaces the chars at indices 3 to 6 with "*", so "12345678901" becomes "123****8901" and
     * "12345" becomes "123**".
     */
    public static String maskPhoneNumber(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) {
            return phoneNumber;
        }
        if (phoneNumber.length() > 3) {
            StringBuilder sb = new StringBuilder();
            char[] chars = phoneNumber.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                if (i >= 3 && i < 7) {
                    sb.append("*");
                } else {
                    sb.append(chars[i]);
                }
            }
            return sb.toString();
        } else {
            return phoneNumber;
        }
    }

    /**
     * True for chars in the CJK ideograph, CJK symbol and punctuation, general punctuation, or
     * halfwidth and fullwidth form blocks.
     */
    public static boolean isCjkOrPunctuation(char c) {
        Character.UnicodeBlock block = Character.UnicodeBlock.of(c);
        return block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS ||
                block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS ||
                block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A ||
                block == Character.UnicodeBlock.GENERAL_PUNCTUATION ||
                block == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION ||
                block == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS;
    }

    /**
     * 判断是不是中文汉字的方法
     */
    public static boolean isChineseCharacter(char c) {
        String cStr = String.valueOf(c);
        return cStr.matches("[\u4E00-\u9FA5]");
    }

    /**
     * The pattern allows zero digits, so an empty string returns true.
     */
    public static boolean isDigits(String strNum) {
        Pattern pattern = Pattern.compile("[0-9]*"); //正则表达式
        if (!pattern.matcher(strNum).matches()) {
            return false;
        }
        return true;
    }

    public static String joinWithComma(List<String> list) {
        return TextUtils.join(",", list);
    }

    /**
     * True only for a single ASCII capital letter, because matches tests the whole string.
     */
    public static boolean isUpperLetter(String code) {
        String patternStr = "[A-Z]";
        return code.matches(patternStr);
    }

    public static String checkNotEmptySafely(String value) {
        try {
            TextUtils.isEmpty(value);
        } catch (Exception ignored) {
        }
        return value;
    }
}
