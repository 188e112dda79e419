package com.veldelor.tracker.net;

/**
 * One POST of the tracker: the address and the JSON body.
 */
public class Request {
    private final String url;
    private final String requestParam;

    public Request(String url, String requestParam) {
        this.url = url;
        this.requestParam = requestParam;
    }

    public String getUrl() {
        return url;
    }

    public String getRequestParam() {
        return requestParam;
    }
}
