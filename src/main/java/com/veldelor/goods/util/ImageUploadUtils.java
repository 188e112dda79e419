package com.veldelor.goods.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * JSON helpers of the upload and resource code: parse a list or one object, and join uploaded
 * image urls with commas. Malformed JSON gives null.
 */
public class ImageUploadUtils {

    public static <T> List<T> parseArray(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return JSON.parseArray(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> T parseObject(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return JSON.parseObject(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    public static String listToString(List<String> list) {
        return list == null ? null : TextUtils.join(",", list);
    }
}
