// Stand-in for the Weex SDK's com.taobao.weex.ui.view.refresh.wrapper.BounceRecyclerView: a frame
// holding a WXSwipeLayout with the list's RecyclerView (made by setInnerView) in it; it forwards
// the list calls to the RecyclerView.
package com.taobao.weex.ui.view.refresh.wrapper;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taobao.weex.ui.component.list.ListComponentView;
import com.taobao.weex.ui.component.list.WXCell;
import com.taobao.weex.ui.view.listview.WXRecyclerView;
import com.taobao.weex.ui.view.listview.adapter.RecyclerViewBaseAdapter;
import com.taobao.weex.ui.view.refresh.core.WXSwipeLayout;

public class BounceRecyclerView extends FrameLayout implements ListComponentView {
    private final int orientation;
    private WXRecyclerView innerView;
    private final WXSwipeLayout swipeLayout;
    private RecyclerViewBaseAdapter adapter;

    public BounceRecyclerView(Context context, int type, int columnCount, float columnGap, int orientation) {
        super(context);
        this.orientation = orientation;
        swipeLayout = new WXSwipeLayout(context);
        addView(swipeLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        innerView = setInnerView(context);
        if (innerView != null) {
            if (innerView.getLayoutManager() == null) {
                innerView.initView(context, type, columnCount, columnGap, orientation);
            }
            swipeLayout.addTargetView(innerView);
        }
    }

    public WXSwipeLayout getSwipeLayout() {
        return swipeLayout;
    }

    /** Makes the inner list; a subclass gives its own. */
    public WXRecyclerView setInnerView(Context context) {
        return new WXRecyclerView(context);
    }

    public int getOrientation() {
        return orientation;
    }

    @Override
    public WXRecyclerView getInnerView() {
        return innerView;
    }

    @Override
    public void setRecyclerViewBaseAdapter(RecyclerViewBaseAdapter adapter) {
        this.adapter = adapter;
        if (innerView != null) innerView.setAdapter(adapter);
    }

    @Override
    public RecyclerViewBaseAdapter getRecyclerViewBaseAdapter() {
        return adapter;
    }

    @Override
    public void notifyStickyShow(WXCell component) {
    }

    @Override
    public void notifyStickyRemove(WXCell component) {
    }

    @Override
    public void updateStickyView(int scrollY) {
    }
}
