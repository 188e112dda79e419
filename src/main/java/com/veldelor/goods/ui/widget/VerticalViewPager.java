/*
 * A ViewPager that pages vertically. Its transformer cancels each page's horizontal slide and
 * moves the page by its height instead. Touch events are rescaled with X and Y swapped, so
 * vertical drags drive the base class's horizontal paging.
 */
package com.veldelor.goods.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

public class VerticalViewPager extends ViewPager {


    public VerticalViewPager(@NonNull Context context) {
        super(context);
        initPager();
    }

    public VerticalViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPager();
    }

    private void initPager() {
        //切换效果
        setPageTransformer(true, new VerticalPageTransformer());

        //去掉气泡
        setOverScrollMode(OVER_SCROLL_NEVER);


    }


    private class VerticalPageTransformer implements ViewPager.PageTransformer {

        @Override
        public void transformPage(View view, float position) {
            if (position < -1) {
                view.setAlpha(0);
            } else if (position <= 1) {
                view.setAlpha(1);
                // At position 0.5 on an 800 px tall page, translationX cancels the pager's shift
                // and translationY puts the page 400 px below.
                view.setTranslationX(view.getWidth() * -position);
                float yPosition = position * view.getHeight();
                view.setTranslationY(yPosition);
            } else {
                view.setAlpha(0);
            }
        }
    }

    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();
        // On a 400 x 800 view, a touch at (100, 400) becomes (200, 200); applying this twice
        // returns the original point.
        float newX = (ev.getY() / height) * width;
        float newY = (ev.getX() / width) * height;
        ev.setLocation(newX, newY);
        return ev;
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercept = super.onInterceptTouchEvent(swapXY(ev));
        // Swap back so that the same event reaches the children with its real coordinates.
        swapXY(ev);
        return intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(swapXY(ev));
    }
}
