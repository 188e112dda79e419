/*
 * Row of equal-width text tabs separated by thin dividers, where at most one tab is shown as
 * selected and a listener hears each change. populateTabs rebuilds all children from a title array
 * and then passes the initial choice through setSelect. Tab clicks call setSelect too, so styling
 * and notification happen in one place. The shared state is tabViews plus selectedIndex. tabViews
 * holds only the TextViews, never the dividers, so tab i is child 2i.
 */
package com.veldelor.goods.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.util.AndroidUtil;

import java.util.ArrayList;
import java.util.List;

public class SimpleTabView extends LinearLayout {

    private List<TextView> tabViews = new ArrayList<>();

    /**
     * -1 means no tab is selected, as after construction or right after a rebuild.
     */
    private int selectedIndex = -1;

    public SimpleTabView(Context context) {
        this(context, null);
    }

    public SimpleTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBackground();
    }

    /**
     * Returns a rounded drawable for the first or last tab. Middle tabs and out-of-range indices
     * get 0, which setSelect paints with a flat color instead. With a single tab, index 0 matches
     * first and gets the left drawable.
     */
    private int getTabBackground(int index) {
        int backgroundResId = 0;
        if (index < 0 || index >= tabViews.size()) {
            return backgroundResId;
        }
        if (index == 0) {
            backgroundResId = R.drawable.bg_simple_tab_left_selected;
        } else if (index == tabViews.size() - 1) {
            backgroundResId = R.drawable.bg_simple_tab_right_selected;
        }
        return backgroundResId;
    }

    private void initBackground() {
        setBackgroundResource(R.drawable.bg_simple_tab_normal);
    }

    private OnTabSelectChangeListener onTabSelectChangeListener;

    public void setOnTabSelectChangeListener(OnTabSelectChangeListener listener) {
        this.onTabSelectChangeListener = listener;
    }

    public interface OnTabSelectChangeListener {
        void onTabSelectChanged(int index, String tab);
    }

    private class TabClickListener implements OnClickListener {

        private int position;

        TabClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            setSelect(position);
        }
    }

    public void setSelect(int position) {
        // Reselecting the current tab stops here, so the listener fires only on a real change.
        if (position < 0 || position >= tabViews.size() || position == selectedIndex) {
            return;
        }
        TextView preView = null;
        if (selectedIndex >= 0) {
            preView = tabViews.get(selectedIndex);
        }
        // The old tab goes back to the transparent, grey-text look that populateTabs gives every
        // new tab.
        if (preView != null) {
            preView.setBackgroundColor(Color.TRANSPARENT);
            preView.setTextColor(0xff666666);
        }
        TextView curView = tabViews.get(position);
        int resId = getTabBackground(position);
        if (resId != 0) {
            curView.setBackgroundResource(resId);
        } else {
            curView.setBackgroundColor(0xff20252c);
        }
        curView.setTextColor(0xffffffff);
        selectedIndex = position;
        if (onTabSelectChangeListener != null) {
            onTabSelectChangeListener.onTabSelectChanged(position, curView.getText().toString());
        }
    }

    public void populateTabs(String[] tabTitles, int selectedIndex) {
        if (tabTitles == null || tabTitles.length == 0) {
            return;
        }
        // Null or empty titles have already returned, leaving the old tabs in place.
        removeAllViews();
        tabViews.clear();
        // the old selection refers to the removed tabs
        this.selectedIndex = -1;
        setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < tabTitles.length; i++) {
            if (i > 0) {
                View divider = new View(getContext());
                divider.setBackgroundColor(0xff999999);
                int width = AndroidUtil.dpToPx(getContext(), 0.5f);
                addView(divider, width, LayoutParams.MATCH_PARENT);
            }
            TextView textView = new TextView(getContext());
            textView.setTextColor(0xff666666);
            textView.setTextSize(14);
            textView.setBackgroundColor(Color.TRANSPARENT);
            textView.setGravity(Gravity.CENTER);
            textView.setText(tabTitles[i]);
            // Width 0 with weight 1 splits the row evenly among the tabs, while each divider keeps
            // a fixed 0.5dp.
            LayoutParams layoutParams = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
            addView(textView, layoutParams);
            tabViews.add(textView);
            textView.setOnClickListener(new TabClickListener(i));
        }
        // This is the parameter, not the field. Because the field was reset to -1, an in-range
        // index always passes the change check and notifies the listener. An out-of-range index
        // leaves no tab selected.
        setSelect(selectedIndex);
    }

    /**
     * Rebuilds the tabs and selects the first one.
     */
    public void setTabs(String[] titles) {
        populateTabs(titles, 0);
    }
}
