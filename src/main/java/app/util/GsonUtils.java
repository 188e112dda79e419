package app.util;

import com.google.gson.k_2;
import com.google.gson.n_2;
import com.google.gson.p_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import json.GsonHolder;

/**
 * Both instances come from GsonHolder. All parsing uses gsonWithNulls; gson is used only when
 * toJsonWithOption gets false.
 */
public final class GsonUtils {
    private static final com.google.gson.e_2 gsonWithNulls = createGson(true);
    private static final com.google.gson.e_2 gson = createGson(false);

    /**
     * Keys are cast to K without a check. Because JSON object keys are Strings, any other K fails
     * with ClassCastException once a key is used as K. Parse errors are not caught.
     */
    public static <T,K> Map<K, T> jsonToMap(String json,Class<T> clsT,Class<K> clsK) {
        Map<K, T> map = new HashMap();

        n_2 jsonObj = gsonWithNulls.j(json, n_2.class);

        for (Map.Entry<String, k_2> entry : jsonObj.o()) {
            T obj = gsonWithNulls.g(entry.getValue(), clsT);
            map.put((K) entry.getKey(), obj);
        }

        return map;
    }

    private static com.google.gson.e_2 createGson(boolean serializeNulls) {
        if(serializeNulls){
            return GsonHolder.Companion.getInstance().getGsonWithNulls();
        }else {
            return GsonHolder.Companion.getInstance().getGson();
        }
    }

    public static <T> T fromJson(String json, Class<T> classOfT) {
        return gsonWithNulls.j(json, classOfT);
    }

    /**
     * Any exception is logged and not rethrown. The elements converted before it are returned,
     * possibly none.
     */
    public static <T> List<T> jsonToList(String json, Class<T> clazz) {
        List<T> list = new ArrayList<>();
        try {
            k_2 jsonElement = new p_2().a(json);
            for (k_2 element : jsonElement.d()) {
                T t = gsonWithNulls.g(element, clazz);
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
        return (serializeNulls ? gsonWithNulls : gson).t(object);
    }
}
