package com.veldelor.goods.http;

/**
 * A failed request as handed to the callbacks: the result code and the text to show.
 */
public class ErrorBean {

    private int code;
    private String msg;

    public static ErrorBean newInstance() {
        return new ErrorBean();
    }

    public int getCode() {
        return code;
    }

    public ErrorBean setCode(int code) {
        this.code = code;
        return this;
    }

    public String getMsg() {
        return msg;
    }

    public ErrorBean setMsg(String msg) {
        this.msg = msg;
        return this;
    }
}
