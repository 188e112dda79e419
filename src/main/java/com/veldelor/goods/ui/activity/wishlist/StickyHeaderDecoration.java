/*
 * Draws a header view pinned over the top of a RecyclerView and sends taps on it to the adapter.
 * On its first draw with an item visible, it finds the BaseListAdapter, unwrapping a
 * LoadMoreRecyclerView wrapper, and registers the touch listener. From then on the adapter and the
 * inflated header view are shared by drawing and touch handling. Each draw passes the first
 * visible position to the adapter, pushes the header up as the first item's bottom moves into it
 * while the next item is enabled, and paints it only for enabled items. Any exception in drawing
 * or touch handling is swallowed.
 */
package com.veldelor.goods.ui.activity.wishlist;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veldelor.goods.app.AppApplication;
import com.veldelor.goods.ui.adapter.BaseListAdapter;
import com.veldelor.goods.ui.widget.LoadMoreRecyclerView;
import com.veldelor.goods.util.AndroidUtil;

public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {
    private View stickyHeaderView;
    private BaseListAdapter adapter;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Measured header height plus 1dp; once the first item's bottom is within this distance of the
     * top, the header starts to be pushed up.
     */
    private int headerHeight;

    private int paddingLeft = 0;
    private int paddingRight = 0;

    /**
     * When set, a tap while position 0 is the first visible item is left to the list instead of
     * the header.
     */
    private boolean stickyEnabled;

    public void setStickyEnabled(boolean enable) {
        this.stickyEnabled = enable;
    }

    public StickyHeaderDecoration(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        try {
            LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
            int pos = layoutManager.findFirstVisibleItemPosition();
            // A negative position, e.g. when no item is visible, skips both setup and drawing.
            if (pos < 0) return;

            // Lazy lookup on the first usable draw; the touch listener is registered in the same
            // branch.
            if (adapter == null) {
                parent.addOnItemTouchListener(touchListener);

                RecyclerView.Adapter originalAdapter = parent.getAdapter();
                if (originalAdapter instanceof LoadMoreRecyclerView.WrappedAdapter) {
                    adapter = ((BaseListAdapter) ((LoadMoreRecyclerView.WrappedAdapter) originalAdapter).getInnerAdapter());
                } else {
                    adapter = (BaseListAdapter) parent.getAdapter();
                }
            }

            // getLayoutType is the layout resource inflated below, and zero or a negative value
            // turns the header off.
            if (adapter.getLayoutType() <= 0) {
                return;
            }

            RecyclerView.ViewHolder firstVhd = parent.findViewHolderForAdapterPosition(pos);
            if (firstVhd == null || firstVhd.itemView == null) return;

            // Inflated, measured and laid out only once; later draws reuse the same view and
            // height.
            if (stickyHeaderView == null) {
                stickyHeaderView = inflater.inflate(adapter.getLayoutType(), parent, false);
                if (paddingLeft > 0 || paddingRight > 0) {
                    stickyHeaderView.setPadding(paddingLeft, 0, paddingRight, 0);
                }

                if (stickyHeaderView.getLayoutParams() == null) {
                    stickyHeaderView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }

                // Width is exactly the list width minus its horizontal padding for the
                // MATCH_PARENT params, and height is unbounded so WRAP_CONTENT takes the content's
                // natural height.
                int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
                int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);

                int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec, parent.getPaddingLeft() + parent.getPaddingRight(), stickyHeaderView.getLayoutParams().width);
                int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec, parent.getPaddingTop() + parent.getPaddingBottom(), stickyHeaderView.getLayoutParams().height);

                stickyHeaderView.measure(childWidthSpec, childHeightSpec);
                headerHeight = stickyHeaderView.getMeasuredHeight() + AndroidUtil.dpToPxInt(AppApplication.getInstance(), 1);
                // Laid out at the origin, so its bottom equals its measured height, which the
                // touch check compares against.
                stickyHeaderView.layout(0, 0, stickyHeaderView.getMeasuredWidth(), stickyHeaderView.getMeasuredHeight());
            }
            // Called on every draw with the header view and the first visible position.
            adapter.onItemLongClick(stickyHeaderView, pos);
            boolean enabled = adapter.isItemEnabled(pos);
// 下一项启用，且第一项底部已进入 stickyHeader 区域时上推
            boolean needOffset = adapter.isItemEnabled(pos+1) && firstVhd.itemView.getBottom() <= headerHeight;

            // save and restoreToCount limit the translate to this draw. Example: headerHeight 101
            // and a first-item bottom at 60 give an offset of -41, so the header is drawn 41px
            // higher. At a bottom of 101 or more, needOffset is false and the header sits at 0.
            int saveCount = c.save();
            if (needOffset) {
                float offset = firstVhd.itemView.getBottom() - headerHeight;
                c.translate(0, offset);
            }

            // The header is only shown when the first visible item is enabled.
            if (enabled) {
                stickyHeaderView.draw(c);
            }
            c.restoreToCount(saveCount);
        } catch (Exception ignore) {
        }
    }

    private RecyclerView.SimpleOnItemTouchListener touchListener = new RecyclerView.SimpleOnItemTouchListener() {
        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            try {
                // 不拦截
                if (adapter == null || stickyHeaderView == null || e.getAction() != MotionEvent.ACTION_DOWN) {
                    return false;
                }
                int sticky = ((LinearLayoutManager) rv.getLayoutManager()).findFirstVisibleItemPosition();
// 顶部在启用状态下不处理点击
                if(sticky == 0 && stickyEnabled)
                    return false;

                // Compares the touch with the header's laid-out bottom, i.e. its measured height
                // from the top of the list.
                boolean touchY = e.getY() <= stickyHeaderView.getBottom();
                if (touchY) {
                    RecyclerView.ViewHolder vhd = rv.findViewHolderForAdapterPosition(sticky);
                    // vhd is null when that position has no attached holder.
                    adapter.onItemClick(stickyHeaderView, sticky, vhd);
                }
                return touchY;          // 按下点落在悬浮头内时拦截
            } catch (Exception ignore) {
                return false;
            }
        }
    };
}
