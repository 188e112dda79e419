/*
 * ViewPager that jumps straight to a page when setCurrentItem(int) is called, by forwarding to the
 * two-argument form with smoothScroll set to false. The scrollTo override only calls the
 * superclass.
 */
package com.veldelor.goods.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class NoScrollNewViewPager extends ViewPager {

    public NoScrollNewViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollNewViewPager(Context context) {
        super(context);
    }


    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    // switch pages without the smooth scroll animation
    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item, false);
    }
}
