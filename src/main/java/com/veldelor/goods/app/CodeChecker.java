/*
 * Accepts a message request code only when it is exactly one of the strings "106", "105" or "103";
 * null or empty fails.
 */
package com.veldelor.goods.app;

import android.text.TextUtils;

//消息请求code检测
public class CodeChecker {

    public static boolean isValidCode(String code) {
        if (TextUtils.isEmpty(code)) return false;
        return TextUtils.equals("106", code)
                || TextUtils.equals("105", code)
                || TextUtils.equals("103", code);
    }
}
