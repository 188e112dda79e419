// Stand-in for the Weex SDK's com.taobao.weex.WXSDKInstance: one page of the engine, with its
// context, container view, bundle url and the modules made for its calls. It registers itself with
// WXSDKManager until destroyed.
package com.taobao.weex;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.taobao.weex.common.WXModule;
import com.taobao.weex.performance.WXInstanceApm;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class WXSDKInstance {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private final Context context;
    private final String instanceId;
    private final WXInstanceApm apm = new WXInstanceApm();
    private View containerView;
    private String bundleUrl = "";
    private boolean destroyed;
    private IWXRenderListener renderListener;
    private final List<WXModule> modules = new ArrayList<>();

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

    public void registerRenderListener(IWXRenderListener listener) {
        renderListener = listener;
    }

    /** The stand-in runs no JS: it makes an empty root view and reports the render as done. */
    public void render(String pageName, String template, Map<String, Object> options) {
        if (destroyed) return;
        bundleUrl = pageName == null ? "" : pageName;
        containerView = new FrameLayout(context);
        if (renderListener != null) {
            renderListener.onViewCreated(this, containerView);
            renderListener.onRenderSuccess(this, containerView.getWidth(), containerView.getHeight());
        }
    }

    public void renderByUrl(String pageName, String url, Map<String, Object> options) {
        render(pageName, url, options);
    }

    /** No JS runs in the stand-in, so there is no listener to reach. */
    public void fireGlobalEventCallback(String eventName, Map<String, Object> params) {
    }

    /**
     * What the engine does with a module it made for this page's call: the module gets the page (mWXSDKInstance) and,
     * until the page is destroyed, the page's activity lifecycle.
     */
    public void bindModule(WXModule module) {
        module.mWXSDKInstance = this;
        modules.add(module);
    }

    public void onActivityResume() {
        for (WXModule module : modules) module.onActivityResume();
    }

    public void onActivityPause() {
        for (WXModule module : modules) module.onActivityPause();
    }

    public void onActivityStop() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onActivityDestroy() {
        for (WXModule module : modules) module.onActivityDestroy();
        modules.clear();
        destroyed = true;
        WXSDKManager.getInstance().getAllInstanceMap().remove(instanceId);
    }
}
