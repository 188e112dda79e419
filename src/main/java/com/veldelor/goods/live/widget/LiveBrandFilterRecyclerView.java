/*
 * A RecyclerView for brand filters. Only the Context constructor applies the horizontal layout,
 * turns off item animations and sets fixed size; the attribute constructors leave those settings
 * to the caller.
 */
package com.veldelor.goods.live.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import recycler.BrandFilterDecoration;

public class LiveBrandFilterRecyclerView extends RecyclerView {
    private BrandFilterDecoration decoration = new BrandFilterDecoration() {
    };

    public LiveBrandFilterRecyclerView(Context context) {
        super(context);
        setupLayout();
    }

    public LiveBrandFilterRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveBrandFilterRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * setHasFixedSize tells RecyclerView that adapter changes do not change the list's own size,
     * so item updates need not re-lay out the list itself.
     */
    private void setupLayout() {
        setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        setItemAnimator(null);
        setHasFixedSize(true);
    }
}
