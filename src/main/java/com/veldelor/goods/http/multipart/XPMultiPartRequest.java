/*
 * Sends a Volley request that takes its method, URL, parameters and multipart parts from a
 * RequestParam, and turns the UTF-8 JSON reply into a ResultObject. The MultiPartRequest methods
 * write file and string parts into the RequestParam's maps, so parts must be added before the
 * request is queued. Volley calls parseNetworkResponse on a worker thread, which reshapes the data
 * field according to the ResultType when the result code is 100000. Volley then calls
 * deliverResponse, which hands the result to the listener.
 */
package com.veldelor.goods.http.multipart;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.veldelor.goods.http.RequestParam;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.http.ResultType;
import com.veldelor.goods.util.JsonUtil;

import java.io.File;
import java.util.Map;

/**
 * Multipart request whose JSON response is parsed into a {@link ResultObject}.
 *
 */
public class XPMultiPartRequest extends Request<ResultObject> implements MultiPartRequest {

    /**
     * Optional success listener; deliverResponse skips delivery when it is null.
     */
    private Response.Listener<ResultObject> mListener;
    private RequestParam param;
    private ResultType resultType;

    /**
     * Instantiates a new MultiPartRequest.
     * @param param         The request parameters, URL and method.
     * @param resultType    The expected type of the result data, or null for the default.
     * @param listener      The listener to deliver responses to.
     * @param errorListener The error listener, or null to ignore errors.
     */
    public XPMultiPartRequest(RequestParam param, ResultType resultType,
                              Response.Listener<ResultObject> listener, Response.ErrorListener errorListener) {
        super(param.getMethod(), param.getUrl(), errorListener);
        mListener = listener;
        this.param = param;
        // A null resultType becomes a default ResultType, so parseNetworkResponse can read it
        // without null checks.
        this.resultType = resultType == null ? new ResultType() : resultType;
    }


    @Override
    public void addFileUpload(String key, File file) {
        // Parts are stored in the RequestParam rather than in this request, and the getters below
        // read from the same RequestParam.
        param.getFiles().put(key, file);
    }

    @Override
    public void addStringUpload(String key, String content) {
        param.getParams().put(key, content);
    }

    @Override
    public Map<String, Object> getStringUploads() {
        return param.getParams();
    }

    @Override
    public Map<String, File> getFileUploads() {
        return param.getFiles();
    }

    @Override
    public String getBodyContentType() {
        return null;
    }

    @Override
    protected void deliverResponse(ResultObject retStr) {
        if (mListener != null) {
            mListener.onResponse(retStr);
        }
    }

    @Override
    protected Response<ResultObject> parseNetworkResponse(NetworkResponse response) {
        Response rsp;
        try {
            // The body is always decoded as UTF-8, whatever charset the response headers declare.
            String jsonString =
                    new String(response.data, "UTF-8");

            ResultObject result = JsonUtil.fromJson(jsonString, ResultObject.class);
            // A body that JsonUtil cannot map to a ResultObject yields an error response instead
            // of a null result.
            if (result == null) {
                rsp = Response.error(new VolleyError("JSON解析异常"));
            } else {
                if (result.getCode() == 100000) {
                    if (result.getData() != null && resultType.getResultObjectType() != ResultType.Type.NONE) {
                        String jsonStr = null;
                        Object o = null;

                        // With Number.ONE the data must be a Map whose first value's text is
                        // parsed. Data that is not a Map throws ClassCastException, which the
                        // catch below turns into a ParseError. An empty map leaves jsonStr null.
                        if (resultType.getObjectNumber() == ResultType.Number.ONE) {//单个对象：取返回Map中的第一个值
                            Map om = (Map) result.getData();
                            Object[] obs = om.values().toArray();
                            if (obs.length > 0) {
                                jsonStr = obs[0].toString();
                            }
                        } else {
                            jsonStr = result.getData().toString();
                        }
                        if (resultType.getResultObjectType() == ResultType.Type.ARRAY) {
                            o = JsonUtil.fromJsonArray(jsonStr, resultType.getResultObjClass());
                        } else if (resultType.getResultObjectType() == ResultType.Type.OBJECT) {
                            o = JsonUtil.fromJson(jsonStr, resultType.getResultObjClass());
                        } else if (resultType.getResultObjectType() == ResultType.Type.SIMPLE) {
                            o = result.getData();
                        }

                        // This is reached when conversion yields nothing, or when the type is none
                        // of ARRAY, OBJECT or SIMPLE (for example MAP_COMPLEX). The whole response
                        // then becomes an error, not just the data.
                        if (o == null) {
                            return Response.error(new VolleyError("JSON解析异常"));
                        }

                        // The converted object replaces the raw data, so listeners receive beans
                        // instead of JSON text.
                        result.setData(o);
                    }
                    // Only code-100000 replies get a cache entry, built from the response's cache
                    // headers.
                    Cache.Entry entry = HttpHeaderParser.parseCacheHeaders(response);
                    rsp = Response.success(result, entry);
                } else {
                    // Other result codes still arrive as successes with their raw data, so
                    // listeners must check the code. With a null cache entry, Volley stores
                    // nothing for them.
                    rsp = Response.success(result, null);
                }
            }
        } catch (Exception e) {
            // Any exception along the way, from decoding, casts or conversion, becomes a
            // ParseError for the error listener.
            rsp = Response.error(new ParseError(e));
        }

        return rsp;
    }

}
