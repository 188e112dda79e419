/*
 * Supplies a SimpleListView as the inner list of a BounceRecyclerView, configures it with the node
 * type and layout settings, and relays sticky-header changes to a RefreshStateGetter. The isSticky
 * flag turns repeated show or remove calls into single transitions. The getter is also handed to
 * the inner list, which uses it for the touch lock.
 */
package com.taobao.weex.ui.component.list;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.weex.ui.view.listview.WXRecyclerView;
import com.taobao.weex.ui.view.refresh.wrapper.BounceRecyclerView;

@SuppressLint("ViewConstructor")
public class MyBounceRecyclerView extends BounceRecyclerView {

    private int type;
    private int columnCount;
    private float columnGap;
    private int nodeType;
    private RefreshStateGetter refreshStateGetter;

    /**
     * Created in setInnerView; initRecycleView and the forwarding methods act only once it is
     * non-null.
     */
    private SimpleListView wxRecyclerView;

    /**
     * Records whether the getter was last told "show"; it starts as hidden.
     */
    private boolean isSticky = false;

    @Override
    public WXRecyclerView setInnerView(Context context) {
        wxRecyclerView = new SimpleListView(context);
        return wxRecyclerView;
    }

    public MyBounceRecyclerView(Context context, int type, int columnCount, float columnGap, int orientation, int nodeType) {
        super(context, type, columnCount, columnGap, orientation);
        this.type = type;
        this.columnCount = columnCount;
        this.columnGap = columnGap;
        this.nodeType = nodeType;
        initRecycleView(context);
    }



    private void initRecycleView(Context context) {
        if (wxRecyclerView != null) {
            // The node type is set first, and the layout is then built with the orientation
            // reported by the superclass.
            wxRecyclerView.setNodeType(nodeType);
            wxRecyclerView.initView(context, this.type, columnCount, columnGap, getOrientation());
        }
    }

    @Override
    public void notifyStickyRemove(WXCell wxCell) {
        // Only the first remove after a show reaches the getter, but the superclass is notified on
        // every call.
        if (isSticky) {
            isSticky = false;
            if (refreshStateGetter != null) {
                refreshStateGetter.onStickyHide();
            }
        }
        super.notifyStickyRemove(wxCell);
    }

    @Override
    public void notifyStickyShow(WXCell wxCell) {
        // Only the first show after a hide reaches the getter.
        if (!isSticky) {
            isSticky = true;
            if (refreshStateGetter != null) {
                refreshStateGetter.onStickyShow();
            }
        }
        super.notifyStickyShow(wxCell);
    }

    public void scrolToIndex(int index) {
        // Jumps without animation, and does nothing when there is no inner list.
        RecyclerView recyclerView = wxRecyclerView;
        if (recyclerView != null) {
            recyclerView.scrollToPosition(index);
        }
    }

    public void setRefreshStateGetter(RefreshStateGetter refreshStateGetter) {
        this.refreshStateGetter = refreshStateGetter;
        // Also given to the inner list, so touches there respect the refresh lock.
        if (wxRecyclerView != null) {
            wxRecyclerView.setRefreshStateGetter(refreshStateGetter);
        }
    }
}
