/*
 * Shows search filter conditions as checkable tags, three to a row, and tracks the checked
 * FilterCondition objects in selectedConditions. setData copies the filter type's id, name and
 * expandable flag onto each condition and checks those that match selectedCode by value, type id
 * and key. Clicks update the list and report the condition, its new state and its expandable flag
 * to a FilterViewCallbacks.ConditionCheckedListener. In single-check mode a tag cannot be
 * unchecked by tapping it, and checking one unchecks all tags whose key differs. resetSelection
 * clears the checks and removes them from a caller's condition list.
 */
package com.veldelor.goods.ui.widget.tagView;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.veldelor.goods.R;
import com.veldelor.goods.bean.SearchProductResultBean;
import com.veldelor.goods.util.CollectionUtils;
import com.veldelor.goods.util.DensityUtils;
import com.veldelor.goods.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 其他搜索筛选view
 */
public class SearchFilterTagView extends WrapLayout {

    private FilterViewCallbacks.ConditionCheckedListener listener;
    private List<SearchProductResultBean.FilterCondition> selectedConditions = new ArrayList<>();
    private int itemWidth = 0;
    /**
     * When true, tapping a checked tag does nothing, and checking a tag unchecks the others with
     * different text.
     */
    private boolean singleCheck = false;

    public SearchFilterTagView(Context context) {
        super(context);
    }

    public SearchFilterTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchFilterTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addConditionTag(final SearchProductResultBean.FilterCondition data, boolean checked) {
        // The key is both the label and the view tag that selectSingle compares.
        String content = data.getKey();
        final View view = LayoutInflater.from(getContext()).inflate(R.layout.filter_common_condition_tag_layout, null);
        final CheckBox tv_tag = (CheckBox) view.findViewById(R.id.tv_tag);
        final ImageView iv_remove_icon = (ImageView) view.findViewById(R.id.iv_remove_icon);
        iv_remove_icon.setVisibility(checked ? View.VISIBLE : View.GONE);
        if (itemWidth != 0) {
            tv_tag.setWidth(itemWidth);
            tv_tag.setHeight(DensityUtils.dp2px(getContext(), 32));
        }
        tv_tag.setTag(content);
        tv_tag.setText(content);
        tv_tag.setChecked(checked);
        tv_tag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The CheckBox has already toggled itself off. In single-check mode it is turned
                // back on, and the click ends without updating the list or calling the listener.
                if (singleCheck && !tv_tag.isChecked()) {
                    tv_tag.setChecked(true);
                    return;
                }
                if (tv_tag.isChecked()) {
                    iv_remove_icon.setVisibility(View.VISIBLE);
                    selectedConditions.add(data);
                    if (singleCheck) {
                        String tag = (String) view.getTag();
                        // selectSingle replaces the list with just data, so the add above only
                        // matters when singleCheck is off.
                        selectSingle(tag, data);
                    }
                } else {
                    iv_remove_icon.setVisibility(View.GONE);
                    selectedConditions.remove(data);
                }

                if (listener != null) {
                    // Passes the expandable flag that setData copied from the filter type. Tags
                    // added directly through addConditionTag carry whatever value the bean already
                    // held.
                    listener.onCheckedChanged(data, tv_tag.isChecked(), data.isExpandable());
                }
            }
        });
        addView(view);
    }


    /**
     * 设置标签
     *
     * @param categoriesBean 标签所属类型
     * @param itemCodes      新标签
     * @param selectedCode   需要选中的标签
     */
    public void setData(SearchProductResultBean.FilterType categoriesBean, List<SearchProductResultBean.FilterCondition> itemCodes, List<SearchProductResultBean.FilterCondition> selectedCode) {
        itemWidth = calculateTagWidth(3);
        removeAllViews();
        selectedConditions.clear();
        if (itemCodes == null || itemCodes.size() == 0) {
            return;
        }
        for (SearchProductResultBean.FilterCondition itemCode : itemCodes) {
            // categoriesBean must be non-null whenever itemCodes has entries. The caller's
            // condition beans are changed in place.
            itemCode.setTypeId(categoriesBean.getId());
            itemCode.setTypeName(categoriesBean.getName());
            itemCode.setExpandable(categoriesBean.isExpandable());
            boolean checked = false;
            if (selectedCode != null) {
                for (SearchProductResultBean.FilterCondition selectedItem : selectedCode) {
                    // typeId was just set from categoriesBean, so only selected conditions from
                    // the same filter type can match. TextUtils.equals treats two nulls as equal.
                    if (TextUtils.equals(itemCode.getValue(), selectedItem.getValue())
                            && TextUtils.equals(itemCode.getTypeId(), selectedItem.getTypeId())
                            && TextUtils.equals(itemCode.getKey(), selectedItem.getKey())) {
                        checked = true;
                        // Unlike the price view, the matching bean is recorded here, because
                        // addConditionTag does not add checked tags to the list.
                        selectedConditions.add(itemCode);
                        break;
                    }
                }
            }
            addConditionTag(itemCode, checked);
        }
        SearchFilterTagView.this.postInvalidate();
    }

    /**
     * 重置选择项
     */
    public void resetSelection(List<SearchProductResultBean.FilterCondition> filterCondition) {
        // With an empty selection nothing is changed. The listener is not called in either case.
        if (!CollectionUtils.isEmpty(selectedConditions)) {
            if (filterCondition != null) {
                // removeAll uses equals on the conditions and removes each entry that equals a
                // selected one.
                filterCondition.removeAll(selectedConditions);
            }
            selectedConditions.clear();

            for (int n = 0; n < getChildCount(); n++) {
                ViewGroup childAt = (ViewGroup) getChildAt(n);
                if (childAt.getChildCount() > 0) {
                    ((CheckBox) childAt.getChildAt(0)).setChecked(false);
                    ((ImageView) childAt.getChildAt(1)).setVisibility(GONE);
                }
            }
        }
    }

    /**
     * 单选
     */
    public void selectSingle(String selectedTag, SearchProductResultBean.FilterCondition selected) {
        if (TextUtils.isEmpty(selectedTag) || selected == null) {
            return;
        }
        selectedConditions.clear();
        selectedConditions.add(selected);
        for (int n = 0; n < getChildCount(); n++) {
            ViewGroup childAt = (ViewGroup) getChildAt(n);
            if (childAt.getChildCount() > 0) {
                CheckBox tv_tag = (CheckBox) childAt.getChildAt(0);
                String tag = (String) tv_tag.getTag();
                // Tags whose key equals selectedTag keep their state, so duplicate keys would all
                // stay checked.
                if (TextUtils.isEmpty(tag) || !selectedTag.equals(tag)) {
                    tv_tag.setChecked(false);
                    ((ImageView) childAt.getChildAt(1)).setVisibility(GONE);
                }
            }
        }
    }

    private int calculateTagWidth(int column) {
        int width = 0;
        if (column >= 1) {
            int paddingLeft = getPaddingLeft();
            int paddingRight = getPaddingRight();
            int horizontalSpacing = getHorizontalSpacing();
            // Example: a 720px screen with no padding, 10px spacing and 3 columns gives (720 - 20)
            // / 3 = 233.
            width = (DisplayUtils.getScreenWidth(getContext()) - (paddingLeft + paddingRight + horizontalSpacing * (column - 1))) / column;
        }
        return width;
    }

    public void setSingleCheck(boolean singleCheck) {
        this.singleCheck = singleCheck;
    }

    public void setOnCheckedChangeListener(FilterViewCallbacks.ConditionCheckedListener listener) {
        this.listener = listener;
    }
}
