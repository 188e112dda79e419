/*
 * A ListView that asks a listener for more rows when the user stops scrolling at the end of the
 * list. A footer row is added at construction but shown only while loading more is enabled. The
 * scroll listener records the last visible row on each scroll and checks it when scrolling goes
 * idle. isLoading blocks repeat requests until the caller calls completeLoading after its data
 * arrives.
 */
package com.veldelor.goods.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.veldelor.goods.R;

public class LoadMoreListView extends ListView {
    private OnLoadMoreListener listener;
    /**
     * Set when onLoadMore fires and cleared only by completeLoading; setLoadMoreEnable does not
     * reset it.
     */
    private boolean isLoading = false;
    private View footerView;
    private LinearLayout llFooter;

    public LoadMoreListView(Context context) {
        this(context, null);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // The footer is added before any adapter is set, so the list wraps the adapter and counts
        // the footer as its last row.
        footerView = LayoutInflater.from(getContext()).inflate(R.layout.listview_footer_layout, null);
        llFooter = (LinearLayout) footerView.findViewById(R.id.llFooter);
        llFooter.setVisibility(View.GONE);
        addFooterView(footerView);
    }

    /**
     * Turning this off removes the scroll listener, so no load can fire. Setting another scroll
     * listener on the list also replaces this one.
     */
    public void setLoadMoreEnable(boolean enable) {
        if(enable){
            setOnScrollListener(scrollListener);
            llFooter.setVisibility(View.VISIBLE);
        }else{
            setOnScrollListener(null);
            llFooter.setVisibility(View.GONE);
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.listener = listener;
    }

    public void completeLoading() {
        isLoading = false;
    }

    private OnScrollListener scrollListener = new OnScrollListener() {
        private ListAdapter mAdapter;
        // Updated on every scroll callback, so it holds the last visible row when scrolling
        // becomes idle.
        private int lastItemIndex;

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (scrollState == SCROLL_STATE_IDLE) {
                // The adapter is fetched on every idle scroll, so a newly set adapter is used. With a
                // footer, getAdapter returns the wrapping adapter, so the last index is the footer row.
                mAdapter = getAdapter();
                // Example: a first visible row of 5 with 6 visible rows gives a last index of 10.
                // With 10 data rows plus the footer the count is 11, so 10 equals 11 - 1 and a
                // load starts.
                if (lastItemIndex == mAdapter.getCount() - 1 && listener != null) {
                    if (!isLoading) {
                        isLoading = true;
                        listener.onLoadMore();
                    }
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            lastItemIndex = firstVisibleItem + visibleItemCount - 1;
        }
    };

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
