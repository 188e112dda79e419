/*
 * Shows brand items sorted under letter headings, with a multi-selection keyed by item title. A
 * row shows its heading only when it is the first item whose label starts with that uppercase
 * letter, found by a scan from the top. Selected rows get a different title color and a check
 * icon. toggleSelection, setSelectedKeys and clearSelection change the key set and then redraw all
 * rows.
 */
package com.veldelor.goods.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldelor.goods.util.AndroidUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.model2.SortItem;

import wendu.dsbridge.R;

public class BrandSortModelAdapter extends BaseAdapter<SortItem> {
    private LayoutInflater inflater;
    /**
     * Holds titles, not positions or labels, so items that share a title share their selection
     * state and the set survives setItems.
     */
    private Set<String> selectedKeys = new HashSet<>();  // 选中项key
    private int iconMargin = 0;

    private class BrandSortViewHolder extends BaseViewHolder {
        TextView catalog;  // 首字母
        TextView title;  // 品牌名
        ImageView iv_select_icon;  // 选中图标
        View view_split_line;  // 分割线
    }

    public BrandSortModelAdapter(Context context, boolean isShowIconMargin) {
        inflater = LayoutInflater.from(context);
        if(isShowIconMargin){
            iconMargin = AndroidUtil.dpToPxInt(context, 8);
        }
    }

    /**
     * 根据ListView的当前位置获取分类的首字母的Char ascii值
     */
    private int getCatalogChar(int position) {
        SortItem item = getItem(position);
        // An empty label throws StringIndexOutOfBoundsException here, so every label needs at
        // least one character.
        return item.getLabel().toUpperCase().charAt(0);
    }

    @Override
    protected void bindViewHolder(final int position, BaseViewHolder baseHolder) {
        SortItem item = getItem(position);
        BrandSortViewHolder holder = (BrandSortViewHolder) baseHolder;
        // Example: labels Apple, avon, Bose map to A, A, B. findCatalogPosition returns 0 for rows
        // 0 and 1, so only row 0 shows its heading and split line, while row 2 shows its own. The
        // heading text is the whole label of that first row, not just the letter.
        int catatogFlag = findCatalogPosition(getCatalogChar(position));
        // 根据catalog经过上面的算法的处理之后得到的该catalog在listView中的位置与当前的position条目的position进行比较，
        // 如果相等的则表示该布局是索引Item，将catalog内容显示出来，否则的就隐藏起来
        if (position == catatogFlag) {
            holder.catalog.setVisibility(View.VISIBLE);
            holder.catalog.setText(item.getLabel());
            holder.view_split_line.setVisibility(View.VISIBLE);
        } else {
            holder.catalog.setVisibility(View.GONE);
            holder.view_split_line.setVisibility(View.GONE);
        }
        holder.title.setText(item.getTitle());
        holder.title.setTextColor(Color.parseColor(isSelected(item) ? "#1F665E" : "#262626"));

        holder.iv_select_icon.setVisibility(isSelected(item) ? View.VISIBLE : View.GONE);
    }

    @Override
    protected ViewBinder createViewBinder(int position, ViewGroup parent) {
        View convertView = inflater.inflate(2131558497, parent, false);
        BrandSortViewHolder holder = new BrandSortViewHolder();
        holder.catalog = convertView.findViewById(2131361985);
        holder.catalog.getPaint().setFakeBoldText(true);
        holder.title = convertView.findViewById(R.id.title);
        holder.iv_select_icon = convertView.findViewById(2131362429);
        holder.view_split_line = convertView.findViewById(2131363621);
        return new ViewBinder(convertView, holder);
    }

    public void clearSelection() {
        if (selectedKeys != null) {
            selectedKeys.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * 返回首字母（大写）为指定字符的第一项的位置，没有则返回-1。
     */
    public int findCatalogPosition(int firstChar) {
        int count = getCount();
        // The scan runs on every bind and stops at the first match, which is at or before the
        // bound row, so binding row n costs up to n+1 comparisons.
        for (int i = 0; i < count; i++) {
            int pyChar = getItem(i).getLabel().toUpperCase().charAt(0);
            if (pyChar == firstChar) {
                return i;
            }
        }
        return -1;
    }

    public boolean isSelected(SortItem item) {
        return selectedKeys.contains(item.getTitle());
    }

    public void toggleSelection(SortItem item) {
        if (selectedKeys.contains(item.getTitle())) {
            selectedKeys.remove(item.getTitle());
        } else {
            selectedKeys.add(item.getTitle());
        }
        notifyDataSetChanged();
    }

    public void setSelectedKeys(List<String> titles) {
        // Replaces the whole selection; duplicate titles collapse into one key.
        selectedKeys.clear();
        selectedKeys.addAll(titles);
        notifyDataSetChanged();
    }

}
