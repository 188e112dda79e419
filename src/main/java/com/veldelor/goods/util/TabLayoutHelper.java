package com.veldelor.goods.util;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.tabs.TabLayout;

/**
 * Spacing of the tab views of a TabLayout, which the material TabLayout keeps in the row that is
 * its first child. Call after the tabs exist (after setupWithViewPager).
 */
public class TabLayoutHelper {

    private static ViewGroup tabRow(TabLayout tabLayout) {
        if (tabLayout == null || tabLayout.getChildCount() == 0) return null;
        View row = tabLayout.getChildAt(0);
        return row instanceof ViewGroup ? (ViewGroup) row : null;
    }

    /** Left and right padding inside each tab. */
    public static void setTabPadding(TabLayout tabLayout, int left, int right) {
        ViewGroup row = tabRow(tabLayout);
        if (row == null) return;
        for (int i = 0; i < row.getChildCount(); i++) {
            View tab = row.getChildAt(i);
            tab.setPadding(left, tab.getPaddingTop(), right, tab.getPaddingBottom());
        }
    }

    /** Left and right margin around each tab. */
    public static void setTabMargin(TabLayout tabLayout, int left, int right) {
        ViewGroup row = tabRow(tabLayout);
        if (row == null) return;
        for (int i = 0; i < row.getChildCount(); i++) {
            View tab = row.getChildAt(i);
            ViewGroup.LayoutParams params = tab.getLayoutParams();
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) params).setMargins(left, ((ViewGroup.MarginLayoutParams) params).topMargin,
                        right, ((ViewGroup.MarginLayoutParams) params).bottomMargin);
                tab.setLayoutParams(params);
            }
        }
    }
}
