/*
 * Wraps fastjson parsing and serialization in static helpers that log and swallow every exception
 * and return null instead, so callers must null-check each result. Every parse method except
 * parseJsonObject also returns null for null input without calling fastjson. The two serializers
 * differ only in whether null-valued fields and map entries are written.
 */
package com.veldelor.goods.util;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.util.List;
import java.util.Map;

public class JsonUtil {
    //将json格式转为List<T>对象
    public static <T> List<T> fromJsonArray(String json, Class<T> clazz) {
        if (json == null) return null;
        List<T> lst;
        try {
            lst = JSON.parseArray(json,clazz);
        } catch (Exception ex) {
            ex.printStackTrace();
            // On failure, the whole input and the target class name are logged under the tag
            // JsonUtil.Json2T, after the stack trace.
            Log.e("JsonUtil.Json2T", "msg:" + json + "\r\nclazz:" + clazz.getName());
            lst = null;
        }
        return lst;
    }

    //将json格式转为普通bean对象 T
    public static <T> T fromJson(String json, Class<T> clazz) {
        if (json == null) return null;
        T item;
        try {
            item = JSON.parseObject(json, clazz);
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e("JsonUtil.Json2T", "msg:" + json + "\nclazz:" + clazz.getName());
            item = null;
        }
        return item;
    }

    public static String toJsonWithNulls(Object obj){
        try {
            // WriteMapNullValue makes fastjson emit keys whose value is null, such as {"a":null};
            // plain toJson omits them.
            return JSON.toJSONString(obj, SerializerFeature.WriteMapNullValue);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public static String toJson(Object obj){
        try {
            return JSON.toJSONString(obj);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    // 将json格式转换为JSONObject对象
    public static JSONObject parseJsonObject(String json) {
        try {
            // Unlike the other parsers, there is no null guard here; the input goes straight to
            // fastjson.
            return JSON.parseObject(json);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    //将json格式转为Map
    public static Map<String, Object> parseJsonMap(String json) {
        if (json == null) return null;
        Map<String, Object> item;
        try {
            // JSONObject implements Map<String, Object>, so the parsed object is returned directly
            // as the map with no copy.
            Map<String, Object> map = JSON.parseObject(json);
            item = map;
        } catch (Exception ex) {
            ex.printStackTrace();
            item = null;
        }
        return item;
    }

    public static <T> T fromJsonWithTypeRef(String json, TypeReference<T> typeReference) {
        if (json == null) return null;
        T item;
        try {
            // TypeReference carries generic arguments, so targets such as List<Foo> or Map<String,
            // Foo> keep their element types after parsing.
            item = JSON.parseObject(json, typeReference);
        } catch (Exception ex) {
            ex.printStackTrace();
            item = null;
        }
        return item;
    }

    public static <T> T fromJsonWithTypeRefSafe(String json, TypeReference<T> typeReference) {
        // Matches fromJsonWithTypeRef step for step, so both give the same results and the same
        // null on failure.
        if (json == null) return null;
        T item;
        try {
            item = JSON.parseObject(json, typeReference);
        } catch (Exception ex) {
            ex.printStackTrace();
            item = null;
        }
        return item;
    }
}
