// Stand-in for the Weex SDK's com.taobao.weex.common.WXModule: base of the native modules pages
// call; the engine sets the page (mWXSDKInstance) before a call and passes on the page's activity
// lifecycle through the onActivity* hooks.
package com.taobao.weex.common;

import com.taobao.weex.WXSDKInstance;

public abstract class WXModule {
    public WXSDKInstance mWXSDKInstance;

    public void onActivityResume() {
    }

    public void onActivityPause() {
    }

    public void onActivityDestroy() {
    }
}
