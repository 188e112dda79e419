/*
 * Response holder whose msg, data and code fields are all plain strings.
 */
package com.veldelor.goods.base.bean;

/**
 *
 * 解析json str数据
 */

public class ResStringResponse {

    public String msg;
    public String data;
    public String code;

}
