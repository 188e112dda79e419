/*
 * Hosts a NoScrollView as a Weex container and lets script call scrollToIndex to smooth-scroll
 * vertically to the position-th child of the scroll view's single content ViewGroup. The host view
 * field is set in initComponentHostView, which has to run before scrollToIndex.
 */
package com.veldelor.goods.weex.components;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.veldelor.goods.ui.widget.NoScrollView;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXVContainer;

public class WeexNoScrollView extends WXVContainer<NoScrollView> {

    private NoScrollView mNoScrollView;

    public WeexNoScrollView(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @JSMethod
    public void scrollToIndex(int position) {
        // Returns without scrolling if the content is missing or not a ViewGroup, or if position
        // is out of range, where getChildAt gives null.
        View star = mNoScrollView.getChildAt(0);
        if (!(star instanceof ViewGroup)) return;
        ViewGroup group = (ViewGroup) star;
        View targetView = group.getChildAt(position);
        if (targetView == null) return;
        // The child's top is relative to the content, which is the scroll offset that brings it to
        // the top.
        mNoScrollView.smoothScrollTo(0, targetView.getTop());
    }

    @Override
    protected NoScrollView initComponentHostView(Context context) {
        mNoScrollView = new NoScrollView(context, null);
        return mNoScrollView;
    }
}
