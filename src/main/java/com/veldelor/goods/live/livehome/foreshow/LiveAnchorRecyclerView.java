/*
 * A RecyclerView that sets itself up as a horizontal list backed by its own AnchorListAdapter; all
 * three constructors chain to the three-argument one, so the adapter and layout manager are
 * installed however the view is built.
 */
package com.veldelor.goods.live.livehome.foreshow;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class LiveAnchorRecyclerView extends RecyclerView {
    private AnchorListAdapter adapter;

    public LiveAnchorRecyclerView(Context context) {
        this(context, null);
    }

    /**
     * Called once from the constructor, after super has run.
     */
    private void setupAdapter(Context context) {
        this.adapter = new AnchorListAdapter(context);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        this.setLayoutManager(layoutManager);
        this.setAdapter(adapter);
    }

    public LiveAnchorRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveAnchorRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupAdapter(context);
    }
}
