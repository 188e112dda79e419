/*
 * A ViewPager that advances one page every interval milliseconds while running, jumping from the
 * last page straight back to page 0. A Handler on the creating thread's looper carries one
 * repeating message. startAutoScroll queues it, handleMessage moves a page and queues the next,
 * touches pause and restart it, and stopAutoScroll clears it.
 */
package com.veldelor.goods.ui.widget.autoscrollviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 自动滚动滚动viewpager（但是不能无限循环滚动）
 */
public class AutoScrollNoCircleViewPager extends ViewPager implements Handler.Callback {
    private static final int SCROLL_WHAT = 1;
    private int interval = 5000;//滚动时间间隔
    /**
     * Checked in handleMessage so that a message still in the queue does nothing once stopped.
     */
    private boolean running = false;
    private boolean animated = true;//是否带切换效果
    private Handler handler = new Handler(this);

    public AutoScrollNoCircleViewPager(Context context) {
        super(context);
    }

    public AutoScrollNoCircleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void scrollToNext() {
        int currentItem;
        // With count 3, page 2 steps to 3, which is past the end, so page 0 is shown instead; with
        // one page or none nothing happens.
        int count = getAdapter().getCount();
        if (count > 1) {
            currentItem = getCurrentItem();
            currentItem++;
            if (currentItem >= count) {//已经到了最后一个了
                setCurrentItem(0, animated);
            } else {
                setCurrentItem(currentItem, animated);
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == SCROLL_WHAT) {
            if (!running) {
                return false;
            }

            scrollToNext();
            handler.sendEmptyMessageDelayed(SCROLL_WHAT, interval);

        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if ((ev.getAction() == MotionEvent.ACTION_DOWN
                || ev.getAction() == MotionEvent.ACTION_MOVE) && running) {
            // A finger down or move drops the pending step, and lifting the finger queues a fresh
            // full interval, so no step is queued while dragging.
            handler.removeMessages(SCROLL_WHAT);
        } else if (ev.getAction() == MotionEvent.ACTION_UP && running) {
            handler.removeMessages(SCROLL_WHAT);
            handler.sendEmptyMessageDelayed(SCROLL_WHAT, interval);
        }
        // Keeps parent views from taking over the swipe.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.onTouchEvent(ev);
    }

    /**
     * set time interval
     */
    public void setInterval(int interval) {
        this.interval = interval;
    }

    /**
     * 设置是否带切换效果
     */
    public void setIsAnimation(boolean animated) {

        this.animated = animated;
    }

    public void startAutoScroll() {
        running = true;
        handler.removeMessages(SCROLL_WHAT);
        handler.sendEmptyMessageDelayed(SCROLL_WHAT, interval);
    }

    public void stopAutoScroll() {
        running = false;
        handler.removeMessages(SCROLL_WHAT);
    }
}
