/*
 * Shows category filter tabs in a RecyclerView, each with an image, a name and a check mark, and
 * allows several tabs to be selected at once. Selection lives in selectedIds, a set of tab ids,
 * rather than in the tab beans. Because setTabs does not clear the set, a tab stays selected
 * whenever its id appears again in a new list. A click flips the tab's state, updates the check
 * mark in place, records the change in the set and then tells the listener the new state.
 */
package com.veldelor.goods.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppGlobals;
import com.veldelor.goods.bean.FilterTabBean;
import com.veldelor.goods.util.DisplayUtil;
import com.veldelor.goods.util.ImageLoader;
import com.veldelor.goods.util.ListUtils;

import java.util.HashSet;
import java.util.List;

public class QuickCategoryFilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<FilterTabBean> tabs;
    /**
     * Created lazily on the first call to setItemSelected; null and empty both mean nothing is
     * selected.
     */
    private HashSet<String> selectedIds;
    private OnFilterItemSelectListener listener;

    /**
     * Adds or removes one id; adding an id that is already present, or removing one that is
     * absent, leaves the set as it was.
     */
    private void setItemSelected(boolean isSelect,String id){
        if (selectedIds == null) selectedIds = new HashSet<>();
        if (isSelect) {
            if(!selectedIds.contains(id)) {
                selectedIds.add(id);
            }
        } else {
            if(selectedIds.contains(id)) {
                selectedIds.remove(id);
            }
        }
    }

    /**
     * A null tab or an empty or missing set gives false without calling tab.getId().
     */
    private boolean isSelected(FilterTabBean tab) {
        if (tab == null)  return false;
        if (selectedIds != null && !selectedIds.isEmpty()) {
            return selectedIds.contains(tab.getId());
        } else {
            return false;
        }
    }

    @Override
    public int getItemCount() {
        return ListUtils.size(tabs);
    }

    /**
     * The list is kept by reference and every row is redrawn; selectedIds is left untouched, so
     * earlier selections carry over by id.
     */
    public void setTabs(List<FilterTabBean> tabs) {
        this.tabs = tabs;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final QuickFilterViewHolder viewHolder = (QuickFilterViewHolder) holder;

        // Final so the click listener acts on this tab.
        final FilterTabBean tab = tabs.get(position);

        ImageLoader.load(AppGlobals.baseConfig.getImageUrlMin(tab.getImageUrl()), viewHolder.iv_item_img);
        viewHolder.tv_item_name.setText(tab.getName());
        //每个tab（筛选）的选中状态，多选，默认未选中
        viewHolder.iv_item_select.setVisibility(isSelected(tab)? View.VISIBLE : View.GONE);
        //最后一项加右线
        viewHolder.view_right_split.setVisibility(position == getItemCount() - 1 ? View.VISIBLE : View.GONE);

        //改变第一项距离屏幕的左边间距
        if (viewHolder.rl_filter_item.getLayoutParams() != null) {
            // The first row gets a 9dp left margin and every other row 12dp; the cast to
            // LinearLayout.LayoutParams relies on the row's parent being a LinearLayout.
            int dp = position == 0 ? 9 : 12;
            ((LinearLayout.LayoutParams)viewHolder.rl_filter_item.getLayoutParams()).leftMargin = DisplayUtil.dp2px(viewHolder.iv_item_img.getContext(), dp);
            // Changing leftMargin on the params object does not trigger a layout pass by itself,
            // so one is requested here.
            viewHolder.rl_filter_item.requestLayout();
        }

        //设置条目点击事件
        viewHolder.rl_filter_item.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The new state is the opposite of what the set holds now. For example, an
                // unselected tab turns true: its icon becomes VISIBLE, its id is added, and the
                // listener receives true. The icon is changed directly instead of rebinding the
                // row, and the set is updated so that later binds agree with it.
                boolean isSelected = !isSelected(tab);
                viewHolder.iv_item_select.setVisibility(isSelected ? View.VISIBLE : View.GONE);
                setItemSelected(isSelected, tab.getId());
                if (listener != null) {
                    listener.onFilterItemSelect(position, tab, isSelected);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext().getApplicationContext();
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_quick_category_filter, parent, false);
        return new QuickFilterViewHolder(itemView);
    }

    static class QuickFilterViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rl_filter_item;
        ImageView iv_item_img, iv_item_select;
        TextView tv_item_name;
        View view_right_split;

        public QuickFilterViewHolder(View itemView) {
            super(itemView);

            rl_filter_item = itemView.findViewById(R.id.rl_filter_item);
            // The white rounded background is applied once per holder, not on every bind.
            rl_filter_item.setBackground(DisplayUtil.getRoundDrawable(itemView.getContext(),
                    Color.WHITE, 4, 0, Color.TRANSPARENT));
            rl_filter_item.setTag(Color.TRANSPARENT);

            iv_item_img = itemView.findViewById(R.id.iv_item_img);
            tv_item_name = itemView.findViewById(R.id.tv_item_name);
            iv_item_select = itemView.findViewById(R.id.iv_item_select);
            view_right_split = itemView.findViewById(R.id.view_right_split);
        }
    }

    public void setOnFilterItemSelectListener(OnFilterItemSelectListener listener) {
        this.listener = listener;
    }

    public interface OnFilterItemSelectListener {
        /**
         * isSelect is the tab's state after the click, not before it.
         */
        void onFilterItemSelect(int position, FilterTabBean tab, boolean isSelect);
    }
}
