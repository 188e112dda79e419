// Stand-in for the Weex SDK's com.taobao.weex.WXSDKInstance: one page of the engine, with its
// context, container view and bundle url. It registers itself with WXSDKManager until destroyed.
package com.taobao.weex;

import android.content.Context;
import android.view.View;

import com.taobao.weex.performance.WXInstanceApm;

import java.util.concurrent.atomic.AtomicInteger;

public class WXSDKInstance {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private final Context context;
    private final String instanceId;
    private final WXInstanceApm apm = new WXInstanceApm();
    private View containerView;
    private String bundleUrl = "";
    private boolean destroyed;

    public WXSDKInstance(Context context) {
        this.context = context;
        this.instanceId = String.valueOf(NEXT_ID.getAndIncrement());
        WXSDKManager.getInstance().getAllInstanceMap().put(instanceId, this);
    }

    public Context getContext() {
        return context;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public View getContainerView() {
        return containerView;
    }

    public String getBundleUrl() {
        return bundleUrl;
    }

    public boolean isDestroy() {
        return destroyed;
    }

    public WXInstanceApm getApmForInstance() {
        return apm;
    }

    public void onActivityDestroy() {
        destroyed = true;
        WXSDKManager.getInstance().getAllInstanceMap().remove(instanceId);
    }
}
