/*
 * Declares the setter through which an adapter takes the library's load-more listener.
 */
package app.adapter.listeners;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;

public interface LoadMoreHost {
    void setOnLoadMoreListener(OnLoadMoreListener item);
}
