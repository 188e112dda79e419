// Stand-in for the Weex SDK's com.taobao.weex.ui.component.WXScroller: a scrolling container. Its
// host view is a WXHorizontalScrollView when "scrollDirection" is "horizontal", else a ScrollView;
// either holds one FrameLayout that the children go into.
package com.taobao.weex.ui.component;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.view.WXHorizontalScrollView;
import com.taobao.weex.utils.WXUtils;

public class WXScroller extends WXVContainer<ViewGroup> {
    public static final String DIRECTION = "scrollDirection";
    public static final String HORIZONTAL = "horizontal";

    private FrameLayout innerView;

    public WXScroller(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected ViewGroup initComponentHostView(Context context) {
        ViewGroup host;
        boolean horizontal = HORIZONTAL.equals(WXUtils.getString(getAttrs().get(DIRECTION), ""));
        if (horizontal) {
            WXHorizontalScrollView scrollView = new WXHorizontalScrollView(context);
            scrollView.setHorizontalScrollBarEnabled(false);
            host = scrollView;
        } else {
            ScrollView scrollView = new ScrollView(context);
            scrollView.setVerticalScrollBarEnabled(false);
            host = scrollView;
        }
        innerView = new FrameLayout(context);
        host.addView(innerView, horizontal
                ? new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
                : new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return host;
    }

    @Override
    public ViewGroup getRealView() {
        getHostView();
        return innerView;
    }
}
