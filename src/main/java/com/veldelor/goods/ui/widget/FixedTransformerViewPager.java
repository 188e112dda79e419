/*
 * A ViewPager that applies its page transformer itself on each scroll callback. setPageTransformer
 * only stores the transformer, so the base class never holds one and does none of its own
 * transform work. onPageScrolled runs the base scroll handling first, then transformPages hands
 * each non-decor child its offset in page widths.
 */
package com.veldelor.goods.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class FixedTransformerViewPager extends ViewPager {
    public FixedTransformerViewPager(Context context) {
        super(context);
    }

    public FixedTransformerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    ViewPager.PageTransformer pageTransformer;


    /** 页面动画的调用 */
    protected void transformPages(int position, float offset,
                                  int offsetPixels) {
        final int childCount = this.getChildCount();
        // The page width is the measured width minus horizontal padding, and it is the divisor for
        // every offset.
        final int size = this.getMeasuredWidth() - this.getPaddingLeft()
                - this.getPaddingRight();
        if (pageTransformer != null) {
            final int scrollX = this.getScrollX();
            for (int i = 0; i < childCount; i++) {
                final View child = this.getChildAt(i);
                final LayoutParams lp = (LayoutParams) child
                        .getLayoutParams();

                // Decor views do not scroll with the pages, so they are left untransformed.
                if (lp.isDecor) {
                    continue;
                }

                // The offset is measured from the current scroll in page widths: 0 for the settled
                // page, -1 one page left, 1 one page right. With size 1000, left 2000, scrollX
                // 1000 and no padding, the value is 1.0.
                float value = (child.getLeft() - scrollX - getPaddingLeft())
                        / (float) size;
                pageTransformer.transformPage(child, value);
            }
        }
    }


    @Override
    protected void onPageScrolled(int position, float offset,
                                  int offsetPixels) {
        super.onPageScrolled(position, offset, offsetPixels);
        transformPages(position, offset, offsetPixels);
    }

    @Override
    public void setPageTransformer(boolean reverseDrawingOrder,
                                   ViewPager.PageTransformer transformer) {
        // reverseDrawingOrder is ignored and nothing is transformed here; the transformer first
        // applies on the next scroll callback.
        pageTransformer = transformer;
    }
}
