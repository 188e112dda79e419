/*
 * Builds a collapsible filter section: a title row with an arrow, and below it a
 * SearchFilterTagView of condition tags that shows only while expanded. The full constructor takes
 * the filter type bean and the conditions already chosen, inflates the layout and fills the tag
 * view, and later updateCondition calls refill it. The expanded flag is the one piece of state
 * shared by the click handler, updateCondition and onParentSelected. Each of them pushes it to the
 * arrow and the tag list through updateExpandState.
 */
package com.veldelor.goods.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.bean.SearchProductResultBean;
import com.veldelor.goods.util.CollectionUtils;
import com.veldelor.goods.ui.widget.tagView.FilterViewCallbacks;
import com.veldelor.goods.ui.widget.tagView.SearchFilterTagView;

import java.util.List;

public class ExpandFilterConditionView extends FrameLayout implements FilterViewCallbacks.FilterConditionHost {
    private View rootView;
    private TextView titleView;
    private SearchFilterTagView tagView;
    private RelativeLayout expandClickLayout;
    private ImageView arrowIcon;
    private boolean expanded = false;
    /**
     * Parent id of the first tab, compared in onParentSelected; it stays empty when the bean has
     * no tabs, and then onParentSelected ignores every call.
     */
    private String parentId = "";


    public ExpandFilterConditionView(Context context, boolean expand, FilterViewCallbacks.ConditionCheckedListener checkedListener, SearchProductResultBean.FilterType bean, List<SearchProductResultBean.FilterCondition> conditions) {
        super(context);
        expanded = expand;
        setupView(checkedListener, bean, conditions);
    }

    public ExpandFilterConditionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        setupView(null, null, null);
    }

    public ExpandFilterConditionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupView(null, null, null);
    }

    private void setupView(FilterViewCallbacks.ConditionCheckedListener checkedListener, SearchProductResultBean.FilterType bean, List<SearchProductResultBean.FilterCondition> conditions) {
        // Without a bean no layout is inflated, and the AttributeSet constructors always pass null
        // and so stop here.
        if (bean == null) return;
        if (!CollectionUtils.isEmpty(bean.getTabs())) {
            parentId = bean.getTabs().get(0).getParentId();
        }
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_expand_filter_condition_layout, null);
        addView(rootView);

        titleView = rootView.findViewById(R.id.tv_filter_type_title);
        titleView.setText(bean.getName());
        tagView = rootView.findViewById(R.id.tag_filter_condition);
        expandClickLayout = rootView.findViewById(R.id.rl_expand_click);
        expandClickLayout.setOnClickListener(expandClickListener);
        arrowIcon = rootView.findViewById(R.id.iv_arrow_icon);
        // Level 1 of the arrow drawable marks expanded and level 0 marks collapsed; the tag list
        // is taken out of layout with GONE rather than merely hidden.
        arrowIcon.setImageLevel(expanded ? 1 : 0);
        tagView.setVisibility(expanded ? VISIBLE : GONE);
        if (checkedListener != null) tagView.setOnCheckedChangeListener(checkedListener);
        tagView.setData(bean, bean.getTabs(), conditions);
    }

    /**
     * Only records the flag; the arrow and tag list follow it on the next updateCondition, parent
     * change or click.
     */
    public void setExpand(boolean expand) {
        expanded = expand;
    }

    private void updateExpandState(boolean isExpanded) {
        arrowIcon.setImageLevel(isExpanded ? 1 : 0);
        tagView.setVisibility(isExpanded ? VISIBLE : GONE);
    }

    @Override
    public boolean isExpandable() {
        return true;
    }

    @Override
    public String getTypeId() {
        return "";
    }

    @Override
    public void onTypeChanged(String priceFilterParam, String priceFilterValue) {

    }

    @Override
    public void updateCondition(SearchProductResultBean.FilterType bean, List<SearchProductResultBean.FilterCondition> conditions) {
        // A bean without tabs leaves the current title and tags untouched; otherwise the content
        // is replaced and the stored expanded state is reapplied.
        if (bean != null && !CollectionUtils.isEmpty(bean.getTabs())) {
            titleView.setText(bean.getName());
            tagView.setData(bean, bean.getTabs(), conditions);
            updateExpandState(expanded);
        }
    }

    @Override
    public void onParentSelected(String tabid) {
        // Example with parentId "12": tab "-1" shows the section, tab "7" hides and collapses it,
        // and tab "12" leaves visibility and expansion as they are.
        if (TextUtils.isEmpty(tabid) || TextUtils.isEmpty(parentId)) {
            return;
        }
        if (TextUtils.equals("-1", tabid)) {
            this.setVisibility(VISIBLE);
        } else if (!tabid.equals(parentId)) {
            this.setVisibility(GONE);
            expanded = false;
            updateExpandState(expanded);
        }
    }

    @Override
    public String getPriceFilterParamWithInput() {
        return "";
    }

    private View.OnClickListener expandClickListener = new View.OnClickListener() {
        @SuppressLint("NonConstantResourceId")

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_expand_click:
                    // Each tap flips the state, so two taps return the arrow and tag list to where
                    // they started.
                    expanded = !expanded;
                    updateExpandState(expanded);
                    break;
            }
        }
    };

}
