// Stand-in for the Weex SDK's com.taobao.weex.ui.component.WXComponent: a native view a page
// declares. It holds the page, its parent, the declared data and the host view, which it makes
// once through initComponentHostView. There is no JS engine: a fired event goes to the listener
// set with setEventListener, if any.
package com.taobao.weex.ui.component;

import android.content.Context;
import android.view.View;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXStyle;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.action.GraphicSize;
import com.taobao.weex.utils.WXUtils;

import java.util.Collections;
import java.util.Map;

public abstract class WXComponent<T extends View> {
    public interface EventListener {
        void onEvent(WXComponent<?> component, String type, Map<String, Object> params);
    }

    public static final int TYPE_COMMON = 0;

    private final WXSDKInstance instance;
    private final WXVContainer parent;
    private final BasicComponentData data;
    private final int type;
    private T hostView;
    private final GraphicSize layoutSize = new GraphicSize(0, 0);
    private EventListener eventListener;
    private boolean lazy;

    public WXComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        this(instance, parent, TYPE_COMMON, basicComponentData);
    }

    public WXComponent(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        this.instance = instance;
        this.parent = parent;
        this.type = type;
        this.data = basicComponentData;
    }

    protected T initComponentHostView(Context context) {
        return null;
    }

    public T getHostView() {
        if (hostView == null && getContext() != null) {
            hostView = initComponentHostView(getContext());
        }
        return hostView;
    }

    public Context getContext() {
        return instance == null ? null : instance.getContext();
    }

    public WXSDKInstance getInstance() {
        return instance;
    }

    public String getInstanceId() {
        return instance == null ? "" : instance.getInstanceId();
    }

    public WXVContainer getParent() {
        return parent;
    }

    public BasicComponentData getBasicComponentData() {
        return data;
    }

    public String getRef() {
        return data == null ? "" : data.getRef();
    }

    public String getComponentType() {
        return data == null ? "" : data.getComponentType();
    }

    public int getType() {
        return type;
    }

    public Map<String, Object> getAttrs() {
        return data == null ? Collections.<String, Object>emptyMap() : data.getAttrs();
    }

    public WXStyle getStyles() {
        return data == null ? new WXStyle() : data.getStyles();
    }

    /** The size the layout gave this component, in screen pixels. */
    public GraphicSize getLayoutSize() {
        return layoutSize;
    }

    public float getLayoutWidth() {
        return layoutSize.getWidth();
    }

    public float getLayoutHeight() {
        return layoutSize.getHeight();
    }

    public void setLayoutSize(float width, float height) {
        layoutSize.update(width, height);
    }

    /** Whether the view is made only when the component comes into sight (list cells). */
    public boolean isLazy() {
        return lazy;
    }

    public void lazy(boolean lazy) {
        this.lazy = lazy;
    }

    /** Whether the page listens for this event on the component. */
    public boolean containsEvent(String type) {
        return data != null && data.getEvents().contains(type);
    }

    /** Whether a list may reuse this component's view for another item ("recycle", default true). */
    public boolean canRecycled() {
        return WXUtils.getBoolean(getAttrs().get("recycle"), true);
    }

    /** Called when the page has finished rendering; components that finish their views then override it. */
    public void onRenderFinish(int state) {
    }

    public void setEventListener(EventListener listener) {
        eventListener = listener;
    }

    public void fireEvent(String type) {
        fireEvent(type, null);
    }

    public void fireEvent(String type, Map<String, Object> params) {
        EventListener l = eventListener;
        if (l != null) {
            l.onEvent(this, type, params);
        }
    }
}
