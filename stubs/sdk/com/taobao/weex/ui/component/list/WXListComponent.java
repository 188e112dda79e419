// Stand-in for the Weex SDK's com.taobao.weex.ui.component.list.WXListComponent: a list whose host
// view is a BounceRecyclerView. "layout" picks a list, a grid or a waterfall ("multi-column"),
// with "columnCount" columns "columnGap" apart; "scrollDirection" "horizontal" turns it sideways.
package com.taobao.weex.ui.component.list;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.ui.view.listview.WXRecyclerView;
import com.taobao.weex.ui.view.refresh.wrapper.BounceRecyclerView;
import com.taobao.weex.utils.WXUtils;

public class WXListComponent extends WXVContainer<BounceRecyclerView> {
    protected int mLayoutType = WXRecyclerView.TYPE_LINEAR_LAYOUT;
    protected int mColumnCount = 1;
    protected float mColumnGap = 0;

    public WXListComponent(WXSDKInstance instance, WXVContainer parent, boolean lazy, BasicComponentData basicComponentData) {
        super(instance, parent, lazy, basicComponentData);
        String layout = WXUtils.getString(getAttrs().get("layout"), "");
        if ("grid".equals(layout)) {
            mLayoutType = WXRecyclerView.TYPE_GRID_LAYOUT;
        } else if ("multi-column".equals(layout) || "waterfall".equals(layout)) {
            mLayoutType = WXRecyclerView.TYPE_STAGGERED_GRID_LAYOUT;
        }
        mColumnCount = Math.max(1, WXUtils.getNumberInt(getAttrs().get("columnCount"), 1));
        mColumnGap = WXUtils.getFloat(getAttrs().get("columnGap"), 0f);
    }

    @Override
    protected BounceRecyclerView initComponentHostView(Context context) {
        boolean horizontal = "horizontal".equals(WXUtils.getString(getAttrs().get("scrollDirection"), ""));
        return generateListView(context, horizontal ? RecyclerView.HORIZONTAL : RecyclerView.VERTICAL);
    }

    protected BounceRecyclerView generateListView(Context context, int orientation) {
        return new BounceRecyclerView(context, mLayoutType, mColumnCount, mColumnGap, orientation);
    }
}
