/*
 * Lays out clothing type choices as checkbox tags in a WrapLayout, three to a row sized from the
 * screen width, and keeps the checked beans in selectedItems. setData rebuilds every tag from the
 * full list and marks those whose id matches an entry in the selected list. It must run before
 * addTag for the column width to apply. Each tag click updates selectedItems and its remove icon,
 * then passes the list to the listener; clearSelection unchecks everything without telling the
 * listener.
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
import com.veldelor.goods.bean.ClothingTypeBean;
import com.veldelor.goods.util.DensityUtils;
import com.veldelor.goods.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class FilterClothingTypeTagView extends WrapLayout {
    private int columnWidth;
    /**
     * Checked beans in click order; the listener receives this same list object, so later clicks
     * change what it holds.
     */
    private List<ClothingTypeBean> selectedItems = new ArrayList<>();
    private ClothingTypeCheckedListener checkedListener;

    public FilterClothingTypeTagView(Context context) {
        super(context);
    }

    public FilterClothingTypeTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FilterClothingTypeTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void setDrawRight(CheckBox checkBox) {
        checkBox.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                checkBox.isChecked() ? R.mipmap.img_condition_selected : R.mipmap.img_condition_unselected, 0);
    }

    public void addTag(final ClothingTypeBean bean, boolean checked) {
        String text = bean.getName();
        View view = LayoutInflater.from(getContext()).inflate(R.layout.filter_common_condition_tag_layout, null);
        final CheckBox tagView = view.findViewById(R.id.tv_tag);
        final ImageView removeIcon = view.findViewById(R.id.iv_remove_icon);
        removeIcon.setVisibility(checked ? VISIBLE : GONE);
        // A zero width, as before the first setData, leaves the tag at its inflated layout size.
        if (0 != columnWidth) {
            tagView.setWidth(columnWidth);
            tagView.setHeight(DensityUtils.dp2px(getContext(), 32));
        }

        tagView.setText(text);
        tagView.setChecked(checked);

        tagView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The CheckBox has already toggled itself when onClick runs, so isChecked gives
                // the new state.
                if (tagView.isChecked()) {
                    removeIcon.setVisibility(VISIBLE);
                    selectedItems.add(bean);
                } else {
                    removeIcon.setVisibility(GONE);
                    selectedItems.remove(bean);
                }
                if (checkedListener != null) {
                    checkedListener.onSelectionChanged(selectedItems);
                }
            }
        });

        this.addView(view);
    }

    public void setData(List<ClothingTypeBean> list, List<ClothingTypeBean> selected) {
        columnWidth = calcColumnWidth(3);
        // Old tags and selections are dropped before the empty check, so an empty or null list
        // clears the view.
        removeAllViews();
        selectedItems.clear();
        if (list == null || list.size() == 0) {
            return;
        }
        for (ClothingTypeBean item : list) {
            boolean checked = false;
            if (selected != null) {
                for (ClothingTypeBean selectedItem : selected) {
                    // Each list item is added to selectedItems at most once, because the inner
                    // loop breaks on the first match.
                    if (item.getId() == selectedItem.getId()) {
                        checked = true;
                        selectedItems.add(item);
                        break;
                    }
                }
            }
            addTag(item, checked);
        }
        postInvalidate();
    }

    public void clearSelection() {
        selectedItems.clear();
        for (int i = 0; i < getChildCount(); i++) {
            // Relies on every child being the inflated tag layout, with the CheckBox at index 0
            // and the remove icon at index 1.
            ViewGroup viewGroup = (ViewGroup) getChildAt(i);
            if (viewGroup.getChildCount() > 0) {
                CheckBox tagView = (CheckBox) viewGroup.getChildAt(0);
                tagView.setChecked(false);
                ImageView removeIcon = (ImageView) viewGroup.getChildAt(1);
                removeIcon.setVisibility(GONE);
            }
        }
    }


    // Width of one tag when columnCount tags share the screen width in a row.
    private int calcColumnWidth(int columnCount) {
        if (columnCount < 1) return 0;

        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int horizontalSpace = getHorizontalSpacing();
        // Example: a screen of 1080, padding of 30 and 30, spacing of 15 and three columns give
        // (1080 - (60 + 2 × 15)) / 3 = 330; integer division drops any remainder.
        return (DisplayUtils.getScreenWidth(getContext()) - (paddingLeft + paddingRight + (columnCount - 1) * horizontalSpace)) / columnCount;
    }


    public void setOnCheckedChangeListener(ClothingTypeCheckedListener listener) {
        checkedListener = listener;
    }

    public interface ClothingTypeCheckedListener {
        void onSelectionChanged(List<ClothingTypeBean> selected);
    }
}
