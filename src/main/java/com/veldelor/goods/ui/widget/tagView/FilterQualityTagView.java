/*
 * Lays out product property choices as checkbox tags in a WrapLayout, three to a row across the
 * screen, and uses each bean's value as the label. setData rebuilds all tags and pre-checks those
 * whose id matches the selected list. Clicks on a tag then add or remove the bean in selectedItems
 * and hand that list to the listener. clearSelection unchecks every tag and empties the list but
 * sends no callback.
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
import com.veldelor.goods.bean.ProductPropertyBean;
import com.veldelor.goods.util.DensityUtils;
import com.veldelor.goods.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class FilterQualityTagView extends WrapLayout {
    private int columnWidth;
    /**
     * Holds checked beans in click order and is handed to the listener as the same instance, so a
     * receiver that keeps it sees later changes.
     */
    private List<ProductPropertyBean> selectedItems = new ArrayList<>();
    private QualityCheckedListener checkedListener;

    public FilterQualityTagView(Context context) {
        super(context);
    }

    public FilterQualityTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FilterQualityTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void setDrawRight(CheckBox checkBox) {
        checkBox.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                checkBox.isChecked() ? R.mipmap.img_condition_selected : R.mipmap.img_condition_unselected, 0);
    }

    public void addTag(final ProductPropertyBean bean, boolean checked) {
        // Labels come from the property value, not a name.
        String text = bean.getValue();
        View view = LayoutInflater.from(getContext()).inflate(R.layout.filter_common_condition_tag_layout, null);
        final CheckBox tagView = view.findViewById(R.id.tv_tag);
        final ImageView removeIcon = view.findViewById(R.id.iv_remove_icon);
        removeIcon.setVisibility(checked ? VISIBLE : GONE);
        // columnWidth is zero until setData runs, so tags added earlier keep their inflated size;
        // otherwise each gets the column width and a 32 dp height.
        if (0 != columnWidth) {
            tagView.setWidth(columnWidth);
            tagView.setHeight(DensityUtils.dp2px(getContext(), 32));
        }

        tagView.setText(text);
        tagView.setChecked(checked);

        tagView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tagView.isChecked()) {
                    removeIcon.setVisibility(VISIBLE);
                    selectedItems.add(bean);
                } else {
                    removeIcon.setVisibility(GONE);
                    // remove drops the first element equal to the bean; a bean absent from the
                    // list leaves it unchanged.
                    selectedItems.remove(bean);
                }
                if (checkedListener != null) {
                    checkedListener.onSelectionChanged(selectedItems);
                }
            }
        });

        this.addView(view);
    }

    public void setData(List<ProductPropertyBean> list, List<ProductPropertyBean> selected) {
        columnWidth = calcColumnWidth(3);
        // Everything is reset before the empty check, so passing null or an empty list leaves no
        // tags and no selection.
        removeAllViews();
        selectedItems.clear();
        if (list == null || list.size() == 0) {
            return;
        }
        for (ProductPropertyBean item : list) {
            boolean checked = false;
            if (selected != null) {
                for (ProductPropertyBean selectedItem : selected) {
                    // An item counts as selected when any entry in selected has the same id; the
                    // break keeps each item from being added twice.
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
            // Casts by position, so the tag layout must keep the CheckBox first and the remove
            // icon second.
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
        // Example: a screen of 720, no padding, spacing of 12 and three columns give (720 - (0 + 2
        // × 12)) / 3 = 232.
        return (DisplayUtils.getScreenWidth(getContext()) - (paddingLeft + paddingRight + (columnCount - 1) * horizontalSpace)) / columnCount;
    }


    public void setOnCheckedChangeListener(QualityCheckedListener listener) {
        checkedListener = listener;
    }

    public interface QualityCheckedListener {
        void onSelectionChanged(List<ProductPropertyBean> selected);
    }
}
