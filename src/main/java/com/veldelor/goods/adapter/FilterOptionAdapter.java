package com.veldelor.goods.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldelor.goods.R;

import java.util.List;

/**
 * One row per option of a goods-list filter popup; the row at setSelectPos is drawn in red.
 * Subclasses give the text of an option.
 */
public abstract class FilterOptionAdapter<T> extends BaseAdapter {
    private final LayoutInflater inflater;
    private final List<T> items;
    private int selectPos = -1;

    protected FilterOptionAdapter(Context context, List<T> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    protected abstract String getLabel(T item);

    public void setSelectPos(int selectPos) {
        this.selectPos = selectPos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_filter_option, parent, false);
        }
        TextView tvName = (TextView) convertView.findViewById(R.id.tvOptionName);
        tvName.setText(getLabel(items.get(position)));
        tvName.setTextColor(position == selectPos ? Color.parseColor("#E0343A") : Color.parseColor("#4D4D4D"));
        return convertView;
    }
}
