/*
 * Answers Weex JavaScript queries about the current user under the module name "user", reading
 * AppConfig.getUser() fresh on each call. It also forwards an app id and a server id to
 * PayTypeUtil.
 */
package com.veldelor.goods.weex.modules;

import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.pay.PayTypeUtil;
import com.veldelor.goods.util.JsonUtil;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

/**
 * 用户信息module
 */
public class WXUserModule extends WXModule {
    public static final boolean singleInstance = true;
    public static final String NAME = "user";

    /**
     * 检查用户是否已经登录状态
     */
    @JSMethod
    public void checkUserLogin(JSCallback jsCallback) {
        if (jsCallback == null) {
            return;
        }
        // A user counts as logged in only when one exists and its id is above 0.
        // invokeAndKeepAlive leaves the callback usable for further results.
        jsCallback.invokeAndKeepAlive((AppConfig.getUser() != null ? AppConfig.getUser().getId() : 0L) > 0L);
    }

    /**
     * 获取用户id
     */
    @JSMethod
    public void getId(JSCallback jsCallback) {
        if (jsCallback == null) {
            return;
        }
        // Sends the id as a string, with "0" when there is no user.
        jsCallback.invoke("" + (AppConfig.getUser() != null ? AppConfig.getUser().getId() : 0L));
    }

    /**
     * 获取用户信息
     */
    @JSMethod
    public void getUser(JSCallback jsCallback) {
        if (jsCallback == null) {
            return;
        }
        // With no user, JS still receives a JSON string, "{}", so its parser needs no null check.
        if (AppConfig.getUser() == null) {
            jsCallback.invoke("{}");
            return;
        }
        // Null fields are kept in the output, so JS sees every key even when a value is null.
        String res = JsonUtil.toJsonWithNulls(AppConfig.getUser());
        jsCallback.invoke(res);
    }

    /**
     * 打开微信服务号
     */
    @JSMethod
    public void wechatAdviser(String appId, String serverId) {
        PayTypeUtil.isOpenWxServer(appId, serverId);
    }
}
