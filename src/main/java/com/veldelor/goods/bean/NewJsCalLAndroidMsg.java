/*
 * Pairs a function name with an arbitrary payload; dataToString passes the payload to
 * GsonUtils.toJson and returns an empty string when data is null.
 */
package com.veldelor.goods.bean;

import app.util.GsonUtils;

public class NewJsCalLAndroidMsg {
    public String func;
    public Object data;

    public String dataToString() {
        if (data == null)
            return "";
        return GsonUtils.toJson(data);
    }

    public Object getData() {
        return data;
    }

    public String getFunc() {
        return func;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setFunc(String func) {
        this.func = func;
    }
}
