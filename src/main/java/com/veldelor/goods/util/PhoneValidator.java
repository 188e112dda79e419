package com.veldelor.goods.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Checks of what the user types on the login, password, wallet and delivery screens: a mainland
 * mobile number, an sms code, a password (6 to 18 characters, as the screens' toast says), a bank
 * card number, and a plain code or waybill number (letters and digits). A null or empty text is
 * never valid.
 */
public class PhoneValidator {

    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
    private static final Pattern VERIFY_CODE = Pattern.compile("^\\d{4,6}$");
    private static final Pattern CARD_NO = Pattern.compile("^\\d{12,19}$");
    private static final Pattern CODE = Pattern.compile("^[A-Za-z0-9]+$");

    private static boolean matches(Pattern pattern, String text) {
        return !TextUtils.isEmpty(text) && pattern.matcher(text.trim()).matches();
    }

    public static boolean isMobile(String mobile) {
        return matches(MOBILE, mobile);
    }

    public static boolean isValidMobile(String mobile) {
        return isMobile(mobile);
    }

    public static boolean isMobileNumber(String mobile) {
        return isMobile(mobile);
    }

    public static boolean isVerifyCode(String code) {
        return matches(VERIFY_CODE, code);
    }

    public static boolean isValidVerifyCode(String code) {
        return isVerifyCode(code);
    }

    public static boolean isPassword(String password) {
        return password != null && password.length() >= 6 && password.length() <= 18;
    }

    public static boolean isValidCardNo(String cardNo) {
        return matches(CARD_NO, cardNo == null ? null : cardNo.replace(" ", ""));
    }

    /** A code, key or waybill number: letters and digits only. */
    public static boolean isValid(String code) {
        return matches(CODE, code);
    }

    public static boolean isValidCode(String code) {
        return isValid(code);
    }
}
