/*
 * Shows a list of filter tabs as selectable chips and reports each tap to a FilterCallback.
 * Multi-select mode tracks chosen tabs by id in selectedIds, while single-select mode draws the
 * highlight from selectedPosition alone, although taps still add or remove ids in the set. The
 * caller supplies tabs through setData before any call that walks the list, and sets the mode and
 * styleCode before binding. restoreSelection, selectAll and refreshSelection let the host set or
 * read the selection from outside. onBindViewHolder picks the chip layout from styleCode and
 * compact, paints the selected or plain background, and wires the click that flips the state.
 */
package com.veldelor.goods.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.veldelor.goods.R;
import com.veldelor.goods.bean.FilterTabBean;
import com.veldelor.goods.util.AndroidUtil;
import com.veldelor.goods.util.ItemWidthCalculator;
import com.veldelor.goods.util.ListUtils;

import filter.FilterCallback;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class FilterAllAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<FilterTabBean> tabs;
    private Context context;
    private FilterCallback clickListener;
    /**
     * Ids of selected tabs; created lazily by the first method that adds to it, so readers must
     * allow for null.
     */
    private HashSet<String> selectedIds;
    private boolean singleSelect = false;
    /**
     * Index of the highlighted tab in single-select mode, or -1 when none is highlighted.
     */
    private int selectedPosition = -1;
    private boolean compact = false;
    private String styleCode = "";

    /**
     * Adds or removes one id and redraws the list only when the set actually changed, so a
     * repeated select or deselect of the same id does not trigger a redraw.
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
     * Merges the given ids into the current set without clearing it and without redrawing, so the
     * caller must notify afterwards. In single-select mode the loop runs to the end, so the last
     * matching tab wins: with ids {a, c} and tabs [a, b, c], selectedPosition becomes 2. That
     * branch reads tabs, so setData must have run first.
     */
    public void restoreSelection(HashSet<String> selectedIds) {
        if (this.selectedIds == null) {
            this.selectedIds = new HashSet<>();
        }
        this.selectedIds.addAll(selectedIds);

        if (singleSelect && !this.selectedIds.isEmpty() && !tabs.isEmpty()) {
            for (int i = 0; i < tabs.size(); i++) {
                String id = tabs.get(i).getId();
                if (this.selectedIds.contains(id)) {
                    selectedPosition = i;
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return ListUtils.size(tabs);
    }

    @SuppressLint("NotifyDataSetChanged")
    public void selectAll(boolean isAll) {
        if (isAll) {
            if (selectedIds == null) {
                selectedIds = new HashSet<>();
            }

            for (FilterTabBean tab : tabs) {
                selectedIds.add(tab.getId());
            }

        } else {
            if (selectedIds != null) {
                selectedIds.clear();
            }

            if (singleSelect) {
                selectedPosition = -1;
            }

        }

        notifyDataSetChanged();
    }

    /**
     * Adds only those ids from selectedTabs that also appear in the current tabs, by a nested
     * comparison of every pair. Removal works from removeTabs directly, whether or not those ids
     * are in tabs, and only if a set already exists.
     */
    public void refreshSelection(List<FilterTabBean> selectedTabs, List<FilterTabBean> removeTabs) {
        if (selectedTabs != null && !selectedTabs.isEmpty()) {
            if (selectedIds == null) {
                selectedIds = new HashSet<>();
            }

            for (FilterTabBean tab : tabs) {
                for (FilterTabBean t : selectedTabs) {
                    if (tab.getId().equals(t.getId())) {
                        selectedIds.add(tab.getId());
                    }
                }
            }
        }

        if (removeTabs != null && !removeTabs.isEmpty()) {
            if (selectedIds != null) {
                List<String> idList = new ArrayList<>();
                for (FilterTabBean t : removeTabs) {
                    if (selectedIds.contains(t.getId())) {
                        idList.add(t.getId());
                    }
                }
                selectedIds.removeAll(idList);
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Compares counts, not membership: with 3 tabs and any 3 ids in the set this returns true.
     */
    public boolean isAllSelected() {
        return selectedIds != null && selectedIds.size() >= tabs.size();
    }


    public void setStyleCode(String styleCode) {
        this.styleCode = styleCode;
    }

    public void setData(List<FilterTabBean> tabList, boolean compact) {
        this.tabs = tabList;
        this.compact = compact;
        notifyDataSetChanged();
    }

    public void setOnFilterClickListener(FilterCallback clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        QuickFilterViewHolder quickFilterViewHolder = (QuickFilterViewHolder) holder;
        FilterTabBean tab = tabs.get(position);
        RelativeLayout.LayoutParams layoutParams;
        // Style "307" makes a full-width, 28dp-high chip with left-aligned text and a 15-pixel
        // left inset. setStyleCode must not receive null, since equals is called on the field
        // here.
        if (styleCode.equals("307")) {
            layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AndroidUtil.dpToPx(context, 28.0F));
            quickFilterViewHolder.tv_expand_filter_item.setGravity(Gravity.LEFT | Gravity.FILL_VERTICAL);
            quickFilterViewHolder.tv_expand_filter_item.setPadding(15, 0, 0, 0);
        } else {
            // Other styles take their width from ItemWidthCalculator and their height from compact
            // (28dp when compact, 36dp otherwise), centred with no padding, which also resets a
            // recycled view that was last bound in the "307" style.
            layoutParams = new RelativeLayout.LayoutParams(ItemWidthCalculator.INSTANCE.calculateItemWidth(compact), AndroidUtil.dpToPx(context, compact ? 28.0F : 36.0F));
            quickFilterViewHolder.tv_expand_filter_item.setGravity(Gravity.CENTER);
            quickFilterViewHolder.tv_expand_filter_item.setPadding(0, 0, 0, 0);
        }
        quickFilterViewHolder.tv_expand_filter_item.setLayoutParams(layoutParams);
        quickFilterViewHolder.tv_expand_filter_item.setText(tab.getName());

        boolean empSelect;
        if (singleSelect) {
            empSelect = selectedPosition == position;
        } else {
            empSelect = isSelected(tab.getId());
        }

        quickFilterViewHolder.tv_expand_filter_item.setBackgroundResource(empSelect ?
                R.drawable.selector_filter_item_cannal_bg_select :
                R.drawable.selector_filter_item_cannal_bg);

        // empSelect and position are captured when the row is bound; the redraw after each tap
        // rebinds the row, so the next tap sees fresh values.
        quickFilterViewHolder.tv_expand_filter_item.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("NotifyDataSetChanged")
            public void onClick(View v) {
                boolean select = !empSelect;
                if (singleSelect) {
                    updateSelection(select, tab.getId());
                    selectedPosition = select ? position : -1;
                    // updateSelection skips its redraw when the id set does not change, so this
                    // notify makes sure a moved selectedPosition is always repainted.
                    notifyDataSetChanged();

                } else {
                    updateSelection(select, tab.getId());
                }
                if(clickListener!=null){
                    clickListener.onFilterClick(tab,select,singleSelect);
                }
            }
        });

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The context is first set here and then used by onBindViewHolder to convert dp, which
        // works because RecyclerView creates a holder before binding it.
        context = parent.getContext().getApplicationContext();
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pro_filter_cannal, parent, false);
        QuickFilterViewHolder viewHolder = new QuickFilterViewHolder(v);
        return viewHolder;
    }

    public void setSingleSelect(boolean singleSelect) {
        this.singleSelect = singleSelect;
    }

    static class QuickFilterViewHolder extends RecyclerView.ViewHolder {
        TextView tv_expand_filter_item;

        public QuickFilterViewHolder(View itemView) {
            super(itemView);
            tv_expand_filter_item = itemView.findViewById(R.id.tv_expand_filter_item);
            tv_expand_filter_item.setTag(0);
        }
    }
}
