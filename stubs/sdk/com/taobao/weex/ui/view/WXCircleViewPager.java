// Stand-in for the Weex SDK's com.taobao.weex.ui.view.WXCircleViewPager: the ViewPager of a slider.
package com.taobao.weex.ui.view;

import android.content.Context;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class WXCircleViewPager extends ViewPager {
    public WXCircleViewPager(Context context) {
        super(context);
    }

    /** The number of pages the slider holds. */
    public int getRealCount() {
        PagerAdapter adapter = getAdapter();
        if (adapter instanceof WXCirclePageAdapter) {
            return ((WXCirclePageAdapter) adapter).getRealCount();
        }
        return adapter == null ? 0 : adapter.getCount();
    }
}
