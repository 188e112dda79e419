/*
 * Small helpers that mask a phone or card number for display and test containment while tolerating
 * null or empty strings.
 */
package com.veldelor.goods.util;

import android.text.TextUtils;

public class StringUtil {

    /**
     * @param mobile
     * @return 隐藏手机号中间4位
     */
    public static String hideMobileMid(String mobile) {
        // Keeps the first three characters and everything from index 7 on, so an 11-digit number
        // shows 3 and 4 digits around four stars; input must have at least seven characters.
        if (!TextUtils.isEmpty(mobile))
            return mobile.substring(0, 3) + "****" + mobile.substring(7, mobile.length());
        else return mobile;
    }

    /**
     * @param card
     * @return 隐藏卡号除末4位
     */
    public static String hideCardPayForce(String card) {
        // Null and strings of four characters or fewer come back unchanged; a 16-digit card keeps
        // only its last four digits after the prefix.
        if (!TextUtils.isEmpty(card) && card.length() > 4){
            int len = card.length();
            card = "尾号" + card.substring(len - 4, len);
        }
        return card;
    }

    /**
     * @param sourceStr
     * @param contains
     * @return 包含
     */
    public static boolean contains(String sourceStr, String contains) {
        // Unlike String.contains, an empty needle gives false here.
        if (!TextUtils.isEmpty(sourceStr) && !TextUtils.isEmpty(contains)) {
            return sourceStr.contains(contains);
        }
        return false;
    }
}
