/*
 * Single entry point for HTTP calls built on Volley. The lazily created instance owns two started
 * queues, one for JSON requests and one for multipart uploads, plus an error-message map loaded
 * from resource arrays. Each request method wraps a RequestListener so that code 100000 goes to
 * onSuccess and any other code goes through filterErrorMsg to onError. Every request is tagged
 * with one shared object before it is queued, and cancelAllRequests uses that tag to drop requests
 * from both queues.
 */
package com.veldelor.goods.http;

import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppApplication;
import com.veldelor.goods.http.https.TTHurlStack;
import com.veldelor.goods.http.multipart.MultiPartStack;
import com.veldelor.goods.http.multipart.XPMultiPartRequest;
import com.veldelor.goods.http.upload.CommonMultiPartRequest;
import com.veldelor.goods.util.ResArrayUtil;

import java.util.Map;

public class VolleyClient {
    /**
     * volatile is needed for the double-checked locking in getInstance to publish a fully built
     * client.
     */
    private static volatile VolleyClient instance = null;
    private RequestQueue queue = null;
    private RequestQueue queueUploadFile = null;
    /**
     * Keys are error codes as strings, because both lookups convert the int code with ""+code.
     */
    private Map<String, String> errMap = null;
    /**
     * Every request this client adds carries this tag, which is what lets cancelAllRequests reach
     * all of them.
     */
    private Object defaultTag = new Object();

    private VolleyClient() {
        if (queue == null)
            queue = Volley.newRequestQueue(AppApplication.getInstance(), new TTHurlStack());
        queue.start();
        if (queueUploadFile == null)
            queueUploadFile = Volley.newRequestQueue(AppApplication.getInstance(), new MultiPartStack());
        queueUploadFile.start();
        // Loaded once here. setErrMap can replace it, and a null map makes filterErrorMsg fall
        // back to the generic message.
        errMap = ResArrayUtil.getIntKStringV(R.array.error_code, R.array.error_code_msg, AppApplication.getInstance());
    }

    public void setErrMap(Map<String, String> errMap) {
        this.errMap = errMap;
    }

    /**
     * Returns "" only when no map is set; an unknown code yields null.
     */
    public String getErrMsg(int errCode){
        return errMap == null ? "" : errMap.get(""+errCode);
    }

    public JSONRequest jsonRequest(final RequestParam param, final RequestListener<ResultObject> listener) {
        return jsonRequest(param, null, null, listener);
    }

    public JSONRequest jsonRequest(final RequestParam param,
                                   final ResultType resultType, final RequestListener<ResultObject> listener) {
        return jsonRequest(param, resultType, null, listener);
    }

    /**
     * Transport failures and JSONRequest parse errors both reach onErrorResponse and get the same
     * network message. With a null listener, the request still runs but nothing is called back.
     */
    public JSONRequest jsonRequest(final RequestParam param,
                                   final ResultType resultType, CacheTime cacheTime, final RequestListener<ResultObject> listener) {
        JSONRequest request = new JSONRequest(param, resultType, cacheTime, new Response.Listener<ResultObject>() {

            @Override
            public void onResponse(ResultObject xpResult) {
                if (listener != null) {
                    if (xpResult.code == 100000) {
                        listener.onSuccess(xpResult);
                    } else {
                        listener.onError(filterErrorMsg(xpResult));
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (listener != null) {
                    listener.onError(ErrorBean.newInstance().setMsg("加载失败，请检查你的网络"));
                }
            }
        });

        request.setTag(defaultTag);
        // 10 s initial timeout with one retry and a backoff multiplier of 1.0.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        // Caching is on only when a CacheTime is given, which lets JSONRequest build its own cache
        // entry.
        request.setShouldCache(cacheTime != null);
        queue.add(request);
        return request;
    }

    /**
     * For example, code 42 is looked up as "42". A missing or empty message falls back to the
     * generic failure text, and the code is kept either way.
     */
    private ErrorBean filterErrorMsg(ResultObject resultObject){
        ErrorBean errorBean = ErrorBean.newInstance();
        errorBean.setCode(resultObject.getCode());
        if(errMap != null){
            String err = errMap.get(""+errorBean.getCode());
            if(!TextUtils.isEmpty(err)){
                errorBean.setMsg(err);
                return errorBean;
            }
        }

        errorBean.setMsg("操作失败");
        return errorBean;
    }

    public XPMultiPartRequest multiPartRequest(final RequestParam param,
                                               final ResultType resultType, final RequestListener<ResultObject> listener) {
        XPMultiPartRequest request = new XPMultiPartRequest(param, resultType, new Response.Listener<ResultObject>() {

            @Override
            public void onResponse(ResultObject xpResult) {
                if (listener != null) {
                    if (xpResult.getCode() == 100000) {
                        listener.onSuccess(xpResult);
                    } else {
                        listener.onError(filterErrorMsg(xpResult));
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (listener != null) {
                    listener.onError(ErrorBean.newInstance().setMsg("加载失败，请检查你的网络"));
                }
            }
        });

        request.setTag(defaultTag);
        // Uploads get a 30 s timeout and no retries, so a failed upload is not resent.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1.0f));
        queueUploadFile.add(request);
        return request;
    }

    public CommonMultiPartRequest commonMultiPartRequest(RequestParam param,
                                                         ResultType resultType, final RequestListener<ResultObject> listener) {
        CommonMultiPartRequest request = new CommonMultiPartRequest(param, resultType, new Response.Listener<ResultObject>() {
            @Override
            public void onResponse(ResultObject response) {
                if (listener != null) {
                    if (response.getCode() == 100000) {
                        listener.onSuccess(response);
                    } else {
                        listener.onError(filterErrorMsg(response));
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (listener != null) {
                    String msg = error.getMessage();
                    // Unlike the other two paths, this one shows Volley's error message when there
                    // is one.
                    listener.onError(ErrorBean.newInstance().setMsg(TextUtils.isEmpty(msg) ? "加载失败，请检查你的网络" : msg));
                }
            }
        });

        request.setTag(defaultTag);
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1.0f));
        queueUploadFile.add(request);
        return request;
    }

    public void cancelAllRequests() {
        if (queue != null) queue.cancelAll(defaultTag);
        if (queueUploadFile != null) queueUploadFile.cancelAll(defaultTag);
    }

    /**
     * The first, unlocked check keeps later calls free of locking. The second check inside the
     * lock stops two threads from each building a client with its own queues.
     */
    public static VolleyClient getInstance() {
        if (instance == null) {
            synchronized (VolleyClient.class) {
                if (instance == null) {
                    instance = new VolleyClient();
                }
            }
        }
        return instance;
    }
}
