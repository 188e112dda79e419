package com.veldelor.goods.ui.widget.autoscrollviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * Auto-scroll never targets page 0 or the last page. From count-2 it jumps back to 1. For example,
 * with 5 pages: 1,2,3,1,2.
 */
public class AutoScrollViewPager extends ViewPager implements Handler.Callback {
    private static final int SCROLL_WHAT = 1;
    private int interval = 5000;//轮播间隔
    private boolean running = false;
    /**
     * Off by default here, so the jump back to page 1 is instant.
     */
    private boolean animated = false;//是否带切换动画
    private Handler handler = new Handler(this);

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context arg0, AttributeSet arg1) {
        super(arg0, arg1);
    }

    private void scrollToNext() {
        int currentItem;
        int count = getAdapter().getCount();
        if (count > 1) {
            currentItem = getCurrentItem();
            if (currentItem >= count - 2) {
                setCurrentItem(1, animated);
            } else {
                setCurrentItem(currentItem + 1, animated);
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Self-rescheduling tick. Clearing running stops the chain because no further message is
        // posted.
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
        // Touching pauses auto-scroll, and lifting the finger restarts a full interval. This only
        // happens while running.
        if ((ev.getAction() == MotionEvent.ACTION_DOWN
                || ev.getAction() == MotionEvent.ACTION_MOVE) && running) {
            handler.removeMessages(SCROLL_WHAT);
        } else if (ev.getAction() == MotionEvent.ACTION_UP && running) {
            handler.removeMessages(SCROLL_WHAT);
            handler.sendEmptyMessageDelayed(SCROLL_WHAT, interval);
        }
        // Keeps parents from stealing horizontal swipes.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.onTouchEvent(ev);
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void setIsAnimation(boolean animated) {

        this.animated = animated;
    }
}
