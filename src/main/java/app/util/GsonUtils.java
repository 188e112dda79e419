/*
 * Offers static JSON helpers over two Gson instances taken from the GsonHolder singleton at class
 * load: one writes null fields and one omits them. Decoding always uses the null-writing instance.
 * Encoding picks an instance by flag, and toJson picks the null-writing one.
 */
package app.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import gson.GsonHolder;

public final class GsonUtils {
    private static final Gson gsonWithNulls = createGson(true);
    private static final Gson gson = createGson(false);

    public static <T,K> Map<K, T> jsonToMap(String json,Class<T> clsT,Class<K> clsK) {
        Map<K, T> map = new HashMap();

        // Parse errors are not caught here, so malformed input propagates to the caller as an
        // exception.
        JsonObject jsonObj = gsonWithNulls.fromJson(json, JsonObject.class);

        for (Map.Entry<String, JsonElement> entry : jsonObj.entrySet()) {
            T obj = gsonWithNulls.fromJson(entry.getValue(), clsT);
            // The cast to K is unchecked, so keys are always Strings at runtime whatever K is
            // declared as.
            map.put((K) entry.getKey(), obj);
        }

        return map;
    }

    private static Gson createGson(boolean serializeNulls) {
        if(serializeNulls){
            return GsonHolder.Companion.getInstance().getGsonWithNulls();
        }else {
            return GsonHolder.Companion.getInstance().getGson();
        }
    }

    public static <T> T fromJson(String json, Class<T> classOfT) {
        return gsonWithNulls.fromJson(json, classOfT);
    }

    public static <T> List<T> jsonToList(String json, Class<T> clazz) {
        List<T> list = new ArrayList<>();
        try {
            JsonElement jsonElement = JsonParser.parseString(json);
            // A non-array root throws inside the try and yields an empty list. A failure part-way
            // through keeps the elements already decoded.
            for (JsonElement element : jsonElement.getAsJsonArray()) {
                T t = gsonWithNulls.fromJson(element, clazz);
                list.add(t);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }


    public static String toJson(Object object) {
        return toJsonWithOption(object,true);
    }

    public static String toJsonWithOption(Object object, boolean serializeNulls) {
        return (serializeNulls ? gsonWithNulls : gson).toJson(object);
    }
}
