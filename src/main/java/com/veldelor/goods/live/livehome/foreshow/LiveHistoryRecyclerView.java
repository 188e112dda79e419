/*
 * A horizontal list that creates its own LiveHistoryAdapter and turns the adapter's scroll-more
 * release into a simpler OnMoreListener.onMore() call that any caller can subscribe to.
 */
package com.veldelor.goods.live.livehome.foreshow;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veldelor.goods.ui.adapter.BaseHorizonScrollMoreAdapter;

public class LiveHistoryRecyclerView extends RecyclerView {

    private LiveHistoryAdapter historyAdapter;
    /**
     * Null until setOnMoreListener is called; a release that happens before then is dropped.
     */
    private OnMoreListener onMoreListener;

    public LiveHistoryRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public LiveHistoryRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors chain here. Code-built and XML-inflated instances both get the
     * horizontal layout manager and the replay's product adapter, whose trailing "more" cell
     * reports to the OnMoreListener when released.
     */
    public LiveHistoryRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setupAdapter(context);
    }

    private void setupAdapter(Context context) {
        historyAdapter = new LiveHistoryAdapter(context);
        // The anonymous listener reads onMoreListener at release time, so the listener can be set
        // or replaced after construction.
        historyAdapter.setOnScrollMoreListener(new BaseHorizonScrollMoreAdapter.OnScrollMoreListener() {
            @Override
            public void onMoreRelease() {
                if (onMoreListener != null) {
                    onMoreListener.onMore();
                }
            }
        });
        // Horizontal and not reversed. It is set before the adapter is attached.
        setLayoutManager(new LinearLayoutManager(context, HORIZONTAL, false));
        setAdapter(historyAdapter);
    }

    public void setOnMoreListener(OnMoreListener onMoreListener) {
        this.onMoreListener = onMoreListener;
    }

    public interface OnMoreListener {
        void onMore();
    }

}
