/*
 * Generic RecyclerView adapter base over a list of items. Holder creation and binding are
 * forwarded to the two abstract hooks that subclasses implement. The item count and getItem both
 * read the list given to setItems.
 */
package com.veldelor.goods.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.veldelor.goods.util.ListUtils;

import java.util.List;

public abstract class BaseListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<T> items;

    /**
     * Returns null rather than throwing when the position is out of range or the list is null or
     * empty.
     */
    public T getItem(int position) {
        if (position < 0 || position >= getItemCount()) {
            return null;
        }
        if (ListUtils.isEmpty(items)) {
            return null;
        }
        return items.get(position);
    }

    public abstract void bindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position);

    public void onItemClick(View view, int position, RecyclerView.ViewHolder viewHolder) {
    }

    public void onItemLongClick(View view, int position) {
    }

    /**
     * Only stores the list. Nothing here notifies the RecyclerView, so callers must trigger a
     * refresh themselves.
     */
    public void setItems(List<T> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return ListUtils.size(items);
    }

    /**
     * Defaults for subclasses to override: items are not enabled, and the layout type is 0.
     */
    public boolean isItemEnabled(int position) {
        return false;
    }

    public int getLayoutType() {
        return 0;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder(holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public abstract RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType);
}
