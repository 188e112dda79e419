/*
 * Shows generic filter conditions as checkbox tags in a WrapLayout, one per addTag call, each with
 * a remove icon that is visible while checked. It keeps no selection list: each click reports the
 * single bean and its new checked state to the listener, and the caller tracks the set.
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
import com.veldelor.goods.bean.ConditionBean;
import com.veldelor.goods.util.DensityUtils;

public class FilterConditionTagView extends WrapLayout {

    private int columnWidth;
    private ConditionTagListener checkedListener;

    public FilterConditionTagView(Context context) {
        super(context);
    }

    public FilterConditionTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FilterConditionTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void setDrawRight(CheckBox checkBox) {
        checkBox.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                checkBox.isChecked() ? R.mipmap.img_condition_selected : R.mipmap.img_condition_unselected, 0);
    }

    public void addTag(final ConditionBean bean, boolean checked) {
        String text = bean.getName();
        View view = LayoutInflater.from(getContext()).inflate(R.layout.filter_common_condition_tag_layout, null);
        final CheckBox tagView = view.findViewById(R.id.tv_tag);
        final ImageView removeIcon = view.findViewById(R.id.iv_remove_icon);
        removeIcon.setVisibility(checked ? VISIBLE : GONE);
        if (0 != columnWidth) {
            tagView.setWidth(columnWidth);
            tagView.setHeight(DensityUtils.dp2px(getContext(), 32));
        }

        tagView.setText(text);
        tagView.setChecked(checked);
        tagView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The CheckBox has toggled before onClick runs, so isChecked here is the state
                // after the tap.
                removeIcon.setVisibility(tagView.isChecked() ? VISIBLE : GONE);
                if (checkedListener != null) {
                    checkedListener.onConditionChecked(bean, tagView.isChecked());
                }
            }
        });

        this.addView(view);
    }

    public void clearSelection() {
        // Assumes each child holds the CheckBox at index 0 and the icon at index 1; the listener
        // is not called, so a caller that tracks selections must reset them itself.
        for (int i = 0; i < getChildCount(); i++) {
            ViewGroup viewGroup = (ViewGroup) getChildAt(i);
            if (viewGroup.getChildCount() > 0) {
                CheckBox tagView = (CheckBox) viewGroup.getChildAt(0);
                tagView.setChecked(false);
                ImageView removeIcon = (ImageView) viewGroup.getChildAt(1);
                removeIcon.setVisibility(GONE);
            }
        }
    }

    /**
     * Replaces any earlier listener; null turns reporting off.
     */
    public void setOnCheckedChangeListener(ConditionTagListener listener) {
        checkedListener = listener;
    }

    public interface ConditionTagListener {
        void onConditionChecked(ConditionBean bean, boolean isChecked);
    }
}
