// Stand-in for the Weex SDK's com.taobao.weex.IWXRenderListener: told when an instance has made its
// root view, finished rendering, or failed.
package com.taobao.weex;

import android.view.View;

public interface IWXRenderListener {
    void onViewCreated(WXSDKInstance instance, View view);

    void onRenderSuccess(WXSDKInstance instance, int width, int height);

    void onException(WXSDKInstance instance, String errCode, String msg);
}
