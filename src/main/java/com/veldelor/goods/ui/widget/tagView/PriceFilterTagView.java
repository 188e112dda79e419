/*
 * Shows price ranges as checkable "low-high" tags, three to a row, and tracks the checked
 * PriceBean objects in selectedPrices. setData stamps each range with the category id and checks
 * the range whose low and high prices match selectedCode. Clicks add or remove the range and
 * report it to a FilterViewCallbacks.ConditionCheckedListener. With singleCheck on, checking a tag
 * goes through selectSingle, which unchecks every tag whose text differs. resetSelection also
 * removes the selected entries from a caller's condition list.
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
import com.veldelor.goods.bean.PriceDataBean;
import com.veldelor.goods.bean.SearchProductResultBean;
import com.veldelor.goods.util.DensityUtils;
import com.veldelor.goods.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 价格筛选view
 */
public class PriceFilterTagView extends WrapLayout {

    private FilterViewCallbacks.ConditionCheckedListener listener;
    private List<PriceDataBean.PriceBean> selectedPrices = new ArrayList<>();
    private int itemWidth = 0;
    /**
     * When true, checking a tag makes it the only checked one, but tapping a checked tag still
     * unchecks it.
     */
    private boolean singleCheck = false;

    public PriceFilterTagView(Context context) {
        super(context);
    }

    public PriceFilterTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PriceFilterTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addPriceTag(final PriceDataBean.PriceBean data, boolean checked) {
        // The tag text and the view tag are the same string: low "100" and high "200" give
        // "100-200". selectSingle compares tags by this string.
        String content = data.getLowPrice() + "-" + data.getHighPrice();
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
        // Unlike the size view, the initial selection is recorded here, so setData does not add to
        // selectedPrices itself.
        if (checked) {
            selectedPrices.add(data);
        }
        tv_tag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(tv_tag.isChecked()){
                    iv_remove_icon.setVisibility(View.VISIBLE);
                    selectedPrices.add(data);
                    // Runs after the add, and selectSingle then replaces the whole list with just
                    // data.
                    if (singleCheck) {
                        String tag = (String) view.getTag();
                        selectSingle(tag, data);
                    }
                }else {
                    iv_remove_icon.setVisibility(View.GONE);
                    selectedPrices.remove(data);
                }

                if (listener != null) {
                    // The third argument is always false for prices.
                    listener.onCheckedChanged(data, tv_tag.isChecked(), false);
                }
            }
        });
        addView(view);
    }


    /**
     * 设置标签
     *
     * @param categoryId   标签所属分类
     * @param itemCodes    新标签
     * @param selectedCode 需要选中的标签
     */
    public void setData(String categoryId, List<PriceDataBean.PriceBean> itemCodes, PriceDataBean.PriceBean selectedCode) {
        itemWidth = calculateTagWidth(3);
        removeAllViews();
        selectedPrices.clear();
        if (itemCodes == null || itemCodes.size() == 0) {
            return;
        }
        for (PriceDataBean.PriceBean itemCode : itemCodes) {
            // Changes the caller's beans in place, so each one carries the category id when it
            // reaches the listener.
            itemCode.setCategoryId(categoryId);
            boolean checked = false;
            if (selectedCode != null) {
                // TextUtils.equals treats two nulls as equal, so a range with both ends null
                // matches a selection with both ends null.
                if (TextUtils.equals(itemCode.getLowPrice(), selectedCode.getLowPrice())
                        && TextUtils.equals(itemCode.getHighPrice(), selectedCode.getHighPrice())) {
                    checked = true;
                }
            }
            addPriceTag(itemCode, checked);
        }
        PriceFilterTagView.this.postInvalidate();
    }

    /**
     * 重置选择项
     */
    public void resetSelection(List<SearchProductResultBean.FilterCondition> filterCondition) {
        if (filterCondition != null) {
            // removeAll uses the elements' equals, so only entries equal to one of the selected
            // PriceBean objects are dropped. The listener is not called.
            filterCondition.removeAll(selectedPrices);
        }
        selectedPrices.clear();
        for (int n = 0; n < getChildCount(); n++) {
            ViewGroup childAt = (ViewGroup) getChildAt(n);
            if (childAt.getChildCount() > 0) {
                ((CheckBox) childAt.getChildAt(0)).setChecked(false);
                ((ImageView) childAt.getChildAt(1)).setVisibility(GONE);
            }
        }
    }

    /**
     * 单选
     */
    public void selectSingle(String selectedTag, PriceDataBean.PriceBean selected) {
        // An empty tag or a null bean leaves the selection unchanged.
        if (TextUtils.isEmpty(selectedTag) || selected == null) {
            return;
        }
        selectedPrices.clear();
        selectedPrices.add(selected);
        for (int n = 0; n < getChildCount(); n++) {
            ViewGroup childAt = (ViewGroup) getChildAt(n);
            if (childAt.getChildCount() > 0) {
                CheckBox tv_tag = (CheckBox) childAt.getChildAt(0);
                String tag = (String) tv_tag.getTag();
                // Tags whose text equals selectedTag keep their state, so two ranges showing the
                // same text would both stay checked.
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
            // Uses the same three-column split as the other filter views: the screen width minus
            // padding and column gaps, divided by column.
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
