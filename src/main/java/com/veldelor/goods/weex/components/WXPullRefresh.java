/*
 * Places children in a SwipeRefreshLayout host. The touch listener added here consumes nothing, so
 * all touch handling stays with the layout. No refresh listener is set in this class.
 */
package com.veldelor.goods.weex.components;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXVContainer;

public class WXPullRefresh extends WXVContainer<SwipeRefreshLayout> {

    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected SwipeRefreshLayout initComponentHostView(Context context) {
        swipeRefreshLayout = new SwipeRefreshLayout(context);
        initRefresh();
        return swipeRefreshLayout;
    }

    private void initRefresh() {
        swipeRefreshLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the event unconsumed, so the layout's own touch handling
                // still runs.
                return false;
            }
        });
    }

    public WXPullRefresh(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }
}
