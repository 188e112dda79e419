/*
 * Sends JSON API requests through two Volley queues owned by a lazily created singleton. The main
 * queue runs over the shared OkHttp client from NetworkClient, and the other runs over
 * FallbackHttpStack. On both paths a parsed result becomes onSuccess when its code is 100000. Any
 * other code becomes an ErrorBean whose message comes from the server, from a cached code-to-text
 * table or from a fixed fallback. Transport failures on the main path are also reported in the
 * background with the URL, the parameters and any HTTP status and body.
 */
package com.veldelor.goods.http;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppApplication;
import com.veldelor.goods.app.SlsLogManager;
import com.veldelor.goods.base.bean.ResResponse;
import com.veldelor.goods.httpbase.NetworkClient;
import com.veldelor.goods.util.BackgroundExecutor;
import com.veldelor.goods.util.LogUtils;
import com.veldelor.goods.util.ResourceCacheUtils;

import java.util.Map;
import java.util.Set;

import fallback.FallbackHttpStack;
import fallback.FallbackRequest;

public class RequestManager {
    private static volatile RequestManager instance;
    private RequestQueue requestQueue = null;
    private RequestQueue fallbackQueue = null;
    private Map<String, String> errorMessages = null;
    /**
     * One tag object shared by every request from both methods, so Volley's cancelAll(tag) can
     * target them as a group.
     */
    private Object requestTag = new Object();

    private RequestManager() {
        requestQueue = RequestQueueFactory.newRequestQueue(AppApplication.getInstance(), new MessageSaveCallback(NetworkClient.getInstance().getOkHttpClient()));
        requestQueue.start();
        if (fallbackQueue == null) {
            fallbackQueue = RequestQueueFactory.newRequestQueue(AppApplication.getInstance(), new FallbackHttpStack());
        }
        fallbackQueue.start();

        // Maps error codes, as strings, to display texts built from two parallel string arrays;
        // toErrorBean looks codes up here when the server sends no message.
        errorMessages = ResourceCacheUtils.getCachedIntStringMap(R.array.icodeText, R.array.textText, AppApplication.getInstance());
    }

