package com.veldelor.goods.weex;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Runs one Weex page for its host: loads the JS through the WeexJSLoader, renders it into the
 * entity's container, and forwards lifecycle, results and global events to the WXSDKInstance.
 */
public class WeexAgency implements WeexJSLoader.OnHandlerListener, IWXRenderListener {

    public static WeexEntity newWeexEntity(IRenderListener renderListener, Object tag, String renderJs, ViewGroup container) {
        return new WeexEntity(renderListener, tag, renderJs, container);
    }

    private final WeexEntity entity;
    private final WeexJSLoader jsLoader;
    private final List<OnPageScrollListener> scrollListeners = new ArrayList<>();
    private WXSDKInstance instance;
    private boolean rendered;

    public WeexAgency(WeexEntity entity, WeexJSLoader jsLoader) {
        this.entity = entity;
        // Without a loader of its own the page is read from the assets or the network as WeexJSLoader does.
        this.jsLoader = jsLoader != null ? jsLoader : new WeexJSLoader();
        this.jsLoader.setOnHandlerListener(this);
    }

    public boolean isRendered() {
        return rendered;
    }

    public void render() {
        // Nothing to draw into yet (a component whose host view is not made): stays unrendered.
        if (TextUtils.isEmpty(entity.getRenderJs()) || entity.getContainer() == null) return;
        rendered = true;
        destroyInstance();
        instance = new WXSDKInstance(entity.getContainer().getContext());
        instance.registerRenderListener(this);
        jsLoader.loadJs(entity.getRenderJs());
    }

    public void reLoadJs() {
        for (OnPageScrollListener listener : scrollListeners) {
            listener.onReRegister();
        }
        render();
    }

    @Override
    public void onLoadTemplate(String js) {
        if (instance == null) return;
        if (TextUtils.isEmpty(js)) {
            onException(instance, "load_js_fail", entity.getRenderJs());
            return;
        }
        instance.render(entity.getRenderJs(), js, entity.getParams());
    }

    @Override
    public void onLoadNet(String url) {
        if (instance == null) return;
        instance.renderByUrl(url, url, entity.getParams());
    }

    @Override
    public void onViewCreated(WXSDKInstance wxsdkInstance, View view) {
        ViewGroup container = entity.getContainer();
        // The modules find their page and alert callbacks in the tag of the instance's container view.
        if (entity.getTag() != null) view.setTag(entity.getTag());
        else if (container.getTag() != null) view.setTag(container.getTag());
        container.removeAllViews();
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                for (OnPageScrollListener listener : scrollListeners) {
                    listener.onScrolled(v, scrollY, scrollX);
                }
            }
        });
    }

    @Override
    public void onRenderSuccess(WXSDKInstance wxsdkInstance, int width, int height) {
        if (entity.getRenderListener() != null && wxsdkInstance.getContainerView() != null) {
            entity.getRenderListener().onRenderOk(wxsdkInstance.getContainerView());
        }
    }

    @Override
    public void onException(WXSDKInstance wxsdkInstance, String errCode, String msg) {
        // A failed page may be rendered again.
        rendered = false;
        if (entity.getRenderListener() != null) {
            entity.getRenderListener().onException(errCode, msg);
        }
    }

    public void registerPageScrollerListener(OnPageScrollListener listener) {
        if (!scrollListeners.contains(listener)) scrollListeners.add(listener);
    }

    public void sendGlobalEvent(String event, Map<String, Object> params) {
        if (instance != null) instance.fireGlobalEventCallback(event, params);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (instance != null) instance.onActivityResult(requestCode, resultCode, data);
    }

    public void onResume() {
        if (instance != null) instance.onActivityResume();
    }

    public void onPause() {
        if (instance != null) instance.onActivityPause();
    }

    public void onStop() {
        if (instance != null) instance.onActivityStop();
    }

    public void onDestroy() {
        destroyInstance();
        jsLoader.onDestroy();
    }

    private void destroyInstance() {
        if (instance != null) {
            instance.onActivityDestroy();
            instance = null;
        }
    }
}
