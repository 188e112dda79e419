package com.veldelor.goods.service;

import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.C2CRankBean;
import com.veldelor.goods.bean.UserBean;
import com.veldelor.goods.http.RequestListener;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.http.ResultType;
import com.veldelor.goods.httpService.BaseHttpService;

import java.util.Map;

/**
 * Small account requests of the sell and wallet screens: a voice verification code, the wallet
 * (user info), the user's C2C standing and exchanging a coupon code. Screens pass an HttpCallback.
 */
public class ConversionApi extends BaseHttpService {
    private static ConversionApi instance;

    public static ConversionApi getInstance() {
        if (instance == null) {
            instance = new ConversionApi();
        }
        return instance;
    }

    private ConversionApi() {
    }

    // Built when the instance is created, as in the app.api classes.
    private final String prefix = AppConfig.apiUrl + AppConfig.apiVersion;
    private final String voiceCodeUrl = prefix + "/user/voiceCode";
    private final String userInfoUrl = prefix + "/user/info";
    private final String c2cRankUrl = prefix + "/user/c2cRank";
    private final String exchangeCodeUrl = prefix + "/coupon/exchangeCode";

    /** type is the purpose of the code, as for the sms code. */
    public void getVoiceVerifyCode(int type, String mobile, RequestListener<ResultObject> l) {
        Map<String, Object> map = getMap();
        map.put("type", type);
        map.put("mobile", mobile);
        executeJsonRequest(getRequestParam(voiceCodeUrl, map), l);
    }

    public void getUserInfo(RequestListener<ResultObject> l) {
        executeJsonRequest(getRequestParam(userInfoUrl, getMap()), getResultType(ResultType.Type.OBJECT, UserBean.class), l);
    }

    /** The wallet balance comes with the user info. */
    public void getWalletInfo(RequestListener<ResultObject> l) {
        getUserInfo(l);
    }

    public void getC2CRank(RequestListener<ResultObject> l) {
        executeJsonRequest(getRequestParam(c2cRankUrl, getMap()), getResultType(ResultType.Type.OBJECT, C2CRankBean.class), l);
    }

    public void exchangeCode(String mobile, String code, RequestListener<ResultObject> l) {
        Map<String, Object> map = getMap();
        map.put("mobile", mobile);
        map.put("code", code);
        executeJsonRequest(getRequestParam(exchangeCodeUrl, map), l);
    }
}
