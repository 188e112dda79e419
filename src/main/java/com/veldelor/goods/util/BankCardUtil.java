package com.veldelor.goods.util;

import android.text.TextUtils;

/**
 * Display forms of account numbers: a bank card number in groups of four digits, a mobile number
 * as 3-4-4. Null or empty input is returned as is.
 */
public class BankCardUtil {

    /** "6222001234567890" becomes "6222 0012 3456 7890". */
    public static String formatBankNo(String bankNo) {
        if (TextUtils.isEmpty(bankNo)) {
            return bankNo;
        }
        String digits = bankNo.replace(" ", "");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            if (i > 0 && i % 4 == 0) {
                sb.append(' ');
            }
            sb.append(digits.charAt(i));
        }
        return sb.toString();
    }

    /** "13812345678" becomes "138 1234 5678"; a number of another length is returned as is. */
    public static String formatMobile(String mobile) {
        if (TextUtils.isEmpty(mobile) || mobile.length() != 11) {
            return mobile;
        }
        return mobile.substring(0, 3) + " " + mobile.substring(3, 7) + " " + mobile.substring(7);
    }
}
