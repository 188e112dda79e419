/*
 * Builds a Volley request from RequestParams and decodes each response into a ResultObject. For
 * success codes, the data section is parsed again according to ParseConfig and replaced with the
 * typed object. Other codes may open dialogs and still arrive as successful Responses, while parse
 * failures arrive as Volley errors.
 */
package com.veldelor.goods.http;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.veldelor.goods.app.AppApplication;
import com.veldelor.goods.app.AppEnv;
import com.veldelor.goods.ui.widget.dialog.UserVerifyFailDialog;
import com.veldelor.goods.util.JsonUtil;
import com.veldelor.goods.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class JsonResultRequest extends JsonRequest<ResultObject> {

    private RequestParams request;
    private ParseConfig parseConfig;

    /**
     * request must not be null, because the super call reads it. A null parseConfig becomes the
     * default, which leaves data unparsed (NONE, ONE).
     */
    public JsonResultRequest(RequestParams request, ParseConfig parseConfig,
                             RequestOptions2 options,
                             Response.Listener<ResultObject> listener,
                             Response.ErrorListener errorListener
    ) {
        super(request.getMethod(), request.getFullUrl(), request.getBodyString(), listener, errorListener);
        this.request = request;
        this.parseConfig = parseConfig;
        if (parseConfig == null) {
            this.parseConfig = new ParseConfig();
        }
    }

    public RequestParams getRequest() {
        return request;
    }

    @Override
    public String getBodyContentType() {
        // Matches the body from RequestParams, which is key=value pairs joined by & rather than
        // JSON.
        return String.format("application/x-www-form-urlencoded; charset=%s", "utf-8");
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // In debug builds the headers are copied into a new map so that grey=true can be added
        // whatever map type the superclass returns.
        if (!AppEnv.INSTANCE.isDebug()) {
            return super.getHeaders();
        }
        Map<String, String> map = new HashMap<>();
        Map<String, String> tempMap = super.getHeaders();
        if (tempMap != null && tempMap.size() > 0){
            map.putAll(tempMap);
        }
        map.put("grey", "true");
        return map;
    }

    @Override
    protected Response<ResultObject> parseNetworkResponse(NetworkResponse response) {
        try {
            String jsonString = new String(
                    response.data,
                    "UTF-8"
            );
            LogUtils.logInfo("resp:", ""+jsonString);
            ResultObject result = JsonUtil.fromJson(jsonString, ResultObject.class);

            if (result == null){
                return Response.error(new VolleyError("JSON解析异常"));//json字符串解析异常
            }

            //服务器明确返回错误状态，直接返回结果对象
            if (result.getCode() != 100000) {
                // Any code other than 100000 skips data parsing and is returned with a null cache
                // entry. 999999 opens UserVerifyFailDialog; any other such code opens the update
                // dialog when isNeedUpdateApp is set.
                if (result.getCode() == 999999){
                    UserVerifyFailDialog.startIntent(result.getCode()+"", "",0);
                } else if (result.isNeedUpdateApp()) {
                    AppApplication.getInstance().showUpdateDialog(result.getMsg());
                }
                return Response.success(result, null);
            }

            //服务器正常返回成功状态，若数据部分为空，则直接返回结果对象
            if (result.getData() == null || parseConfig.dataType == ParseConfig.ParseType.NONE) {
                /*
                 * Caching behavior. Use the existing cache headers.
                 */
                Cache.Entry cacheEntry = HttpHeaderParser.parseCacheHeaders(response);

                if (cacheEntry != null && cacheEntry.ttl > 0) {
                    return Response.success(result, cacheEntry);
                } else {
                    shouldCache();
                    return Response.success(result, cacheEntry);
                }
            }

            //服务器正常返回成功状态，若数据部分不为空，则需要解析数据部分内容
            String dataJsonString;
            // ONE mode requires data to be a Map and parses the toString() of its first value. A
            // null value gives "null", an empty map gives null, and data that is not a Map throws,
            // which ends in ParseError.
            if (parseConfig.getResultMode() == ParseConfig.ResultCount.ONE) {
                Map<String, Object> map = (Map<String, Object>) result.getData();
                Object[] objs = map.values().toArray();
                if (objs.length > 0) {
                    dataJsonString = objs[0] == null ? "null" : objs[0].toString();
                } else {
                    dataJsonString = null;
                }
            } else {
                // MANY mode parses the toString() of the whole data object.
                dataJsonString = result.getData().toString();
            }
            Object o = null;
            // ARRAY and OBJECT parse into clazz, MAP_COMPLEX uses typeRef, and SIMPLE keeps the
            // raw data; NONE never reaches this point.
            if (parseConfig.dataType == ParseConfig.ParseType.ARRAY) {
               o = JsonUtil.fromJsonArray(dataJsonString, parseConfig.getClazz());
            } else if (parseConfig.dataType == ParseConfig.ParseType.OBJECT){
                o = JsonUtil.fromJson(dataJsonString, parseConfig.getClazz());
            } else if (parseConfig.dataType == ParseConfig.ParseType.SIMPLE){
                o = result.getData();
            } else if (parseConfig.dataType == ParseConfig.ParseType.MAP_COMPLEX){
                o = JsonUtil.fromJsonWithTypeRef(dataJsonString, parseConfig.typeRef);
            }
            // A null parse result is reported as an error, not as a success with no data.
            if (o == null) {
                return Response.error(new VolleyError("JSON解析异常"));//json字符串解析异常
            }
            result.setData(o);

             /*
             * Caching behavior. Use the existing cache headers.
             */
            Cache.Entry cacheEntry = HttpHeaderParser.parseCacheHeaders(response);

            if (cacheEntry != null && cacheEntry.ttl > 0) {
                return Response.success(result, cacheEntry);
            } else {
                shouldCache();
                return Response.success(result, cacheEntry);
            }
        } catch (Exception e) {
            // Any other failure, such as a cast error, is wrapped in ParseError.
            return Response.error(new ParseError(e));
        }
    }
}
