/*
 * Hosts a nested Weex page inside this component's FrameLayout. The JS to render comes from the
 * "url" entry of the "params" prop. Creating the host view builds a WeexEntity and WeexAgency
 * around a container. handleRender is called both from setParams and from initComponentHostView,
 * so rendering starts whichever of the two happens last. Activity lifecycle calls are forwarded to
 * the agency once it exists. Subclasses can supply the loader, view tag and container.
 */
package com.veldelor.goods.weex.component;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.veldelor.goods.weex.IRenderListener;
import com.veldelor.goods.weex.WeexAgency;
import com.veldelor.goods.weex.WeexEntity;
import com.veldelor.goods.weex.WeexJSLoader;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

import java.util.Map;

public class WXFragment extends WXVContainer<FrameLayout> implements IRenderListener {

    public static final String NAME = "fragment";
    private static final String JS_PATH = "url";

    private WeexEntity weexEntity = null;
    private WeexAgency weexAgency = null;
    private String jsPath;
    private Map<String, Object> params;

    /**
     * Passed to the WeexAgency constructor in initWeexAgency; subclasses override it to supply a
     * real loader.
     */
    protected WeexJSLoader getWeexLoader() {
        return null;
    }

    public Object getViewTag() {
        return null;
    }

    public FrameLayout getWeexContainer() {
        return getHostView();
    }

    /**
     * Reapplying stored params here covers props that arrived before the host view, when
     * weexEntity was still null.
     */
    protected void initWeexAgency(Context context, ViewGroup weexContainer) {
        weexEntity = new WeexEntity(this, getViewTag(), null, weexContainer);
        weexAgency = new WeexAgency(weexEntity, getWeexLoader());
        if (params != null) {
            weexEntity.setParams(params);
        }
    }

    /**
     * Does nothing until a non-empty url has been received and the agency exists.
     */
    public void reloadPage() {
        if (TextUtils.isEmpty(jsPath)) {
            return;
        }
        if (weexAgency != null) {
            weexAgency.reLoadJs();
        }
    }

    @WXComponentProp(name = "params")
    public void setParams(Map<String, Object> params) {
        if (params == null || params.isEmpty()) {
            return;
        }
        // Any non-null value becomes its string form, so an integer 5 gives "5"; a missing key
        // leaves jsPath null.
        this.jsPath = params.get(JS_PATH) == null ? null : String.valueOf(params.get(JS_PATH));
        this.params = params;
        // Params are already stored at this point, so a later initWeexAgency still applies them
        // even when the url is empty now.
        if (TextUtils.isEmpty(jsPath)) {
            return;
        }
        if (this.params != null && this.weexEntity != null) {
            this.weexEntity.setParams(this.params);
        }
        handleRender();
    }

    public void onRenderOk(View view) {
    }

    public void onException(String errCode, String msg) {
    }

    public WXFragment(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected FrameLayout initComponentHostView(Context context) {
        FrameLayout fl = new FrameLayout(context);
        initWeexAgency(context, fl);
        handleRender();
        return fl;
    }


    protected void handleRender() {
        if (TextUtils.isEmpty(jsPath)) {//没有传js路径
            return;
        }
        // Props can be applied before initComponentHostView; rendering then waits until the host
        // view exists.
        if (weexAgency == null) {
            return;
        }
        // Once the agency reports rendered, later calls leave the page as it is; reloadPage goes
        // through reLoadJs instead.
        if (!weexAgency.isRendered()) {
            weexEntity.setRenderJs(jsPath);
            weexAgency.render();
        }
    }


    /**
     * Null checks cover lifecycle calls that arrive before the host view is created.
     */
    public void onActivityResume() {
        if (weexAgency != null) {
            weexAgency.onResume();
        }
    }

    public void onActivityStop() {
        if (weexAgency != null) {
            weexAgency.onStop();
        }
    }

    public void onActivityPause() {
        if (weexAgency != null) {
            weexAgency.onPause();
        }
    }

    public void onActivityDestroy() {
        if (weexAgency != null) {
            weexAgency.onDestroy();
        }
    }
}
