/*
 * Volley request that sends form-encoded parameters and turns the JSON reply into a ResultObject.
 * parseNetworkResponse decodes the body as UTF-8 and fails on unparsable JSON. It passes
 * non-success codes through unchanged and otherwise converts the data field as ResultType
 * describes before choosing a cache entry. VolleyClient builds the request and sets shouldCache
 * from whether a CacheTime was given.
 */
package com.veldelor.goods.http;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.veldelor.goods.ui.widget.dialog.UserVerifyFailDialog;
import com.veldelor.goods.util.JsonUtil;
import com.veldelor.goods.util.ZhierLog;

import java.util.Map;

public class JSONRequest extends JsonRequest<ResultObject> {
    private RequestParam param;
    private ResultType resultType;
    private CacheTime cacheTime;

    public JSONRequest(RequestParam param, ResultType resultType, CacheTime cacheTime, Response.Listener<ResultObject> mListener, Response.ErrorListener listener) {
        super(param.method, param.getUrl(), param.getRequestBody(), mListener, listener);

        this.param = param;
        this.resultType = resultType;
        this.cacheTime = cacheTime;

        // A null resultType becomes the NONE default, so data is left unconverted.
        if (resultType == null) this.resultType = new ResultType();
    }

    @Override
    protected Response<ResultObject> parseNetworkResponse(NetworkResponse response) {
        try {
            String jsonStr = new String(response.data, "UTF-8");
            ZhierLog.i("req:", "" + jsonStr);

            ResultObject resultObject = JsonUtil.fromJson(jsonStr, ResultObject.class);
            if (resultObject == null) {
                return Response.error(new VolleyError("JSON解析异常"));
            } else if (resultObject.getCode() != 100000) {
                if(resultObject.getCode() == 999999){
                    UserVerifyFailDialog.startIntent(String.valueOf(resultObject.getCode()), resultObject.getMsg(), 0);
                }
                return Response.success(resultObject, null);
            }
            if (resultObject.getData() != null && resultType.resultObjectType != ResultType.Type.NONE) {
                String jsonObj = null;
                Object resultObj = null;
                // With Number.ONE, data must be a map and only its first value is used. A non-map
                // throws ClassCastException, which the catch below turns into a ParseError. An
                // empty map leaves jsonObj null.
                if (resultType.objectNumber == ResultType.Number.ONE) {
                    Map<String,Object> dataMap = (Map<String,Object>)resultObject.getData();
                    Object[] values = dataMap.values().toArray();
                    if (values.length > 0) {
                        if(values[0] == null) jsonObj = "null";
                        else jsonObj = values[0].toString();
                    }
                } else {
                    jsonObj = resultObject.getData().toString();
                }

                if (resultType.resultObjectType == ResultType.Type.ARRAY) {
                    resultObj = JsonUtil.fromJsonArray(jsonObj, resultType.resultObjClass);
                } else if (resultType.resultObjectType == ResultType.Type.OBJECT) {
                    resultObj = JsonUtil.fromJson(jsonObj, resultType.resultObjClass);
                } else if (resultType.resultObjectType == ResultType.Type.SIMPLE) {
                    // SIMPLE keeps the raw data object and ignores jsonObj.
                    resultObj = resultObject.getData();
                } else if (resultType.resultObjectType == ResultType.Type.MAP_COMPLEX) {
                    resultObj = JsonUtil.fromJsonWithTypeRef(jsonObj, resultType.typeReference);
                }

                // A conversion that returns null fails the whole request.
                if (resultObj == null) {
                    return Response.error(new VolleyError("JSON解析异常"));
                }
                resultObject.setData(resultObj);
            }

            // Server cache headers with a positive ttl take priority. Otherwise, when caching is
            // on and a CacheTime exists, an entry is built from the raw bytes, with ttl and
            // softTtl both set to the CacheTime expiry. Failing both, the header entry is returned
            // even if it is null.
            Cache.Entry entry = HttpHeaderParser.parseCacheHeaders(response);
            if (entry != null && entry.ttl > 0) {//若响应头带有缓存信息，且ttl大于0
                return Response.success(resultObject, entry);
            }

            if (shouldCache() && cacheTime != null) {
                entry = new Cache.Entry();
                entry.data = response.data;
                entry.serverDate = cacheTime.serverTime;
                entry.ttl = cacheTime.getTTL();
                entry.softTtl = entry.ttl;
            }

            return Response.success(resultObject, entry);
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }

    /**
     * Replaces JsonRequest's JSON content type, so the body is sent as UTF-8 form data.
     */
    @Override
    public String getBodyContentType() {
        return String.format("application/x-www-form-urlencoded; charset=%s", "utf-8");
    }
}
