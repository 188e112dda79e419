/*
 * Weex module "router" with two uriRouter overloads. Both log the URI and hand it to AppUriRouter
 * to launch from the instance's context.
 */
package com.veldelor.goods.weex.modules;

import android.util.Log;

import com.veldelor.goods.ui.router.AppUriRouter;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

public class WXRouterModule extends WXModule {

    public static final String NAME = "router";
    public static final boolean singleInstance = true;

    @JSMethod(uiThread = true)
    public void uriRouter(String uriRouter) {
        Log.i("WXRouterModule", uriRouter);
        AppUriRouter.Companion.launch(mWXSDKInstance.getContext(), uriRouter);
    }

    @JSMethod(uiThread = true)
    public void uriRouter(String uriRouter, JSCallback callback) {
        Log.i("WXRouterModule2:", uriRouter);
        AppUriRouter.Companion.launch(mWXSDKInstance.getContext(), uriRouter);
    }

}
