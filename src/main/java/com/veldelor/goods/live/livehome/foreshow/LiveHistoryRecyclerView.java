package com.veldelor.goods.live.livehome.foreshow;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class LiveHistoryRecyclerView extends RecyclerView {

    private HistoryAdapter historyAdapter;

    public LiveHistoryRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public LiveHistoryRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors chain here. Code-built and XML-inflated instances both get the
     * horizontal layout manager and the history adapter.
     */
    public LiveHistoryRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setupAdapter(context);
    }

    private void setupAdapter(Context context) {
        historyAdapter = new HistoryAdapter(context);
        setLayoutManager(new LinearLayoutManager(context, HORIZONTAL, false));
        setAdapter(historyAdapter);
    }

}
