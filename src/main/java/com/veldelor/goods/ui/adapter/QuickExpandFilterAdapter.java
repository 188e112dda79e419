/*
 * Shows a list of filter tabs as text chips that each toggle on and off, tracking the selection as
 * a set of tab ids rather than positions. A tap flips the tab's state in that set, which triggers
 * a full redraw, and then reports the position and new state to the listener. Callers can also
 * pre-select a parent tab's children through selectChildIds and wipe everything with
 * clearSelection.
 */
package com.veldelor.goods.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veldelor.goods.R;
import com.veldelor.goods.bean.FilterTabBean;
import com.veldelor.goods.util.ListUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * desc   : 展开筛选标签Adapter
 */
public class QuickExpandFilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Ids of the selected tabs. It is created lazily on first use, so null and empty both mean
     * nothing is selected, and a set cannot hold the same id twice.
     */
    private HashSet<String> selectedIds;
    private List<FilterTabBean> filterTabs;
    private FilterItemSelectListener selectListener;

    /**
     * Redraws only when the set really changes. For example, selecting an id already present, or
     * deselecting one that is absent, leaves the list untouched.
     */
    private void updateSelection(boolean select, String id) {
        if (selectedIds == null) {
            selectedIds = new HashSet<>();
        }
        if (select) {
            if (!selectedIds.contains(id)) {
                selectedIds.add(id);
                notifyDataSetChanged();
            }
        } else {
            if (selectedIds.contains(id)) {
                selectedIds.remove(id);
                notifyDataSetChanged();
            }
        }
    }

    private boolean isSelected(String id) {
        if (selectedIds == null || selectedIds.isEmpty()) {
            return false;
        }
        return selectedIds.contains(id);
    }

    /**
     * Keeps the same set instance and only empties it. If no set was ever created there is nothing
     * to clear, so no redraw happens.
     */
    public void clearSelection() {
        if (this.selectedIds != null) {
            selectedIds.clear();
            notifyDataSetChanged();
        }
    }

    public boolean hasSelection() {
        return this.selectedIds != null && !this.selectedIds.isEmpty();
    }

    @Override
    public int getItemCount() {
        return ListUtils.getSize(filterTabs);
    }

    public void setTabs(List<FilterTabBean> tabs) {
        this.filterTabs = tabs;
        notifyDataSetChanged();
    }

    public void setOnItemSelectListener(FilterItemSelectListener listener) {
        this.selectListener = listener;
    }

    /**
     * Looks up the list stored under the parent tab's id and adds every child id to the selection.
     * It does not request a redraw, so the caller must refresh the list for the chips to show it.
     * Any exception is caught and ignored, and ids added before it stay selected.
     */
    public void selectChildIds(FilterTabBean filterTabBean, Map<String, List<FilterTabBean>> children) {
        try {
            if (filterTabBean != null && children != null && !children.isEmpty()) {
                List<FilterTabBean> tabBeans = null;
                if (children.containsKey(filterTabBean.getId())) {
                    tabBeans = children.get(filterTabBean.getId());
                }
                if (ListUtils.isEmpty(tabBeans)) {
                    return;
                }
                if (selectedIds == null) {
                    selectedIds = new HashSet<>();
                }
                for (FilterTabBean tabBean : tabBeans) {
                    selectedIds.add(tabBean.getId());
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext().getApplicationContext();
        return new QuickFilterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_quick_expand_filter_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        QuickFilterViewHolder filterViewHolder = (QuickFilterViewHolder) holder;
        // Only runs when getItemCount is above zero, so the list is set at this point.
        final FilterTabBean tab = filterTabs.get(position);
        filterViewHolder.tv_expand_filter_item.setText(tab.getName());
        boolean select = isSelected(tab.getId());
        // The background alone marks the state: the filled shape when selected, the transparent
        // one otherwise.
        filterViewHolder.tv_expand_filter_item.setBackgroundResource(select ? R.drawable.shape_e9e9e9_stroke_0_5_2f2f32_solid_r4 : R.drawable.shape_transparent_stroke_0_5_2f2f32_solid_r4);
        filterViewHolder.tv_expand_filter_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The select value was captured when this row was bound. It stays current because
                // updateSelection redraws whenever the set changes, which rebinds the row with a
                // fresh listener.
                boolean nextSelect = !select;
                updateSelection(nextSelect, tab.getId());
                if (selectListener != null) {
                    selectListener.onItemSelect(position, nextSelect);
                }
            }
        });
    }

    public interface FilterItemSelectListener {
        void onItemSelect(int position, boolean select);
    }

    static class QuickFilterViewHolder extends RecyclerView.ViewHolder {
        TextView tv_expand_filter_item;

        public QuickFilterViewHolder(View view) {
            super(view);
            tv_expand_filter_item = view.findViewById(R.id.tv_expand_filter_item);
            tv_expand_filter_item.setTag(0);
        }
    }
}
