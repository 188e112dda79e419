/*
 * RecyclerView used as the inner list. It consumes touches while the RefreshStateGetter reports a
 * refresh lock. For linear layouts it installs OffsetLinearLayoutManager so that
 * computeRealVerticalScrollY can be derived from recorded item heights. A child list nested inside
 * another SimpleListView decides, on each move, whether that parent may intercept the gesture. The
 * parent is looked up once, after the first global layout, by walking up the view hierarchy.
 * Sticky notifications and updateStickyView are no-ops here.
 */
package com.taobao.weex.ui.component.list;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.view.ViewTreeObserver;

import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.weex.ui.view.listview.WXRecyclerView;
import com.taobao.weex.ui.view.listview.adapter.RecyclerViewBaseAdapter;

@SuppressLint("ViewConstructor")
public class SimpleListView extends WXRecyclerView implements ListComponentView{

    private static int NODE_TYPE_NORMAL = 0;
    private static int NODE_TYPE_PARENT = 2;
    private static int NODE_TYPE_CHILD = 1;

    private RecyclerViewBaseAdapter mAdapter = null;
    private RefreshStateGetter refreshStateGetter;

    private int nodeType;

    /**
     * Non-null only when initView ran with type 1; otherwise scrolToIndex does nothing and
     * computeRealVerticalScrollY falls back to the superclass.
     */
    private OffsetLinearLayoutManager offsetLinearLayoutManager;

    public SimpleListView(Context context) {
        super(context);
        setDescendantFocusability(FOCUS_BEFORE_DESCENDANTS);
    }

    @Override
    public void updateStickyView(int scrollY) {
    }

    @Override
    public void initView(Context context, int type, int columnCount, float columnGap, int orientation) {
        super.initView(context, type, columnCount, columnGap, orientation);

        // type 1 is the linear layout, which takes the list orientation. Other
        // types keep the superclass layout manager.
        if (type == 1) {
            offsetLinearLayoutManager = new OffsetLinearLayoutManager(getContext(), orientation, false);
            setLayoutManager(offsetLinearLayoutManager);
        }

    }

    @Override
    public RecyclerViewBaseAdapter getRecyclerViewBaseAdapter() {
        return mAdapter;
    }

    @Override
    public void setRecyclerViewBaseAdapter(RecyclerViewBaseAdapter adapter) {
        // The adapter is attached to the view before it is stored for getRecyclerViewBaseAdapter.
        setAdapter(adapter);
        mAdapter = adapter;
    }

    @Override
    public WXRecyclerView getInnerView() {
        return this;

    }


    public void scrolToIndex(int position) {

        if (offsetLinearLayoutManager != null) {
            offsetLinearLayoutManager.scrollToPosition(position);
        }
    }

    public int computeRealVerticalScrollY () {
        if (offsetLinearLayoutManager != null) {
            // Sums the recorded heights above the first visible item, minus that item's top.
            return offsetLinearLayoutManager.computeVerticalScrollOffset();
        }else {
            return super.computeVerticalScrollOffset();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Returning true consumes the event, so the list does not scroll while the refresh lock
        // holds.
        if (refreshLock()) {
            return true;
        }
        return  super.onTouchEvent(e);
    }

    /**
     * Y of the last ACTION_DOWN; moves are compared with this press point, not with the previous
     * move.
     */
    float mPrevMotionY;

    /**
     * Nearest SimpleListView ancestor; it stays null until the first layout, or when there is no
     * such ancestor.
     */
    private SimpleListView parentView;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Only child lists that found a parent take part in the interception logic.
        if (nodeType == NODE_TYPE_CHILD && parentView != null) {
            final int action = MotionEventCompat.getActionMasked(ev);
            if (action == MotionEvent.ACTION_DOWN) {
                mPrevMotionY = ev.getY();
                parentView.requestDisallowInterceptTouchEvent(true);  //按下时先不让父布局拦截
            } else if (action == MotionEvent.ACTION_MOVE) {
                boolean topStatus = isAtTop(this);
                float newY = ev.getY();
                boolean pullDown = (newY - mPrevMotionY) > 0;

                // For example, if the parent is at its bottom, this list has items and is at its
                // top, and the finger has moved down from the press point, the parent may
                // intercept and scroll. If the parent is not yet at its bottom, it always takes
                // over, so the outer list scrolls first.
                if (isAtBottom(parentView) && hasChildren(this)) {//如果父布局已经到底
                    if (topStatus && pullDown) { //子到顶部
                        parentView.requestDisallowInterceptTouchEvent(false); //放行,让父布局自己滑动
                    } else {
                        parentView.requestDisallowInterceptTouchEvent(true); //由子列表处理滑动
                    }

                } else { //父布局没触底
                    parentView.requestDisallowInterceptTouchEvent(false); //让父布局接管
                }
            } else if (action == MotionEvent.ACTION_UP){
                // On release the parent is allowed to intercept again.
                parentView.requestDisallowInterceptTouchEvent(false); //让父布局接管
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * Walks up recursively and stops at the first SimpleListView, or at the root when getParent
     * returns null.
     */
    private void findParentView (ViewParent parentView) {
        if (parentView == null) {
            return;
        }
        if (parentView instanceof SimpleListView) {
            this.parentView = (SimpleListView) parentView;
        }else {
            findParentView(parentView.getParent());
        }
    }

    private boolean hasChildren (SimpleListView recyclerView) {
        return recyclerView != null && recyclerView.getAdapter() != null
                && recyclerView.getAdapter().getItemCount() > 0;
    }

    private boolean isAtTop (RecyclerView recyclerView) {
        // Being unable to scroll up (direction -1) means the list is at its top.
        return !recyclerView
                .canScrollVertically(-1);
    }

    private boolean isAtBottom (RecyclerView recyclerView) {
        return !recyclerView.canScrollVertically(1);
    }

    private boolean refreshLock () {
        boolean refreshLock =  refreshStateGetter != null
                && refreshStateGetter.getRefreshLock();
        return refreshLock;
    }

    public void setNodeType(int nodeType) {
        this.nodeType = nodeType;
        // Only child lists register the listener. It removes itself after its first call, so the
        // parent search runs once.
        if (nodeType == NODE_TYPE_CHILD) {
            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    findParentView(getParent());
                    getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            });
        }
    }

    /**
     * Sticky notifications are handled by MyBounceRecyclerView, not by this inner list.
     */
    @Override
    public void notifyStickyRemove(WXCell wxCell) {

    }

    @Override
    public void notifyStickyShow(WXCell wxCell) {

    }

    public void setRefreshStateGetter(RefreshStateGetter refreshStateGetter) {
        // Read by refreshLock on every touch event; with null, touches are never blocked.
        this.refreshStateGetter = refreshStateGetter;
    }
}
