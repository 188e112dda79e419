/*
 * Maps result codes returned by the server to the text shown to the user, with named constants for
 * the success code and the network failure code.
 */
package com.veldelor.goods.http;

import java.util.HashMap;
import java.util.Map;

public class HttpCode {
    public final static String SUCCESS = "100000";
    public final static String NETWORK_ERROR = "200001";

    /**
     * Filled once in the static block; 200008 and 999999 share the same message.
     */
    private static Map<String, String> errorMap = new HashMap<>();

    static {
        errorMap.put("100000", "操作成功");

        errorMap.put("200002", "客户手机号不正确");
        errorMap.put("200003", "手机号已注册");
        errorMap.put("200004", "验证码不正确");
        errorMap.put("200005", "两次密码不一致");
        errorMap.put("200006", "密码不正确");
        errorMap.put("200007", "验证码超时");
        errorMap.put("200008", "账号异常，重新登录");
        errorMap.put("200009", "现金券不能与折扣码同时使用");
        errorMap.put("200010", "产品信息不能为空");
        errorMap.put("200011", "信息不能为空");

        errorMap.put("300001", "订单已在拣货中，无法取消。");

        errorMap.put("999996", "您有3个未支付订单， 请先支付/取消后再生成新订单。");
        errorMap.put("999997", "购物车最多可放入15件衣物，请先结算后再添加新的衣物哦。");
        errorMap.put("999999", "账号异常，重新登录");

        errorMap.put(NETWORK_ERROR, "网络访问异常，请重试");

    }

    /**
     * Looks the code up in the table. An unknown or null code gives an empty string rather than
     * null, so callers can show or test the result without a null check.
     */
    public static String getErrorMessage(String code) {
        String errorMessage = errorMap.get(code);
        if (errorMessage == null) {
            errorMessage = "";
        }
        return errorMessage;
    }
}
