/*
 * Validates input strings with regular expressions that must match the whole string
 * (String.matches), or with a plain length rule. Each method returns a boolean, and most reject
 * null or empty input before matching.
 */
package com.veldelor.goods.util;

import android.text.TextUtils;

public class PatternUtil {


    /** 判断手机号是否正确 */
    public static boolean matchMobile(String mobile){
        // Accepts exactly eleven ASCII digits: "12345678901" is true and "+12345678901" is false.
        // Null is not guarded and throws.
        String regex = "[0-9]{11}";
        return mobile.matches(regex);
    }

    /** 判断验证码是否正确 */
    public static boolean matchVerifyCode(String verify_code){
        String regex = "[0-9]{4}";

        return !TextUtils.isEmpty(verify_code) && verify_code.matches(regex);
    }
    /** 判断密码是否正确 */
    public static boolean matchPwd(String pwd){
        // Any six to eighteen characters other than line terminators.
        String regex = ".{6,18}";
        return !TextUtils.isEmpty(pwd) && pwd.matches(regex);
    }
    /** 判断邮箱是否正确 */
    public static boolean matchEMail(String email){
        String regex = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
        return !TextUtils.isEmpty(email) && email.matches(regex);
    }

    /** 判断邮政编号是否正确 */
    public static boolean matchEMSNo(String emsNo){
        // At least six letters or digits, with no upper bound.
        String regex = "[0-9a-zA-Z]{6,}";
        return !TextUtils.isEmpty(emsNo) && emsNo.matches(regex);
    }

    /** 判断是不是数字 */
    public static boolean matchNum(String input){
        String regex = "[0-9]+";
        return !TextUtils.isEmpty(input) && input.matches(regex);
    }
    /** 判断银行账号是否正确 */
    public static boolean matchBankNo(String bankNo){
        String regex = "[0-9]{16,21}";
        return !TextUtils.isEmpty(bankNo) && bankNo.matches(regex);
    }
    /** 判断兑换码是不是符合 */
    public static boolean matchExchangeCode(String exchangeCode){
        // Only length is checked: one to thirteen characters of any kind.
        return !TextUtils.isEmpty(exchangeCode) && exchangeCode.length()<14;
    }
}
