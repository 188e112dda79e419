/*
 * Draws a row of filter tabs as rounded chips and reports taps to a QuickClickListener. A chip is
 * styled as selected when it is the tapped position or when its combineId has an entry in
 * customNames, whose value can also replace the label. Plain tabs carry a right-hand arrow
 * drawable whose level comes from promotionStates, a map from combineId to a mode number. A tap on
 * a new chip records selectedPosition, sets that tab's state, resets the other tabs' states and
 * redraws. A second tap on the same chip resets its state and tells the listener it was a repeat.
 * resetPromotionStates restores every state and clears the tapped position.
 */
package com.veldelor.goods.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;

import com.veldelor.goods.R;
import com.veldelor.goods.bean.FilterTabBean;
import com.veldelor.goods.live.widget.LivingIcon;
import com.veldelor.goods.util.AndroidUtil;
import com.veldelor.goods.util.ListUtils;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * desc   : 筛选栏Adapter
 */
public class QuickFilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<FilterTabBean> tabs;
    /**
     * Maps a combineId to a label that overrides the tab name. The mere presence of a key also
     * marks that tab as selected when it is bound.
     */
    private ConcurrentHashMap<String, String> customNames;
    /**
     * A value of -1 means no chip has been tapped since creation or the last resetPromotionStates.
     */
    private int selectedPosition = -1;
    private QuickClickListener clickListener;
    private int selectedColor;
    private int normalBackgroundColor;
    private int normalTextColor;

    /**
     * A non-empty custom name wins. An empty custom value falls back to the tab's own name. For a
     * promotion tab with children, the first child's name is shown: a promotion tab named "Sale"
     * whose first child is "Spring" displays "Spring".
     */
    private String getDisplayName(FilterTabBean bean) {
        if (bean == null) {
            return "";
        }
        String combineId = bean.getCombineId();
        if (customNames != null && !customNames.isEmpty() && customNames.containsKey(combineId)) {
            String customName = customNames.get(combineId);
            return TextUtils.isEmpty(customName) ? bean.getName() : customName;
        }
        if (bean.isPromotion()) {
            if (!ListUtils.isEmpty(bean.getTabs())) {
                bean = bean.getTabs().get(0);
            }
            return bean.getName();
        }
        return bean.getName();
    }

    /**
     * Checks only that the key exists, so a tab whose custom value is empty still counts as
     * selected.
     */
    private boolean hasCustomName(FilterTabBean bean) {
        if (bean == null || customNames == null || customNames.isEmpty()) {
            return false;
        }
        String combineId = bean.getCombineId();
        return customNames.containsKey(combineId);
    }

    /**
     * Level values passed to setLevel on the arrow drawable.
     */
    private final int modeNone = 0;
    private final int modeAscending = 1;
    private final int modeDescending = 2;

    private void updateArrowLevel(QuickFilterViewHolder viewHolder, int mode) {
        // 获取当前的右侧图标Drawable
        Drawable[] drawables = viewHolder.tv_filter_item.getCompoundDrawables();
        // getCompoundDrawables returns the drawables in left, top, right, bottom order, so index 2
        // is the arrow on the right. Chips that had their drawables set to none have null there
        // and are skipped.
        if (drawables != null && drawables.length > 0 && drawables[2] != null) {
            drawables[2].setLevel(mode);
        }
    }

    /**
     * Built only once, while it is still null, so later setTabs calls add no entries. Missing ids
     * read as modeOff, which is 0, through getPromotionState.
     */
    private ArrayMap<String, Integer> promotionStates;
    /**
     * These share the numbers 1 and 0 with modeAscending and modeNone. One map holds both kinds of
     * value, and the tab type decides how a number is read.
     */
    private final int modeOn = 1;
    private final int modeOff = 0;

    public int getPromotionState(FilterTabBean tab) {
        if (promotionStates != null
                && tab != null
                && promotionStates.containsKey(tab.getCombineId())) {
            return promotionStates.get(tab.getCombineId());
        }
        return modeOff;
    }

    /**
     * Both branches store modeOff, so every tab starts at level 0. If the tabs are empty no map is
     * made, and updatePromotionArrowIconStatus does nothing until a later non-empty setTabs.
     */
    public void initPromotionStates() {
        if (ListUtils.isEmpty(tabs) || promotionStates != null) {
            return;
        }
        promotionStates = new ArrayMap<>();
        for (FilterTabBean tab : tabs) {
            String id = tab.getCombineId();
            if (tab.isPromotion()) {
                promotionStates.put(id, modeOff);
            } else {
                promotionStates.put(id, modeOff);
            }
        }
    }

    private void updateItemStyle(QuickFilterViewHolder viewHolder, boolean isSelected) {
        if (viewHolder == null) {
            return;
        }
        // Selected chips get the dark fill with white bold text. All others get the light fill
        // with grey normal text.
        int backgroundColor = isSelected ? selectedColor : normalBackgroundColor;
        // Uses the context saved in onCreateViewHolder, which always runs for a holder before it
        // is bound.
        viewHolder.ll_filter_item.setBackground(AndroidUtil.createRoundedRectDrawable(context, backgroundColor, 14.0F, 0.0F, 0));
        viewHolder.tv_filter_item.setTextColor(isSelected ? 0xFFFFFFFF : normalTextColor);
        viewHolder.tv_filter_item.setTypeface(Typeface.defaultFromStyle(isSelected ? Typeface.BOLD : Typeface.NORMAL));
    }

    /**
     * Resolves the three colours once. The context argument is not kept; the field is filled when
     * the first holder is created.
     */
    public QuickFilterAdapter(Context context) {
        selectedColor = context.getResources().getColor(R.color.color_2d2d2f);
        normalBackgroundColor = context.getResources().getColor(R.color.color_f8f8f9);
        normalTextColor = context.getResources().getColor(R.color.color_999999);
    }

    @Override
    public int getItemCount() {
        return ListUtils.getSize(tabs);
    }

    public void setTabs(List<FilterTabBean> tabs) {
        this.tabs = tabs;
        // Has an effect only the first time a non-empty list arrives, because the state map is
        // never rebuilt.
        initPromotionStates();
        notifyDataSetChanged();
    }

    public void setOnQuickClickListener(QuickClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Empties the previously held map before switching. The field keeps the caller's map object
     * itself rather than a copy, so the caller's later edits appear on the next bind. No redraw is
     * requested here.
     */
    public void setCustomNames(ConcurrentHashMap<String, String> names) {
        if (customNames != null) {
            customNames.clear();
        }
        this.customNames = names;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext().getApplicationContext();
        return new QuickFilterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_quick_filter_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        QuickFilterViewHolder viewHolder = (QuickFilterViewHolder) holder;
        final FilterTabBean tab = tabs.get(position);
        boolean isSelected = hasCustomName(tab)
                || selectedPosition == position;
        updateItemStyle(viewHolder, isSelected);
        viewHolder.tv_filter_item.setText(getDisplayName(tab));
        // The divider is shown only after the last chip.
        viewHolder.view_right_split.setVisibility(position == getItemCount() - 1 ? View.VISIBLE : View.GONE);
        viewHolder.fl_live_icon.setVisibility(View.GONE);
        // Bargain, promotion and live tabs show no compound drawable, and live tabs also reveal
        // the live icon. Every other tab gets the arrow, and its level must be set after the
        // drawable is attached, because the drawable is replaced on each bind.
        if (tab.isBargain()) {
            viewHolder.tv_filter_item.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else if (tab.isPromotion()) {
            viewHolder.tv_filter_item.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else if (tab.isServiceLive()) {
            viewHolder.fl_live_icon.setVisibility(View.VISIBLE);
            viewHolder.tv_filter_item.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            viewHolder.tv_filter_item.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_quick_filter_arrow_selector, 0);
            updateArrowLevel(viewHolder, getPromotionState(tab));
        }

        // 点击监听
        viewHolder.ll_filter_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // 如果点击的是当前已选中的项
                    if (selectedPosition == position) {
                        // 重置箭头状态
                        updatePromotionArrowIconStatus(viewHolder, tab, false);
                        // 触发回调
                        if (clickListener != null) {
                            clickListener.onQuickItemClick(position, tab, true);
                        }
                    } else {
                        // 记录新的选中位置
                        selectedPosition = position;
                        // 更新箭头图标
                        updatePromotionArrowIconStatus(viewHolder, tab, true);
                        // 更新选中项样式（选中样式）
                        updateItemStyle(viewHolder, true);
                        // 触发回调
                        if (clickListener != null) {
                            clickListener.onQuickItemClick(position, tab, false);
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Stores the tapped tab's state: a promotion tab gets 1 when selected and 0 otherwise, and any
     * other tab gets 2 when selected and 1 otherwise. Every other non-live tab is then set to 1 if
     * it has a custom name and 0 if not. For example, tapping plain tab A while tab B has a custom
     * name gives A 2 and B 1. The method does nothing until the state map exists, and it redraws
     * the list.
     */
    public void updatePromotionArrowIconStatus(
            QuickFilterViewHolder viewHolder,
            FilterTabBean tab,
            boolean isSelected
    ) {
        Log.i("QuickFilterAdapter", "updatePromotionArrowIconStatus");
        if (viewHolder == null || promotionStates == null) {
            return;
        }
        if (tab == null) {
            return;
        }
        if (tab.isPromotion()) {
            promotionStates.put(tab.getCombineId(), isSelected ? modeOn : modeOff);
        } else {
            promotionStates.put(tab.getCombineId(), isSelected ? modeDescending : modeAscending);
        }
        if (!ListUtils.isEmpty(tabs) && promotionStates != null) {
            for (FilterTabBean item : tabs) {
                if (TextUtils.equals(tab.getCombineId(), item.getCombineId())) {
                    continue;
                }
                if (item.isServiceLive()) {
                    continue;
                }
                // The literals 1 and 0 match modeOn or modeAscending and modeOff or modeNone.
                promotionStates.put(item.getCombineId(), hasCustomName(item) ? 1 : 0);
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Sets every tab back to 1 if it has a custom name and 0 otherwise, then redraws. The finally
     * block clears selectedPosition on every path, including the early return and a caught
     * exception.
     */
    public void resetPromotionStates() {
        try {
            if (ListUtils.isEmpty(tabs) || promotionStates == null) {
                return;
            }
            for (FilterTabBean tab : tabs) {
                String combineId = tab.getCombineId();
                if (tab.isPromotion()) {
                    promotionStates.put(combineId, hasCustomName(tab) ? 1 : 0);
                } else {
                    promotionStates.put(combineId, hasCustomName(tab) ? 1 : 0);
                }
            }
            notifyDataSetChanged();
        } catch (Exception e) {
        } finally {
            selectedPosition = -1;
        }
    }

    public interface QuickClickListener {
        /**
         * isDoubleTriggered is true when the tapped chip was already the selected position.
         */
        void onQuickItemClick(int position, FilterTabBean tab, boolean isDoubleTriggered);
    }

    static class QuickFilterViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_filter_item;
        FrameLayout fl_live_icon;
        LivingIcon iv_live_icon;
        TextView tv_filter_item;
        View view_right_split;

        public QuickFilterViewHolder(View view) {
            super(view);
            ll_filter_item = view.findViewById(R.id.ll_filter_item);
            // This grey background is temporary; updateItemStyle replaces it on every bind.
            ll_filter_item.setBackground(AndroidUtil.createRoundedRectDrawable(view.getContext(), 0xFFF5F5F5, 4.0F, 0.0F, 0));
            fl_live_icon = view.findViewById(R.id.fl_live_icon);
            iv_live_icon = view.findViewById(R.id.iv_live_icon);
            iv_live_icon.setImgResource(R.drawable.icon_living_blue);
            tv_filter_item = view.findViewById(R.id.tv_filter_item);
            view_right_split = view.findViewById(R.id.view_right_split);
        }
    }
}
