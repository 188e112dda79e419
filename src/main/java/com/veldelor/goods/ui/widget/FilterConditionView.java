/*
 * Builds a fixed, always-open filter section: a title over a SearchFilterTagView of condition
 * tags, filled from a filter type bean and the chosen conditions. It reports isExpandable as false
 * and exposes the bean's id through getTypeId. Its visibility is driven from outside: by the
 * constructor's isShow flag, by updateCondition hiding it when there are no tabs, and by
 * onParentSelected.
 */
package com.veldelor.goods.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.bean.SearchProductResultBean;
import com.veldelor.goods.util.CollectionUtils;
import com.veldelor.goods.ui.widget.tagView.FilterViewCallbacks;
import com.veldelor.goods.ui.widget.tagView.SearchFilterTagView;

import java.util.List;

public class FilterConditionView extends FrameLayout implements FilterViewCallbacks.FilterConditionHost {
    private View rootView;
    private TextView titleView;
    private SearchFilterTagView tagView;
    private String typeId = "";

    public FilterConditionView(Context context, FilterViewCallbacks.ConditionCheckedListener checkedListener, SearchProductResultBean.FilterType bean, List<SearchProductResultBean.FilterCondition> conditions, boolean isShow) {
        super(context);
        setupView(checkedListener, bean, conditions, isShow);
    }

    public FilterConditionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        setupView(null, null, null, true);
    }

    public FilterConditionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupView(null, null, null, true);
    }

    private void setupView(FilterViewCallbacks.ConditionCheckedListener checkedListener, SearchProductResultBean.FilterType bean, List<SearchProductResultBean.FilterCondition> conditions, boolean isShow) {
        // Visibility is applied before the null check, so even the AttributeSet constructors,
        // which pass no bean, end up VISIBLE.
        setVisibility(isShow ? VISIBLE : GONE);
        if (bean == null) return;
        // Stored once here; updateCondition changes the title and tags but not this id.
        typeId = bean.getId();

        rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_filter_condition_layout, null);
        addView(rootView);

        titleView = rootView.findViewById(R.id.tv_filter_type_title);
        titleView.setText(bean.getName());
        tagView = rootView.findViewById(R.id.tag_filter_condition);
        if (checkedListener != null) tagView.setOnCheckedChangeListener(checkedListener);
        tagView.setData(bean, bean.getTabs(), conditions);
    }

    @Override
    public boolean isExpandable() {
        return false;
    }

    @Override
    public String getTypeId() {
        return typeId;
    }

    @Override
    public void onTypeChanged(String priceFilterParam, String priceFilterValue) {

    }

    @Override
    public void updateCondition(SearchProductResultBean.FilterType bean, List<SearchProductResultBean.FilterCondition> conditions) {
        // Empty or missing tabs hide the whole section while keeping its old title and tags for
        // the next non-empty update.
        if (bean != null && !CollectionUtils.isEmpty(bean.getTabs())) {
            this.setVisibility(VISIBLE);
            titleView.setText(bean.getName());
            tagView.setData(bean, bean.getTabs(), conditions);
            return;
        }
        this.setVisibility(GONE);
    }

    @Override
    public void onParentSelected(String parentId) {
        // The reverse of the expandable section: "-1" hides this view, and any other id, even an
        // empty one, shows it.
        this.setVisibility(TextUtils.equals("-1", parentId) ? GONE : VISIBLE);
    }

    @Override
    public String getPriceFilterParamWithInput() {
        return "";
    }
}
