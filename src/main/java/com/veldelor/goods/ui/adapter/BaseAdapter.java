/*
 * Generic ListView adapter that keeps its items in a List and leaves row creation and binding to
 * subclasses. getView creates a row through createViewBinder only when no recycled view is given,
 * and stores that row's holder as the view's tag. On reuse it reads the holder back from the tag
 * before calling bindViewHolder. A ListView passed to the constructor lets subclasses refresh only
 * the visible rows.
 */
package com.veldelor.goods.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.veldelor.goods.util.ListUtils;

import java.util.List;

public abstract class BaseAdapter<T> extends android.widget.BaseAdapter {
    private ListView listView;
    protected List<T> items = null;

    public BaseAdapter() {
    }

    public BaseAdapter(ListView listView) {
        this.listView = listView;
    }

    /**
     * Replaces the list reference as given and redraws every row.
     */
    public void setItems(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return ListUtils.getSize(items);
    }

    @Override
    public T getItem(int position) {
        // Reads from items directly, so setItems must have supplied a list before any row is
        // requested.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseViewHolder holder;
        if (convertView == null) {
            ViewBinder binder = createViewBinder(position, parent);
            holder = binder.viewHolder;
            convertView = binder.convertView;
            convertView.setTag(holder);
        } else {
            holder = (BaseViewHolder) convertView.getTag();
        }
        convertView.setId(2131362476);
        bindViewHolder(position, holder);
        return convertView;
    }

    /**
     * Rebinds the rows from position on that the list shows now, through getView. When the
     * number of rows changed, the list has to be told, so the whole list is notified instead.
     */
    protected void updateItemViewWithGetView(int position) {
        if (listView == null || listView.getCount() != getCount() + listView.getHeaderViewsCount() + listView.getFooterViewsCount()) {
            notifyDataSetChanged();
            return;
        }
        // first maps the first visible child to an adapter index: with first visible position 3
        // and one header, child 0 is item 2. Header rows give negative indices and footer rows
        // give indices at or past getCount, and the check below skips both.
        int first = listView.getFirstVisiblePosition() - listView.getHeaderViewsCount();
        for (int i = 0; i < listView.getChildCount(); i++) {
            int itemPosition = first + i;
            if (itemPosition >= position && itemPosition >= 0 && itemPosition < getCount()) {
                getView(itemPosition, listView.getChildAt(i), listView);
            }
        }
    }

    protected abstract void bindViewHolder(int position, BaseViewHolder holder);

    protected abstract ViewBinder createViewBinder(int position, ViewGroup parent);

    public class ViewBinder {
        public BaseViewHolder viewHolder;
        public View convertView;

        public ViewBinder(View convertView, BaseViewHolder viewHolder) {
            this.convertView = convertView;
            this.viewHolder = viewHolder;
        }
    }

    public class BaseViewHolder {

    }
}
