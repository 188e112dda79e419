/*
 * Static helpers that turn tracker data into JSON. A string map becomes a JSONObject or its string
 * form. Lists of sessions, pages or events become JSONArrays holding each item's toJsonObject
 * output. The map and object helpers return null for null input, and their conversion failures are
 * logged and also give null.
 */
package com.veldelor.tracker;

import com.veldelor.tracker.bean.Event;
import com.veldelor.tracker.bean.Page;
import com.veldelor.tracker.bean.Session;
import com.veldelor.tracker.log.TrackerLog;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonUtil {

    /**
     * 将JSONObject转字符串
     *
     * @param jo
     * @return
     */
    public static String JO2JStr(JSONObject jo) {
        if (null == jo) return null;
        String str = null;
        try {
            str = jo.toString();
        } catch (Exception e) {
            TrackerLog.e("转换异常", e);
        }
        return str;
    }

    /**
     * params 转换成JSONObject
     *
     * @param map
     * @return
     */
    public static JSONObject Map2JObj(Map<String, String> map) {
        if (null == map) return null;
        JSONObject jo = null;
        try {
            jo = new JSONObject();
            // Each pair is copied with org.json put, which drops a key whose value is null instead
            // of storing it.
            Iterator<String> it = map.keySet().iterator();
            while (it.hasNext()) {
                String k = it.next();
                String v = map.get(k);
                jo.put(k, v);
            }
        } catch (Exception e) {
            TrackerLog.e("转换异常", e);
            // On failure the partly filled object is discarded rather than returned.
            return null;
        }
        return jo;
    }

    /**
     * params 转换成JSONString
     *
     * @param map
     * @return
     */
    public static String Map2JStr(Map<String, String> map) {
        // A null map, or any failure in either step, gives a null string.
        return JO2JStr(Map2JObj(map));
    }

    public static JSONArray Session2JArr(List<Session> sessions) {
        JSONArray logs = new JSONArray();
        try {
            // A null list throws inside the try and yields an empty array; if one item throws, the
            // array keeps the items added before it.
            for (Session s : sessions) {
                logs.put(s.toJsonObject());
            }
        } catch (Exception e) {

        }
        return logs;
    }

    public static JSONArray Pages2JArr(List<Page> pages) {
        JSONArray logs = new JSONArray();
        try {
            for (Page p : pages) {
                logs.put(p.toJsonObject());
            }
        } catch (Exception e) {

        }
        return logs;
    }

    public static JSONArray Events2JArr(List<Event> events) {
        JSONArray logs = new JSONArray();
        try {
            for (Event e : events) {
                logs.put(e.toJsonObject());
            }
        } catch (Exception e) {

        }
        return logs;
    }
}
