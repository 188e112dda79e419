/*
 * Wraps fastjson so that JSON conversion never throws. Serialization failures, parse failures and
 * null input to toJson all come back as null.
 */
package com.veldelor.goods.live.message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.util.UUID;

public class JsonUtils {

    public static String generateId() {
        return UUID.randomUUID().toString();
    }

    public static String toJson(Object obj) {
        if(obj == null) {
            return null;
        }
        try {
            // WriteMapNullValue keeps null-valued fields in the output instead of dropping them.
            return JSON.toJSONString(obj, SerializerFeature.WriteMapNullValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static <T> T fromJson(String json, Class<T> clazz){
        T result;
        try {
            result = JSON.parseObject(json, clazz);
        } catch (Exception e) {
            result = null;
        }
        return result;
    }
}
