/*
 * Wrapping tag layout for category filter tabs. It holds a tab list, which starts empty rather
 * than null, a selected index starting at 0, a checked-change callback and a single-check flag,
 * which is off by default. The callback and flag are set through the setters.
 */
package com.veldelor.goods.ui.widget.tagView;

import android.content.Context;
import android.util.AttributeSet;

import com.veldelor.goods.bean.FilterTabBean;

import java.util.ArrayList;
import java.util.List;

import filter.FilterCallback;

public class FilterCategoryItemTagView extends WrapLayout {
    private List<FilterTabBean> tabs = new ArrayList<>();
    private int selectedIndex = 0;
    private FilterCallback checkedChangeListener;
    private boolean singleCheck = false;

    public FilterCategoryItemTagView(Context context) {
        super(context);
    }
    public FilterCategoryItemTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FilterCategoryItemTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    /**
     * Replaces any earlier callback.
     */
    public void setOnCheckedChangeListener(FilterCallback onCheckedChangeListener) {
        this.checkedChangeListener = onCheckedChangeListener;
    }

    /**
     * Defaults to false until set here.
     */
    public void setSingleCheck(boolean singleCheck) {
        this.singleCheck = singleCheck;
    }


}
