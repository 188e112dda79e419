/*
 * Circular view pager that, when not infinite and a SliderMoreView is attached, turns a leftward
 * drag at the end into a pull-to-load gesture. onInterceptTouchEvent claims horizontal drags once
 * isEnd holds; onTouchEvent then slides the pager left and reveals the more view, marking it ready
 * after four fifths of the travel. Releasing while ready fires footerRefresh on the WXSlider after
 * the spring-back; setSliderMoreView must be called first.
 */
package com.veldelor.goods.weex.components.slider;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.weex.ui.view.WXCircleViewPager;

public class MyViewPager extends WXCircleViewPager {
    private SliderMoreView sliderMoreView;
    private int moreWidth;
    private boolean isInfinite;
    private boolean hasMore;
    private int initNum;
    private WXSlider wxSlider;

    public MyViewPager(Context context, WXSlider wxSlider, boolean isInfinite, boolean hasMore, int initNum) {
        super(context);
        this.isInfinite = isInfinite;
        this.hasMore = hasMore;
        this.initNum = initNum;
        this.wxSlider = wxSlider;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }


    private boolean isFind;

    /**
     * Walks up the parents once and keeps the first ScrollView or RecyclerView ancestor; the
     * search is not repeated even if none was found.
     */
    private void findVerScrollView() {
        if (isFind) {
            return;
        }
        isFind = true;
        ViewGroup viewGroup = this;
        while (true) {
            if (!(viewGroup.getParent() instanceof ViewGroup)) {
                break;
            }
            viewGroup = (ViewGroup) viewGroup.getParent();
            if (viewGroup instanceof ScrollView || viewGroup instanceof RecyclerView) {
                scrollParent = viewGroup;
                break;
            }
            if (viewGroup == null) {
                break;
            }
        }
    }

    private boolean isDrag = false;
    private float downX;
    private float downY;
    private int mTouchSlop;

    private ViewGroup scrollParent;

    /**
     * Only the scrolling ancestor's parent is asked, and the request propagates further up from
     * there.
     */
    private void requestDisallowInterceptTouchEvent() {
        if (scrollParent != null && scrollParent.getParent() != null) {
            scrollParent.getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    public boolean isEnd() {
        // True on the last item or once the visible items reach the end: with 5 items and initNum
        // 2, item 3 gives 3 + 2 >= 5.
        return getCurrentItem() == getRealCount() - 1 || getCurrentItem() + initNum >= getRealCount();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Infinite loops have no end, and without more content or a more view there is nothing to
        // reveal.
        if (isInfinite || !hasMore || sliderMoreView == null) {
            return super.onInterceptTouchEvent(ev);
        }
        findVerScrollView();
        if (!isEnd()) {
            return super.onInterceptTouchEvent(ev);
        }
        boolean result = false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // Outer scrolling containers are asked not to steal the gesture before its
                // direction is known.
                requestDisallowInterceptTouchEvent();
                result = super.onInterceptTouchEvent(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!isDrag) {
                    float moveX = ev.getX();
                    float moveY = ev.getY();
                    float dx = Math.abs(moveX - downX);
                    float dy = Math.abs(moveY - downY);
                    // A drag counts only when mostly horizontal and beyond touch slop; with slop
                    // 8, dx 20 and dy 5 starts it, dx 6 does not.
                    if (dx > dy && dx > mTouchSlop) {
                        isDrag = true;
                        getParent().requestDisallowInterceptTouchEvent(true);
                        result = true;
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                downX = 0;
                downY = 0;
                isDrag = false;
                break;
            case MotionEvent.ACTION_UP:
                downX = 0;
                downY = 0;
                isDrag = false;
                break;
        }
        // only intercept while a horizontal drag towards the "more" view is active
        return isDrag && result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isDrag) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                boolean isGoLeft = downX > ev.getX();
                if (isGoLeft) {
                    int scrollLeft = moreWidth - 4;
                    // Drag distance minus slop, damped to 60 percent and clamped to
                    // 0..moreWidth-4; e.g. moreWidth 104, slop 8 and a 100 px drag give
                    // (100-8)*0.6 = 55.2.
                    float scrollX = ((int) Math.abs(ev.getX() - downX) - mTouchSlop) * .6f;
                    if (scrollX > scrollLeft) {
                        scrollX = scrollLeft;
                    }
                    if (scrollX <= 0) {
                        scrollX = 0;
                    }
                    setTranslationX(-scrollX);
                    // The more view rests at scrollLeft and slides in by the same amount the pager
                    // moves left.
                    sliderMoreView.setTranslationX(scrollLeft - scrollX);
                    // Ready once four fifths of scrollLeft is reached; with scrollLeft 100 that is
                    // 80.
                    sliderMoreView.setMoreReady(scrollX >= (scrollLeft * 1f / 5) * 4);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                downX = 0;
                downY = 0;
                isDrag = false;
                // Cancel springs both views back and clears readiness without firing the event.
                if (getTranslationX() != 0) {
                    animate().translationX(0).setDuration(200).start();
                }
                if (sliderMoreView != null && sliderMoreView.getTranslationX() != moreWidth) {
                    sliderMoreView.animate().translationX(moreWidth).setDuration(200).start();
                    sliderMoreView.setMoreReady(false);
                }
                break;
            case MotionEvent.ACTION_UP:
                downX = 0;
                downY = 0;
                isDrag = false;

                if (getTranslationX() != 0) {
                    animate().translationX(0).setDuration(200).start();
                }
                if (sliderMoreView != null && sliderMoreView.getTranslationX() != moreWidth) {
                    sliderMoreView.animate().translationX(moreWidth).setDuration(200).start();
                    if (sliderMoreView.isReady) {
                        // The event waits for the 200 ms spring-back, and readiness is read before
                        // it is reset.
                        sliderMoreView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                sliderMoreView.setMoreReady(false);
                                if (wxSlider != null) {
                                    wxSlider.fireEvent("footerRefresh");
                                }
                            }
                        }, 200);
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * moreWidth is both the drag limit and the hidden resting offset of the more view.
     */
    public void setSliderMoreView(SliderMoreView sliderMoreView, int moreWidth) {
        this.sliderMoreView = sliderMoreView;
        this.moreWidth = moreWidth;
    }
}
