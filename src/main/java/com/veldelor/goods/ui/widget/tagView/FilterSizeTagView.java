/*
 * Shows size options as checkable tags, three equal widths to a row, and keeps the checked
 * SizeBean objects in selectedSizes. setData rebuilds every tag and seeds the selection by id.
 * Each tag's click handler then adds or removes its bean and hands the whole list to the listener.
 * clearSelection unchecks every tag and empties the list without notifying the listener.
 */
package com.veldelor.goods.ui.widget.tagView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.veldelor.goods.R;
import com.veldelor.goods.bean.SizeBean;
import com.veldelor.goods.util.DensityUtils;
import com.veldelor.goods.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 尺码筛选view
 */
public class FilterSizeTagView extends WrapLayout {

    /**
     * Holds the checked beans in the order they were checked. The listener receives this same list
     * instance rather than a copy.
     */
    private List<SizeBean> selectedSizes = new ArrayList<>();
    private OnCheckedChangeListener listener;
    /**
     * Fixed tag width in pixels, set only by setData. A value of 0 leaves tags at their layout
     * width.
     */
    private int itemWidth;

    public FilterSizeTagView(Context context) {
        super(context);
    }

    public FilterSizeTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FilterSizeTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void setDrawRight(CheckBox checkBox) {
        checkBox.setCompoundDrawablesWithIntrinsicBounds(0, 0, checkBox.isChecked() ?
                R.mipmap.img_condition_selected : R.mipmap.img_condition_unselected, 0);
    }

    /**
     * Inflates one tag and appends it. checked sets both the initial checked state and the remove icon;
     * selectedSizes is not touched here, so a caller passing true must also add data to it, as
     * setData does.
     */
    public void addSizeTag(final SizeBean data, boolean checked) {
        String content = data.getName();
        final View view = LayoutInflater.from(getContext()).inflate(R.layout.filter_common_condition_tag_layout, null);
        final CheckBox tv_tag = (CheckBox) view.findViewById(R.id.tv_tag);
        final ImageView iv_remove_icon = (ImageView) view.findViewById(R.id.iv_remove_icon);
        iv_remove_icon.setVisibility(checked ? View.VISIBLE : View.GONE);
        // The fixed width and the 32dp height apply only after setData has computed itemWidth, so
        // tags added before that keep the layout's size.
        if (itemWidth != 0) {
            tv_tag.setWidth(itemWidth);
            tv_tag.setHeight(DensityUtils.dp2px(getContext(), 32));
        }
        tv_tag.setText(content);
        tv_tag.setChecked(checked);
        tv_tag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A CheckBox toggles itself before its click listener runs, so isChecked here
                // already gives the new state.
                if(tv_tag.isChecked()){
                    iv_remove_icon.setVisibility(View.VISIBLE);
                    selectedSizes.add(data);
                }else {
                    iv_remove_icon.setVisibility(View.GONE);
                    // remove uses equals and drops only the first matching entry.
                    selectedSizes.remove(data);
                }
                if(listener!=null){
                    listener.onCheckedChanged(FilterSizeTagView.this.selectedSizes);
                }
            }
        });
        addView(view);
    }


    /**
     * 设置标签
     *
     * @param itemCodes    新标签
     * @param selectedCode 需要选中的标签
     */
    public void setData(List<SizeBean> itemCodes, List<SizeBean> selectedCode) {
        // The width is recomputed from the current padding and screen size on every call, before
        // the old tags are removed.
        itemWidth = calculateTagWidth(3);
        removeAllViews();
        selectedSizes.clear();
        if (itemCodes == null || itemCodes.size() == 0) {
            return;
        }
        for (SizeBean itemCode : itemCodes) {
            boolean checked = false;
            if (selectedCode != null) {
                for (SizeBean selectedItem : selectedCode) {
                    // Matches by id rather than by object, so selectedCode may hold other SizeBean
                    // instances. The bean from itemCodes is the one stored.
                    if (itemCode.getId() == selectedItem.getId()) {
                        checked = true;
                        selectedSizes.add(itemCode);
                        break;
                    }
                }
            }
            addSizeTag(itemCode, checked);
        }
        FilterSizeTagView.this.postInvalidate();
    }

    /**
     * 重置选择项
     */
    public void clearSelection() {
        selectedSizes.clear();
        for (int n = 0; n < getChildCount(); n++) {
            // Each child is an inflated tag layout, and its first and second children are cast to
            // the check box and the remove icon.
            ViewGroup childAt = (ViewGroup) getChildAt(n);
            if(childAt.getChildCount() > 0){
                ((CheckBox)childAt.getChildAt(0)).setChecked(false);
                ((ImageView)childAt.getChildAt(1)).setVisibility(View.GONE);
            }
        }
    }

    private int calculateTagWidth(int column) {
        int width = 0;
        if (column >= 1) {
            int paddingLeft = getPaddingLeft();
            int paddingRight = getPaddingRight();
            int horizontalSpacing = getHorizontalSpacing();
            // Subtracts the padding and the gaps between columns from the screen width, then
            // divides by the column count. Example: a 1080px screen, 30px padding on each side,
            // 20px spacing and 3 columns give (1080 - (60 + 40)) / 3 = 326 after integer division.
            // A column count below 1 yields 0, which turns fixed sizing off.
            width = (DisplayUtils.getScreenWidth(getContext()) - (paddingLeft + paddingRight + horizontalSpacing * (column - 1))) / column;
        }
        return width;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener){
        this.listener = listener;

    }

    public interface OnCheckedChangeListener{
        void onCheckedChanged(List<SizeBean> sizes);
    }
}
