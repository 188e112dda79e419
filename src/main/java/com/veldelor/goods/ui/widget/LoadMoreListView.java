/*
 * Adds a load-more footer to a ListView: the footer holds a loading row and a no-more row, and the
 * scroll listener installed at construction asks the OnLoadMoreListener for the next page when
 * scrolling stops with the last position in view. The loading flag allows one request at a time
 * until onLoadMoreComplete or setLoadMoreEnable clears it. setLoadMoreEnable switches the footer
 * between the loading row and, when allowed and the list has items, the no-more row, while
 * setMyOnScrollListener lets a page see every scroll.
 */
package com.veldelor.goods.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.veldelor.goods.R;

/**
 * 功能描述:支持加载更多，非瀑布流的ListView
 */
public class LoadMoreListView extends ListView {
    private View footerView;
    private LinearLayout loadingLayout;
    private LinearLayout noMoreLayout;
    private OnLoadMoreListener loadMoreListener;

    private boolean loadMoreEnabled = false;
    private boolean noMoreFooterEnabled = false;

    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        private ListAdapter adapter;
        // Adapter position of the last visible row from the latest onScroll, headers and footer
        // included; compared when scrolling settles.
        private int lastVisibleItem;

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (!loadMoreEnabled) return;
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                // The adapter is looked up each time, so one set after a scroll is counted. When
                // footers exist, its count includes them, so the last position is the load-more footer.
                adapter = getAdapter();
                if (lastVisibleItem == adapter.getCount() - 1) {
                    if (loadMoreListener != null && !loading) {
                        loading = true;
                        loadMoreListener.onLoadMore();
                    }
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Example: first visible 5 and 8 rows visible gives last visible 12.
            lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
            if (scrollCallback != null) scrollCallback.onScroll();
        }
    };

    /** A page's own scroll callback (e.g. to allow pull-to-refresh only at the top). */
    private OnScrollListener scrollCallback;

    private boolean loading = false;

    /**
     * Both branches clear loading, so an unfinished request no longer blocks the next one. On
     * disable, count leaves out headers and footers: 10 items, no header and this footer give 11 −
     * 0 − 1 = 10, so the no-more row shows only if setEnableNoMoreFooter(true) was called; an
     * empty list hides both rows.
     */
    public void setLoadMoreEnable(boolean enabled) {
        loading = false;
        if (enabled) {
            loadingLayout.setVisibility(VISIBLE);
            noMoreLayout.setVisibility(GONE);
            loadMoreEnabled = true;
        } else {
            int count = getAdapter() == null ? 0 : getAdapter().getCount() - getHeaderViewsCount() - getFooterViewsCount();
            boolean isNoMoreVisible = noMoreFooterEnabled && getAdapter() != null && count > 0;
            loadingLayout.setVisibility(GONE);
            noMoreLayout.setVisibility(isNoMoreVisible ? VISIBLE : GONE);
            loadMoreEnabled = false;
        }
    }

    /** Loading ends, so the next scroll to the end loads again; the load-more state stays. */
    public void onLoadMoreComplete() {
        loading = false;
    }

    public LoadMoreListView(Context context) {
        this(context, null);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFooter();
    }

    public void setMyOnScrollListener(OnScrollListener callback) {
        scrollCallback = callback;
    }

    private void initFooter() {
        footerView = LayoutInflater.from(getContext()).inflate(R.layout.layout_load_more, null);
        noMoreLayout = (LinearLayout) footerView.findViewById(R.id.layout_no_more);
        noMoreLayout.setVisibility(GONE);
        loadingLayout = (LinearLayout) footerView.findViewById(R.id.layout_loading);
        loadingLayout.setVisibility(GONE);
        // Empty listeners make both rows clickable, so taps on them are consumed there instead of
        // reaching the list as a footer item click.
        noMoreLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        loadingLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Added once and kept; later only the two rows inside change visibility.
        addFooterView(footerView);
        setOnScrollListener(scrollListener);
    }

    public void setEnableNoMoreFooter(boolean enabled) {
        noMoreFooterEnabled = enabled;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * 监听滚动的事件
     */
    public interface OnScrollListener {
        void onScroll();
    }
}
