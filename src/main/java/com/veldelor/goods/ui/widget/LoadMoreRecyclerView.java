package com.veldelor.goods.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * RecyclerView that asks for the next page when it is scrolled to its last row, with an optional
 * header row and a "no more" footer row around the adapter it is given.
 * The list's callers name the same calls in several ways; those names lead to the same methods.
 */
public class LoadMoreRecyclerView extends RecyclerView {

    /** View types of the rows added around the inner adapter's rows. */
    public static final int TYPE_HEADER = Integer.MIN_VALUE;
    public static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;

    private OnLoadMoreListener loadMoreListener;
    private OnScrollChangeListener scrollChangeListener;
    private HeaderCreateCallback headerCreateCallback;
    private WrappedAdapter wrappedAdapter;

    private boolean loadingMore;
    private boolean autoLoadMore = true;
    private boolean noMoreFooter;
    private boolean headerEnable;
    private View headerView;
    private int headerLayoutId;
    private int footerLayoutId;
    private String noMoreText = "没有更多了";

    public LoadMoreRecyclerView(Context context) {
        super(context);
    }

    public LoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadMoreRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (wrappedAdapter != null) {
            wrappedAdapter.inner.unregisterAdapterDataObserver(wrappedAdapter.observer);
        }
        wrappedAdapter = adapter == null ? null : new WrappedAdapter(adapter);
        super.setAdapter(wrappedAdapter);
    }

    public WrappedAdapter getAutoLoadAdapter() {
        return wrappedAdapter;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (scrollChangeListener != null) {
            scrollChangeListener.onScrollChange(this, dx, dy);
            scrollChangeListener.onScrollChanged(this, dx, dy);
            scrollChangeListener.onScrolled(this, dx, dy);
        }
        if (loadMoreListener != null && autoLoadMore && !loadingMore && dy >= 0 && wrappedAdapter != null
                && getLastVisiblePosition() >= wrappedAdapter.getItemCount() - 1) {
            loadingMore = true;
            loadMoreListener.onLoadMore();
        }
    }

    public int getLastVisiblePosition() {
        LayoutManager manager = getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        }
        if (manager instanceof StaggeredGridLayoutManager) {
            int last = -1;
            for (int p : ((StaggeredGridLayoutManager) manager).findLastVisibleItemPositions(null)) {
                last = Math.max(last, p);
            }
            return last;
        }
        return -1;
    }

    public void setLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        scrollChangeListener = listener;
    }

    public void setHeaderCreateCallback(HeaderCreateCallback callback) {
        headerCreateCallback = callback;
    }

    public void setLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
    }

    public void setAutoLoadMoreEnable(boolean enable) {
        autoLoadMore = enable;
        notifyDataChanged();
    }

    public void setHasMore(boolean hasMore) {
        setAutoLoadMoreEnable(hasMore);
    }

    public void setHasMoreData(boolean hasMore) {
        setAutoLoadMoreEnable(hasMore);
    }

    public void updateAutoLoadMore(boolean hasMore) {
        setAutoLoadMoreEnable(hasMore);
    }

    /** The footer shows noMoreText while it is enabled and no further page is loaded. */
    public void setEnableNoMoreFooter(boolean enable) {
        noMoreFooter = enable;
        notifyDataChanged();
    }

    public void setNoMoreText(String text) {
        noMoreText = text;
    }

    public void setFooterLayout(int layoutId) {
        footerLayoutId = layoutId;
    }

    public void setHeaderEnable(boolean enable) {
        headerEnable = enable;
        notifyDataChanged();
    }

    public void addHeaderView(View view) {
        headerView = view;
        notifyDataChanged();
    }

    public void setHeaderLayoutId(int layoutId) {
        headerLayoutId = layoutId;
        notifyDataChanged();
    }

    public void setHeaderLayout(int layoutId) {
        setHeaderLayoutId(layoutId);
    }

    public void addHeaderLayout(int layoutId) {
        setHeaderLayoutId(layoutId);
    }

    /** A page came in: loading ends, and further pages load only if hasMore. */
    public void notifyMoreFinish(boolean hasMore) {
        loadingMore = false;
        setAutoLoadMoreEnable(hasMore);
    }

    public void notifyLoadMoreFinish(boolean hasMore) {
        notifyMoreFinish(hasMore);
    }

    public void onLoadMoreFinished(boolean hasMore) {
        notifyMoreFinish(hasMore);
    }

    public void onLoadComplete(boolean hasMore) {
        notifyMoreFinish(hasMore);
    }

    public void updateLoadMoreState(boolean hasMore) {
        notifyMoreFinish(hasMore);
    }

    public void finishLoadMore(boolean hasMore) {
        notifyMoreFinish(hasMore);
    }

    /** Loading ends; the load-more state stays. */
    public void finishLoadMore() {
        loadingMore = false;
        notifyDataChanged();
    }

    public void loadMoreComplete() {
        finishLoadMore();
    }

    public void onLoadMoreComplete() {
        finishLoadMore();
    }

    /** Back to the first page's state: nothing loading, more pages load, no footer. */
    public void resetLoadMore() {
        loadingMore = false;
        autoLoadMore = true;
        noMoreFooter = false;
        notifyDataChanged();
    }

    public void resetLoadMoreState() {
        resetLoadMore();
    }

    public void resetFooter() {
        resetLoadMore();
    }

    public void reset() {
        resetLoadMore();
    }

    public void notifyDataChanged() {
        if (wrappedAdapter != null) {
            wrappedAdapter.notifyDataSetChanged();
        }
    }

    public void notifyDataChange() {
        notifyDataChanged();
    }

    public void notifyAdapterChanged() {
        notifyDataChanged();
    }

    public void notifyDataRefreshed() {
        notifyDataChanged();
    }

    public void notifyDataLoaded() {
        notifyDataChanged();
    }

    public void notifyRefreshComplete() {
        notifyDataChanged();
    }

    public void onRefreshFinished() {
        notifyDataChanged();
    }

    private boolean hasHeader() {
        return headerEnable && (headerView != null || headerLayoutId != 0);
    }

    private boolean hasFooter() {
        return noMoreFooter && !autoLoadMore;
    }

    /**
     * The adapter given to setAdapter, with the header row first and the footer row last. The inner
     * adapter gets the list's own (raw) positions: with a header, its first row is position 1, and
     * an adapter that shows a header takes it off itself (as their hasHeader flags do).
     */
    public class WrappedAdapter extends Adapter<ViewHolder> {

        private final Adapter inner;
        private final AdapterDataObserver observer;

        WrappedAdapter(Adapter inner) {
            this.inner = inner;
            observer = new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart, itemCount);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart, itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart, itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyDataSetChanged();
                }
            };
            inner.registerAdapterDataObserver(observer);
        }

        public Adapter getInnerAdapter() {
            return inner;
        }

        private int headerCount() {
            return hasHeader() ? 1 : 0;
        }

        @Override
        public int getItemCount() {
            return headerCount() + inner.getItemCount() + (hasFooter() ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            if (position < headerCount()) return TYPE_HEADER;
            if (position - headerCount() >= inner.getItemCount()) return TYPE_FOOTER;
            return inner.getItemViewType(position);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_HEADER) {
                View header = headerView;
                if (header == null) {
                    header = LayoutInflater.from(parent.getContext()).inflate(headerLayoutId, parent, false);
                } else if (header.getParent() instanceof ViewGroup) {
                    ((ViewGroup) header.getParent()).removeView(header);
                }
                if (headerCreateCallback != null) {
                    headerCreateCallback.onCreateHeader(header);
                    headerCreateCallback.onHeaderCreate(header);
                    headerCreateCallback.onHeaderCreated(header);
                }
                return new ViewHolder(header) {
                };
            }
            if (viewType == TYPE_FOOTER) {
                View footer;
                if (footerLayoutId != 0) {
                    footer = LayoutInflater.from(parent.getContext()).inflate(footerLayoutId, parent, false);
                } else {
                    TextView text = new TextView(parent.getContext());
                    text.setGravity(Gravity.CENTER);
                    int pad = (int) (12 * parent.getResources().getDisplayMetrics().density);
                    text.setPadding(pad, pad, pad, pad);
                    text.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                    footer = text;
                }
                return new ViewHolder(footer) {
                };
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            int type = holder.getItemViewType();
            if (type == TYPE_HEADER || type == TYPE_FOOTER) {
                ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
                if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                    ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
                }
                if (type == TYPE_FOOTER && holder.itemView instanceof TextView) {
                    ((TextView) holder.itemView).setText(noMoreText);
                }
                return;
            }
            inner.onBindViewHolder(holder, position);
        }
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /** Same as OnLoadMoreListener. */
    public interface LoadMoreListener extends OnLoadMoreListener {
    }

    /** Gets each scroll step; a listener overrides the one of these names it uses. */
    public interface OnScrollChangeListener {
        default void onScrollChange(RecyclerView view, int dx, int dy) {
        }

        default void onScrollChanged(RecyclerView view, int dx, int dy) {
        }

        default void onScrolled(RecyclerView view, int dx, int dy) {
        }
    }

    /** Gets the header row's view once it is made; a callback overrides the one name it uses. */
    public interface HeaderCreateCallback {
        default void onCreateHeader(View header) {
        }

        default void onHeaderCreate(View header) {
        }

        default void onHeaderCreated(View header) {
        }
    }
}
