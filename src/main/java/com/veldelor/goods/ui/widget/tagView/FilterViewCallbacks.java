package com.veldelor.goods.ui.widget.tagView;

import com.veldelor.goods.bean.SearchProductResultBean;

import java.util.List;

/**
 * Callbacks between the filter screens and their filter views.
 */
public interface FilterViewCallbacks {

    /** A filter tag was checked (add true) or unchecked; upgrade tells an expandable tag. */
    interface ConditionCheckedListener {
        void onCheckedChanged(Object bean, boolean add, boolean upgrade);
    }

    /** Input of a filter view: text changed, or the field with this index took the focus. */
    interface FilterTagListener {
        void onInputChanged(String key);

        void onInputFocus(int index);
    }

    /** A filter section that the screen keeps by its type and refreshes. */
    interface FilterConditionHost {
        boolean isExpandable();

        String getTypeId();

        void onTypeChanged(String priceFilterParam, String priceFilterValue);

        void updateCondition(SearchProductResultBean.FilterType bean, List<SearchProductResultBean.FilterCondition> conditions);

        void onParentSelected(String parentId);

        String getPriceFilterParamWithInput();
    }
}