    private void reportApiError(RequestParams params, VolleyError error) {
        try {
            // Nothing is reported without an error and request parameters. The outer catch stops a
            // failure in building or scheduling the report from escaping into the error listener.
            if (error == null || params == null || params.params == null) return;
            //上报错误
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // Runs on a background executor. Every request parameter is flattened into the
                    // top level after the title and URL, so a parameter named url replaces the URL
                    // entry.
                    JSONObject object = new JSONObject();
                    object.put("title", "api返回数据异常");
                    object.put("url", params.url);
                    object.putAll(params.params);
                    // With an HTTP response, the report carries its status code and body, decoded
                    // with the platform charset, and that status (e.g. 500) is also the report's
                    // error code.
                    if (error.networkResponse != null) {
                        object.put("code", error.networkResponse.statusCode);
                        object.put("data", new String(error.networkResponse.data));
                        String method = "GET";
                        if (params.method == Request.Method.POST) {
                            method = "POST";
                        }

                        try {
                            SlsLogManager.Companion.getInstance().reportError(error.networkResponse.statusCode + "", object.toJSONString(), method, params.url, buildQueryString(params.params), "");
                        } catch (Exception ignored) {
                        }
                    } else {
                        // Without any response, for example on a timeout or with no connection,
                        // the failure is reported under the fixed code 1000.
                        String method = "GET";
                        if (params.method == Request.Method.POST) {
                            method = "POST";
                        }
                        SlsLogManager.Companion.getInstance().reportError("1000", object.toJSONString(), method, params.url, buildQueryString(params.params), "");
                    }
                    LogUtils.logInfo("share_test", object.toJSONString());
                }
            });

        } catch (Exception e) {

        }
    }

    /**
     * Message priority is the server's own msg, then the table entry for the code, then empty text
     * for codes ResResponse treats as logged out, else the generic failure text. For example, code
     * 200 with an empty msg and a table entry "200" gets that entry.
     */
    private ErrorBean toErrorBean(ResultObject result) {
        ErrorBean error = ErrorBean.newInstance();
        error.setCode(result.getCode());
        if (!TextUtils.isEmpty(result.getMsg())) {
            error.setMsg(result.getMsg());
        } else {
            if (errorMessages != null) {
                String msg = errorMessages.get(error.getCode() + "");
                if (!TextUtils.isEmpty(msg)) {
                    error.setMsg(msg);
                    // Returning here skips the logged-out and generic fallback step.
                    return error;
                }
            }
            if (ResResponse.Companion.isOutLoginCode(result.getCode())) {
                error.setMsg("");
            }else {
                error.setMsg("操作失败");
            }
        }
        return error;
    }

    /**
     * The volatile field plus the second null check inside the lock mean two threads racing past
     * the first check still create only one instance.
     */
    public static RequestManager getInstance() {
        //防止多线程导致的重复new
        if (instance == null) {
            synchronized (RequestManager.class) {
                if (instance == null) {
                    instance = new RequestManager();
                }
            }
        }
        return instance;
    }

    /**
     * Each entry is prefixed with "&", so {a=1, b=2} gives "&a=1&b=2" in the map's iteration
     * order. Values are appended unencoded via String.valueOf, and a null map gives an empty
     * string.
     */
    private String buildQueryString(Map<String, Object> map) {
        if (map == null) return "";

        StringBuilder builder = new StringBuilder();
        Set<String> keys = map.keySet();
        for (String key : keys) {
            builder.append("&");
            builder.append(key);
            builder.append("=");
            builder.append(map.get(key));
        }
        return builder.toString();
    }

    /**
     * Only code 100000 counts as success; any other parsed code goes through toErrorBean. With a
     * null callback the request still runs and failures are still reported. The returned request
     * lets the caller cancel it.
     */
    public JsonResultRequest request(final RequestParams params, final ParseConfig config, final RequestOptions2 options, final ResultCallback<ResultObject> callback) {
        JsonResultRequest jsonRequest = new JsonResultRequest(params, config, options, new Response.Listener<ResultObject>() {
            @Override
            public void onResponse(ResultObject result) {
                if (callback == null) return;
                if (result.getCode() == 100000) {
                    callback.onSuccess(result);
                } else {
                    ErrorBean error = toErrorBean(result);
                    callback.onError(error);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The caller gets the generic network-failure text first, then the failure is
                // queued for reporting.
                if (callback != null) {
                    callback.onError(ErrorBean.newInstance().setMsg("当前网络状态不佳"));
                }
                reportApiError(params, error);
            }
        });
        jsonRequest.setTag(requestTag);
        // A 10-second timeout with zero retries means a failed request is not resent. Caching is
        // off, so every call goes to the network.
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        jsonRequest.setShouldCache(false);
        requestQueue.add(jsonRequest);
        return jsonRequest;
    }

    /**
     * Uses the same success and error mapping as request, but on the fallback queue with a
     * 30-second timeout, no retries and no error reporting. Volley's default caching is left in
     * place.
     */
    public FallbackRequest requestOnFallbackQueue(final RequestParams params, final ParseConfig config, final ResultCallback<ResultObject> callback) {
        FallbackRequest jsonRequest = new FallbackRequest(params, config, new Response.Listener<ResultObject>() {
            @Override
            public void onResponse(ResultObject result) {
                if (callback == null) return;
                if (result.getCode() == 100000) {
                    callback.onSuccess(result);
                } else {
                    callback.onError(toErrorBean(result));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    callback.onError(ErrorBean.newInstance().setMsg("当前网络状态不佳"));
                }
            }
        });

        jsonRequest.setTag(requestTag);
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        fallbackQueue.add(jsonRequest);
        return jsonRequest;
    }
}
