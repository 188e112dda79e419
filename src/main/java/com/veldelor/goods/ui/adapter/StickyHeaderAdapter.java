package com.veldelor.goods.ui.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.veldelor.goods.util.ListUtils;

import java.util.List;

/**
 * List adapter whose rows are grouped under headers: a subclass says which row starts a group,
 * which layout the header uses and how a header shows the group of a given row.
 */
public abstract class StickyHeaderAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<T> items;

    public void setData(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Null for a position outside the list, so a row can look at the one before it.
     */
    public T getItem(int position) {
        if (position < 0 || position >= ListUtils.getSize(items)) {
            return null;
        }
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return ListUtils.getSize(items);
    }

    public abstract void bindHeader(View headView, int firstPosition);

    public abstract boolean isFirstOfYear(int position);

    public abstract int getItemLayoutId();
}
