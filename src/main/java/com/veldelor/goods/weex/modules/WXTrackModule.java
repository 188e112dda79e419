/*
 * Exposes analytics calls to Weex JavaScript under the module name "track". The event and page
 * methods convert the incoming fastjson object into an org.json object. That object starts from
 * the common parameters built from the page's title source, and every non-null, non-empty value is
 * added as a string. The result goes to AnalyticsTracker, or to BuriedPointManager for trackEvent.
 * The title source is found lazily from the container view's tag and kept on this module instance.
 * trackProduct reuses it to label product exposures sent to ProductExposureLogger.
 */
package com.veldelor.goods.weex.modules;

import android.text.TextUtils;
import android.view.View;

import app.mapnav.PageTitleSource;

import com.veldelor.goods.app.AnalyticsTracker;
import com.veldelor.goods.app.ProductExposureLogger;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.tracking.BuriedPointManager;

/**
 * Weex埋点module
 */
public class WXTrackModule extends WXModule {
    public static final boolean singleInstance = false;
    public static final String NAME = "track";

    /**
     * Stays null until a call finds the container view with a PageTitleSource tag, so the lookup
     * is retried on every call until it succeeds, and is never repeated after that.
     */
    private PageTitleSource appTrackerInterface;

    private void initPageCallback() {
        if (appTrackerInterface != null) {
            return;
        }
        // The container view may not be attached yet on early calls; returning here leaves the
        // field null so a later call can try again.
        if (mWXSDKInstance.getContainerView() == null) {
            return;
        }
        final View rootView = mWXSDKInstance.getContainerView();
        // Any other tag leaves the field null, and callers then pass null on to buildCommonParams
        // or fall back to the title "none".
        if (rootView.getTag() instanceof PageTitleSource) {
            appTrackerInterface = (PageTitleSource) rootView.getTag();
        }
    }

    /**
     * val to json
     */
    private JSONObject valToStringJsonObject(com.alibaba.fastjson.JSONObject json) {
        // Caller values are laid over the common parameters, so a caller key with the same name
        // replaces the common value. Example: {"a":1,"b":"","c":null} adds only "a":"1".
        try {
            initPageCallback();
            JSONObject resJson = AnalyticsTracker.buildCommonParams(appTrackerInterface).getJsonObject();
            if (json != null && json.size() > 0) {
                for (String key : json.keySet()) {
                    Object val = json.get(key);
                    if (val == null) {
                        continue;
                    }
                    // Numbers, booleans and nested objects are all flattened to their string form,
                    // so the receiver always sees string values.
                    String value = String.valueOf(val);
                    if (TextUtils.isEmpty(value)) {
                        continue;
                    }
                    resJson.put(key, value);
                }
            }
            return resJson;
        } catch (JSONException e) {
        }
        // Reached only when a JSONException is thrown; each caller then forwards null as the event
        // properties.
        return null;
    }

    @JSMethod(uiThread = true)
    public void flushEvent(String pageName, com.alibaba.fastjson.JSONObject jsonObject) {
        // Same as sendEvent: the tracker keeps no queue to flush.
        AnalyticsTracker.trackEvent(pageName, valToStringJsonObject(jsonObject));
    }

    @JSMethod(uiThread = true)
    public void sendEvent(String pageName, com.alibaba.fastjson.JSONObject jsonObject) {
        AnalyticsTracker.trackEvent(pageName, valToStringJsonObject(jsonObject));
    }

    @JSMethod(uiThread = true)
    public void sendPage(String pageName, com.alibaba.fastjson.JSONObject jsonObject) {
        // The page name is passed as both of the first two trackScreen arguments.
        AnalyticsTracker.trackScreen(pageName, pageName, valToStringJsonObject(jsonObject));
    }


    @JSMethod(uiThread = true)
    public void trackEvent(String pageName, com.alibaba.fastjson.JSONObject jsonObject, String weexVersion) {
        try {
            JSONObject valueJson = valToStringJsonObject(jsonObject);
            // Copies the converted properties into a map, because BuriedPointManager takes maps
            // rather than a JSONObject; with a null conversion the map stays empty.
            HashMap<String, Object> propertie = new HashMap<>();
            if (valueJson != null) {
                Iterator<String> iterator = valueJson.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    propertie.put(key, valueJson.get(key));
                }
            }
            HashMap<String, Object> basicMap = new HashMap<>();
            // The weexVersion key is always present, holding an empty string when the argument is
            // null or empty.
            if (!TextUtils.isEmpty(weexVersion)) {
                basicMap.put("weexVersion", weexVersion);
            } else {
                basicMap.put("weexVersion", "");
            }
            // Any exception from the conversion or the manager is caught below, so the JS caller
            // sees no error either way.
            BuriedPointManager.INSTANCE.trackEvent(pageName, basicMap, propertie);
        } catch (Exception e) {
        }
    }

    @JSMethod(uiThread = true)
    public void trackProduct(com.alibaba.fastjson.JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        String pId = jsonObject.getString("id"); // 商品id
        // fastjson's getIntValue yields 0 for a missing status or position.
        int pStatus = jsonObject.getIntValue("status"); // 商品状态
        int position = jsonObject.getIntValue("position"); // 位置
        String expId = jsonObject.getString("expId");
        String requestId = jsonObject.getString("requestId");
        long productId = 0;
        // A missing or non-numeric id, such as "abc", makes parseLong throw, which leaves
        // productId at 0.
        try {
            productId = Long.parseLong(pId);
        } catch (Exception e) {
        }
        initPageCallback();
        String pageTitle = "none";
        if (appTrackerInterface != null) {
            pageTitle = appTrackerInterface.getPageTitle();
        }
        // The status and position from the JS object are passed through unchanged; the remaining
        // arguments are the fixed values 0L, null and "".
        ProductExposureLogger.getInstance().addExposure(productId, pStatus, 0L, expId, requestId, position, pageTitle, null, "");
    }


}
