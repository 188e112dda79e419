/*
 * Holds a request's method, URL and parameters. It places the parameters in the query string for
 * GET and DELETE, or in the body for POST and PUT, and JsonResultRequest reads both when it is
 * constructed.
 */
package com.veldelor.goods.http;

import com.android.volley.Request;
import com.veldelor.goods.util.LogUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class RequestParams {

    int method;
    String url;
    Map<String, Object> params;
    Map<String, File> files;

    public RequestParams(int method ,String url, Map<String, Object> params) {
        this.method = method;
        this.url = url;
        // A null map becomes an empty one, so the builders always have a map to iterate.
        this.params = params == null ? new HashMap<String, Object>() : params;
    }

    /**
     * Joins entries in map iteration order and drops the trailing &, so {a=1} gives "a=1". Values
     * are not URL-encoded here, and a null value throws.
     */
    private String buildQueryString(){
        StringBuilder encodedParams = new StringBuilder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            encodedParams.append(entry.getKey());
            encodedParams.append('=');
            encodedParams.append(entry.getValue().toString());
            encodedParams.append('&');
        }
        if (encodedParams.length()>0){
            encodedParams.deleteCharAt(encodedParams.length()-1);
        }
        LogUtils.logInfo("req:", encodedParams.toString());
        return encodedParams.toString();
    }

    public int getMethod() {
        return method;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public Map<String, File> getFiles() {
        return files;
    }

    public void setFiles(Map<String, File> files) {
        this.files = files;
    }

    public String getBodyString(){
        if(params == null){
            return null;
        }
        if (method == Request.Method.POST || method == Request.Method.PUT){
            return buildQueryString();
        }
        return null;
    }

    public String getFullUrl(){
        if(params == null){
            return null;
        }
        switch (method){
            case Request.Method.GET:
            case Request.Method.DELETE:
                String queryString = buildQueryString();
                // An empty map still adds the separator, so GET "u" with no params becomes "u?".
                if (url.endsWith("?")){
                    return url+queryString;
                }
                return url+"?"+queryString;
            case Request.Method.POST:
            case Request.Method.PUT:
                LogUtils.logInfo("req:url:", url);
                return url;
            default:
                return url;
        }
    }
}
