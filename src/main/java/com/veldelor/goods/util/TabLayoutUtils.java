package com.veldelor.goods.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.material.tabs.TabLayout;

/**
 * Tab strip helpers.
 */
public class TabLayoutUtils {

    private TabLayoutUtils() {
    }

    /**
     * Gives every tab a left and right margin of marginPx, so the indicator under a tab (as wide
     * as the tab) is that much narrower on each side. Call after the tabs are added.
     */
    public static void setIndicatorMargin(TabLayout tabLayout, int marginPx) {
        if (tabLayout == null || tabLayout.getChildCount() == 0) {
            return;
        }
        View strip = tabLayout.getChildAt(0);
        if (!(strip instanceof ViewGroup)) {
            return;
        }
        ViewGroup tabStrip = (ViewGroup) strip;
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            View tabView = tabStrip.getChildAt(i);
            ViewGroup.LayoutParams lp = tabView.getLayoutParams();
            if (lp instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) lp;
                params.leftMargin = marginPx;
                params.rightMargin = marginPx;
                tabView.setLayoutParams(params);
            }
        }
        tabStrip.invalidate();
    }
}
