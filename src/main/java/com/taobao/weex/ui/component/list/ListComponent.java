/*
 * Builds the list's host view and acts as its RefreshStateGetter. generateListView reads the
 * nodeType, refreshingLock, refreshMarginTop, nestedScrollingEnabled, pagingEnabled and pageSize
 * attributes, creates a MyBounceRecyclerView and registers this component with it. The inner list
 * then asks getRefreshLock before it handles touches. Sticky-header changes come back through
 * onStickyShow and onStickyHide, which fire a "sticky" event with isSticky 1 or 0. The swipe
 * layout stored during generateListView is shared by getRefreshLock and refreshComplete, so both
 * do nothing before the view is built.
 */
package com.taobao.weex.ui.component.list;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.SnapHelper;

import com.veldelor.goods.R;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.ui.view.refresh.core.WXSwipeLayout;
import com.taobao.weex.ui.view.refresh.wrapper.BounceRecyclerView;
import com.taobao.weex.utils.WXUtils;

import java.util.HashMap;
import java.util.Map;

public class ListComponent extends WXListComponent implements RefreshStateGetter {
    private static final String TYPE = "nodeType";
    private static final String REFRESH_ING_LOCK = "refreshingLock";
    private static final String REFRESH_MARGIN_TOP = "refreshMarginTop";

    /**
     * When true, touches on the inner list are swallowed for as long as the swipe layout is
     * refreshing.
     */
    private boolean refreshingLock;

    /**
     * Passed down to SimpleListView, where 1 marks a child list nested in another SimpleListView
     * and 2 marks a parent.
     */
    private int nodeType;
    private WXSwipeLayout wxSwipeLayout;

    /**
     * Top margin of the refresh header in pixels, converted from weex units only when positive.
     */
    private int refreshMarginTop;

    public ListComponent(WXSDKInstance instance, WXVContainer parent, boolean lazy, BasicComponentData basicComponentData) {
        super(instance, parent, lazy, basicComponentData);
    }

    /** Converts a size in weex units (750 per screen width) to pixels. */
    private float weexSize2NativePx(Context context, float weexSize) {
        // On a display 1080 pixels wide, 100 weex units become 100 / 750 * 1080 = 144 px. Without
        // a WindowManager the value is returned unchanged.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            int width= dm.widthPixels;
            return (1.0f*weexSize/750.0f)*width;
        }else{
            return weexSize;
        }
    }

    @Override
    public boolean getRefreshLock() {
        // Reports a lock only when the attribute enabled it and a refresh is in progress. Before
        // generateListView runs, wxSwipeLayout is null and the result is false.
        if (refreshingLock && wxSwipeLayout != null) {
            return wxSwipeLayout.isRefreshing();
        }
        return false;
    }

    @Override
    public void onStickyHide() {
        // The params map is only built when script has registered a sticky listener.
        if (containsEvent("sticky")) {
            Map<String, Object> params = new HashMap<>();
            params.put("isSticky", 0);
            fireEvent("sticky", params);
        }
    }

    @Override
    public void onStickyShow() {
        if (containsEvent("sticky")) {
            Map<String, Object> params = new HashMap<>();
            params.put("isSticky", 1);
            fireEvent("sticky", params);
        }
    }

    @JSMethod
    public void refreshComplete(){
        // Does nothing before the list view exists, or when no refresh is running.
        if (wxSwipeLayout == null) {
            return;
        }
        if (wxSwipeLayout.isRefreshing()) {
            wxSwipeLayout.finishPullRefresh();
        }
    }

    @JSMethod
    public void scrollToTop() {
        if (getHostView() == null) {
            return;
        }
        BounceRecyclerView recyclerView = getHostView();
        if (recyclerView.getInnerView() == null) {
            return;
        }
        // Jumps to the first item without animating.
        recyclerView.getInnerView().scrollToPosition(0);
    }

    @Override
    protected BounceRecyclerView generateListView(Context context, int orientation) {
        // These attributes are read once, here, while the host view is built.
        nodeType = WXUtils.getInt(getAttrs().get(TYPE));
        refreshingLock = WXUtils.getBoolean(getAttrs().get(REFRESH_ING_LOCK), false);
        refreshMarginTop = WXUtils.getInt(getAttrs().get(REFRESH_MARGIN_TOP));
        // Zero or negative margins skip the conversion and are applied unchanged as pixels.
        if (refreshMarginTop > 0) {
            refreshMarginTop = (int) weexSize2NativePx(context, refreshMarginTop);
        }
        MyBounceRecyclerView wxRecyclerView = new MyBounceRecyclerView(context, mLayoutType, mColumnCount, mColumnGap, orientation, nodeType);
        wxRecyclerView.setRefreshStateGetter(this);
        // Kept so that getRefreshLock and refreshComplete can reach the refresh state later.
        wxSwipeLayout = wxRecyclerView.getSwipeLayout();
        wxSwipeLayout.setId(R.id.weex_refresh_id);
        wxRecyclerView.getInnerView().setId(R.id.weex_scroll_id);
        if (wxSwipeLayout != null) {
            // This attribute can only switch nested scrolling on; it never switches it off here.
            boolean nestedScrollingEnabled = WXUtils.getBoolean(getAttrs().get("nestedScrollingEnabled"), false);
            if (nestedScrollingEnabled) {
                wxSwipeLayout.setNestedScrollingEnabled(true);
            }

            // The header's top margin is always overwritten, with 0 when the attribute is absent;
            // the cast requires FrameLayout params.
            View refreshHeader = wxSwipeLayout.getHeaderView();
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) refreshHeader.getLayoutParams();
            layoutParams.topMargin = refreshMarginTop;
            refreshHeader.setLayoutParams(layoutParams);
        }

        boolean pagingEnabled = WXUtils.getBoolean(getAttrs().get("pagingEnabled"), false);
        if (pagingEnabled) {
            String pageSize = WXUtils.getString(getAttrs().get("pageSize"), null);
            // A non-empty pageSize selects WXPagerSnapHelper; otherwise the stock PagerSnapHelper
            // snaps one item per fling.
            SnapHelper helper = TextUtils.isEmpty(pageSize) ? new PagerSnapHelper(): new WXPagerSnapHelper();
            helper.attachToRecyclerView(wxRecyclerView.getInnerView());
        }
        return wxRecyclerView;
    }
}
