package com.veldelor.goods.http;

import com.android.volley.Request;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * One Volley request: method, url, the (already signed and url-encoded) parameters and, for
 * uploads, the files by part name. A GET carries the parameters in its url, a POST as a form body.
 */
public class RequestParam {
    public int method;
    private String url;
    private Map<String, Object> params;
    private Map<String, File> files = new HashMap<>();

    public RequestParam(int method, String url, Map<String, Object> params) {
        this.method = method;
        this.url = url;
        this.params = params == null ? new HashMap<String, Object>() : params;
    }

    public int getMethod() {
        return method;
    }

    public String getUrl() {
        if (method == Request.Method.GET && !params.isEmpty()) {
            return url + (url.contains("?") ? "&" : "?") + query();
        }
        return url;
    }

    /** The form body of a POST; null for a GET. */
    public String getRequestBody() {
        return method == Request.Method.GET ? null : query();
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

    private String query() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> e : params.entrySet()) {
            if (sb.length() > 0) sb.append('&');
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        return sb.toString();
    }
}
