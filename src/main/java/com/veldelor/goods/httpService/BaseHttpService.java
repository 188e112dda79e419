/*
 * Builds signed request descriptions for the service singletons that extend it and hands them to
 * the shared VolleyClient. A subclass starts from getMap's common fields and adds its own. It then
 * passes the map to getRequestParam, or getRequestParamWithPic for a picture, which signs it and
 * rewrites the host. Last it calls executeJsonRequest or executeUploadFile with an optional
 * ResultType and CacheTime. The only shared state is the cached version string, read from the app
 * once and reused by later maps.
 */
package com.veldelor.goods.httpService;

import android.text.TextUtils;

import com.android.volley.Request;
import com.alibaba.fastjson.TypeReference;
import com.veldelor.goods.app.AppApplication;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.http.CacheTime;
import com.veldelor.goods.http.RequestListener;
import com.veldelor.goods.http.RequestParam;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.http.ResultType;
import com.veldelor.goods.http.Signer;
import com.veldelor.goods.http.VolleyClient;
import com.veldelor.goods.util.AppUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class BaseHttpService {
    /**
     * Cached app version. It stays empty until the first getMap call fills it, and it is looked up
     * again on any call while it is still empty.
     */
    private static String appVersion = "";

    protected RequestParam getRequestParam(String url, Map<String, Object> params) {
        return getRequestParam(Request.Method.POST, url, params);
    }

    protected RequestParam getRequestParam(int method, String url, Map<String, Object> params) {
        // The caller's map is signed before it is wrapped, so every subclass adds its own fields
        // first and then calls this.
        Signer.sign(params, true);
        return new RequestParam(method, envUrl(url), params);
    }

    protected RequestParam getRequestParamWithPic(String url, Map<String, Object> params, File pic) {
        // Signer.sign gets false here where the JSON path passes true, and the method is always
        // POST.
        Signer.sign(params, false);
        RequestParam requestParam = new RequestParam(Request.Method.POST, envUrl(url), params);
        Map<String, File> files = new HashMap<>();
        // The file goes under the single part name pic, and the map holds just this one entry.
        files.put("pic", pic);
        requestParam.setFiles(files);
        return requestParam;
    }

    /**
     * The older services name their API hosts outright; like the main version's clients, they
     * follow the saved environment (AppConfig.apiUrl).
     */
    private static String envUrl(String url) {
        // Only a prefix naming the shop or resale API host is replaced. For example, a constant
        // with the shop host followed by /v3/brand/list becomes AppConfig.apiUrl followed by
        // /v3/brand/list. A URL with neither host passes through unchanged.
        return url.replaceFirst("^https://api\\.(shop|resale)\\.example", AppConfig.apiUrl);
    }

    /**
     * These factories let subclasses state the expected reply shape: a kind, an optional count,
     * and either a target class or a fastjson TypeReference for generic shapes such as a map of
     * lists.
     */
    protected ResultType getResultType(ResultType.Type type, Class tClass) {
        return new ResultType(type, tClass);
    }

    protected ResultType getResultType(ResultType.Type type, ResultType.Number number, Class tClass) {
        return new ResultType(type, number, tClass);
    }

    protected ResultType getResultType(ResultType.Type type, TypeReference<?> typeReference) {
        return new ResultType(type, typeReference);
    }

    protected ResultType getResultType(ResultType.Type resultType, ResultType.Number number, TypeReference<?> typeReference) {
        return new ResultType(resultType, number, typeReference);
    }

    protected CacheTime getCacheTime(CacheTime.TimeType type, long times) {
        return new CacheTime(type, times);
    }

    protected void executeJsonRequest(RequestParam p, RequestListener<ResultObject> l) {
        // Each overload passes null for the arguments it lacks, and all of them end in the same
        // VolleyClient singleton call.
        executeJsonRequest(p, null, l);
    }

    protected void executeJsonRequest(RequestParam p, ResultType t, RequestListener<ResultObject> l) {
        executeJsonRequest(p, t, null, l);
    }

    protected void executeJsonRequest(RequestParam p, ResultType t, CacheTime c, RequestListener<ResultObject> l) {
        VolleyClient.getInstance().jsonRequest(p, t, c, l);
    }

    protected void executeUploadFile(RequestParam p, ResultType t, RequestListener<ResultObject> l) {
        // Uploads take no cache time, and the RequestParam must already carry files, as
        // getRequestParamWithPic sets them.
        VolleyClient.getInstance().multiPartRequest(p, t, l);
    }

    protected Map<String, Object> getMap() {
        // TextUtils.isEmpty treats null and empty alike, so an empty version lookup is tried again
        // on the next call.
        if (TextUtils.isEmpty(appVersion)) {
            appVersion = AppUtil.getVersion(AppApplication.getInstance());
        }
        Map<String, Object> map = new HashMap<>();
        map.put("deviceId", AppConfig.deviceNo);
        map.put("version", appVersion);
        // Sends test as the platform when no product flavour is set.
        map.put("platform", TextUtils.isEmpty(AppConfig.productFlavors) ? "test" : AppConfig.productFlavors);
        // Anonymous maps leave out the loginId key entirely.
        if (AppConfig.user != null)
            map.put("loginId", AppConfig.user.getId());
        // T is the current time in whole seconds, so 1700000000123 ms becomes 1700000000.
        // Subclasses may overwrite it.
        map.put("T", System.currentTimeMillis() / 1000);
        return map;
    }
}
