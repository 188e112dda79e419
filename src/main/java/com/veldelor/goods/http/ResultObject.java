package com.veldelor.goods.http;

/**
 * The server's response envelope: code (100000 = success), msg and the data part. The request
 * classes replace data with the parsed object after reading it.
 */
public class ResultObject {

    int code;
    String msg;
    Object data;
    boolean needUpdateApp;

    public ResultObject() {
    }

    /**
     * A result made locally, e.g. from cached data, in the server's shape.
     */
    public ResultObject(int code, Object data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public boolean isNeedUpdateApp() {
        return needUpdateApp;
    }

    public void setNeedUpdateApp(boolean needUpdateApp) {
        this.needUpdateApp = needUpdateApp;
    }
}
