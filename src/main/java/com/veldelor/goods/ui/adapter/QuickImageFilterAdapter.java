/*
 * Shows filter tabs as image tiles with a name and a check mark, allowing several to be selected
 * at once, tracked by tab id. A tap toggles the tile's own views directly, updates the id set
 * without a redraw, and passes the position, tab and new state to the listener. setSelectedIds
 * lets a caller supply the whole selection and redraws.
 */
package com.veldelor.goods.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.FilterTabBean;
import com.veldelor.goods.util.AndroidUtil;
import com.veldelor.goods.util.ImageLoader2;
import com.veldelor.goods.util.ListUtils;

import java.util.HashSet;
import java.util.List;

/**
 * desc   : 图片筛选标签Adapter
 */
public class QuickImageFilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<FilterTabBean> tabs;
    /**
     * Created lazily on the first tap, or replaced by the caller's set through setSelectedIds.
     */
    private HashSet<String> selectedIds;
    private OnFilterItemSelectListener selectListener;

    /**
     * Unlike a redraw-driven toggle, this only changes the set. The click handler updates the
     * views itself, so rows are not rebound on each tap.
     */
    private void updateSelection(boolean select, String id) {
        if (selectedIds == null) {
            selectedIds = new HashSet<>();
        }
        if (select) {
            if (!selectedIds.contains(id)) {
                selectedIds.add(id);
            }
        } else {
            if (selectedIds.contains(id)) {
                selectedIds.remove(id);
            }
        }
    }

    private boolean isSelected(FilterTabBean bean) {
        if (bean == null) {
            return false;
        }
        if (selectedIds == null || selectedIds.isEmpty()) {
            return false;
        }
        return selectedIds.contains(bean.getId());
    }

    @Override
    public int getItemCount() {
        return ListUtils.getSize(tabs);
    }

    public void setTabs(List<FilterTabBean> tabs) {
        this.tabs = tabs;
        notifyDataSetChanged();
    }

    /**
     * Empties the previously held set and then keeps the caller's set itself. Later taps add ids
     * to and remove ids from that same object.
     */
    public void setSelectedIds(HashSet<String> selectedIds) {
        if (this.selectedIds != null) {
            this.selectedIds.clear();
        }
        this.selectedIds = selectedIds;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext().getApplicationContext();
        return new QuickFilterViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_quick_filter_img_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        QuickFilterViewHolder viewHolder = (QuickFilterViewHolder) holder;
        FilterTabBean tab = tabs.get(position);
        // The tab's image URL is passed through getImageUrlMin before loading.
        ImageLoader2.loadUrl(AppConfig.getBaseConfig().getImageUrlMin(tab.getImageUrl()), viewHolder.iv_item_img);
        viewHolder.tv_item_name.setText(tab.getName());
        viewHolder.iv_item_select.setVisibility(isSelected(tab) ? View.VISIBLE : View.GONE);
        viewHolder.view_right_split.setVisibility(position == getItemCount() - 1 ? View.VISIBLE : View.GONE);
        final boolean select = isSelected(tab);
        viewHolder.iv_item_select.setVisibility(!select ? View.GONE : View.VISIBLE);
        // Selected names are drawn dark and unselected names grey.
        viewHolder.tv_item_name.setTextColor(select ? 0xFF333333 : 0xFF999999);
        viewHolder.rl_filter_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the selection at click time rather than using the value from bind time.
                // Since no redraw follows a tap, repeated taps on the same tile must see the
                // latest set to alternate correctly.
                boolean select = !isSelected(tab);
                viewHolder.iv_item_select.setVisibility(!select ? View.GONE : View.VISIBLE);
                viewHolder.tv_item_name.setTextColor(select ? 0xFF333333 : 0xFF999999);
                updateSelection(select, tab.getId());
                if (selectListener != null) {
                    selectListener.onFilterItemSelect(position, tab, select);
                }
            }
        });
    }

    public interface OnFilterItemSelectListener {
        void onFilterItemSelect(int position, FilterTabBean item, boolean isSelected);
    }

    public void setOnFilterItemSelectListener(OnFilterItemSelectListener listener) {
        this.selectListener = listener;
    }

    static class QuickFilterViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rl_filter_item;
        ImageView iv_item_img;
        TextView tv_item_name;
        ImageView iv_item_select;
        View view_right_split;

        public QuickFilterViewHolder(View view) {
            super(view);
            rl_filter_item = view.findViewById(R.id.rl_filter_item);
            rl_filter_item.setBackground(AndroidUtil.createRoundedRectDrawable(view.getContext(), 0xFFFFFFFF, 4.0F, 0.0F, 0));
            rl_filter_item.setTag(0);
            iv_item_img = view.findViewById(R.id.iv_item_img);
            tv_item_name = view.findViewById(R.id.tv_item_name);
            iv_item_select = view.findViewById(R.id.iv_item_select);
            view_right_split = view.findViewById(R.id.view_right_split);
        }
    }
}
