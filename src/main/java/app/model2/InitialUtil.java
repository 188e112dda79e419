/*
 * Builds a sort key from a string: empty or null input gives "", input whose first character
 * HanziUtil treats as Chinese is passed whole to HanziUtil.toPinyin, and anything else is returned
 * unchanged.
 */
package app.model2;

import android.text.TextUtils;

import util.HanziUtil;

/**
 * 取字符串首字(默认获得该字符串汉字的首字母)
 */
public class InitialUtil {

    /**
     * 获取字符串首字(默认获得该字符串汉字的首字母)
     */
    public static String getInitial(String input) {
        if (TextUtils.isEmpty(input)) {
            return "";
        }
        try {
            if (HanziUtil.isChinese(input.toCharArray()[0])) {
                return HanziUtil.toPinyin(input, "");
            } else {
                return input;
            }
        } catch (Exception e) {
            // Any exception from the conversion also yields "", so callers never see a throw from
            // here.
            return "";
        }
    }
}
