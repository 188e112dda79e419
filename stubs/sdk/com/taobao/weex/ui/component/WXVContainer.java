// Stand-in for the Weex SDK's com.taobao.weex.ui.component.WXVContainer: a component that holds
// child components and puts their host views into its own.
package com.taobao.weex.ui.component;

import android.view.View;
import android.view.ViewGroup;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;

import java.util.ArrayList;
import java.util.List;

public abstract class WXVContainer<T extends ViewGroup> extends WXComponent<T> {
    private final List<WXComponent> children = new ArrayList<>();

    public WXVContainer(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    public WXVContainer(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    public WXVContainer(WXSDKInstance instance, WXVContainer parent, boolean lazy, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
        lazy(lazy);
    }

    /** The view children go into; the host view unless a container says otherwise. */
    public ViewGroup getRealView() {
        return getHostView();
    }

    public void addChild(WXComponent child) {
        addChild(child, -1);
    }

    public void addChild(WXComponent child, int index) {
        if (child == null) {
            return;
        }
        if (index < 0 || index > children.size()) {
            children.add(child);
        } else {
            children.add(index, child);
        }
        View childView = child.getHostView();
        if (childView != null && childView.getParent() == null) {
            addSubView(childView, index);
        }
    }

    /** Puts a child's view into this container's view; a container with pages says otherwise. */
    protected void addSubView(View childView, int index) {
        ViewGroup realView = getRealView();
        if (realView != null) {
            realView.addView(childView, index < 0 ? -1 : Math.min(index, realView.getChildCount()));
        }
    }

    public void remove(WXComponent child) {
        if (children.remove(child)) {
            View childView = child.getHostView();
            if (childView != null) {
                removeSubView(childView);
            }
        }
    }

    protected void removeSubView(View childView) {
        ViewGroup realView = getRealView();
        if (realView != null) {
            realView.removeView(childView);
        }
    }

    public WXComponent getChild(int index) {
        return index < 0 || index >= children.size() ? null : children.get(index);
    }

    public int getChildCount() {
        return children.size();
    }
}
