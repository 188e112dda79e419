package com.veldelor.goods.util;

import android.text.TextUtils;

import util.HanziUtil;

/**
 * Pinyin of a name for sorting by initial: each Chinese character becomes its lower-case pinyin,
 * other characters are kept. An empty name or a failed conversion gives "".
 */
public class PinyinUtils {

    public static String getPinyin(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        try {
            return HanziUtil.toPinyin(name, "");
        } catch (Exception e) {
            return "";
        }
    }
}
