package app.adapter.listeners;

/**
 * Registration point for the load-more listener.
 */
public interface LoadMoreHost {
    void setOnLoadMoreListener(OnLoadMoreListener item);
}
