/*
 * Extends ScrollView to report scroll phases to one ScrollListener: finger-driven movement, free
 * movement after release, and rest, plus reaching the top or bottom. onTouchEvent tracks whether a
 * finger is down. onScrollChanged uses that flag to choose SCROLLING or SCROLL_STATE_FLING, and
 * re-arms a 5 ms check on scrollHandler. The handler compares the saved lastScrollY with the
 * current offset and, when they match, reports idle and the edge state.
 */
package com.veldelor.goods.ui.widget.toggleDrawer;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ListenedScrollView extends ScrollView {

    /**
     * True from ACTION_DOWN or ACTION_MOVE until ACTION_UP or ACTION_CANCEL; it decides which
     * state onScrollChanged reports.
     */
    private boolean touching = false;
    private int lastScrollY = 0;

    public ListenedScrollView(Context context) {
        super(context);
    }

    public ListenedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListenedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if(listener==null){return;}
        if (touching) {
            if (t != oldt) {
                listener.onScrollStateChanged(this, ScrollListener.SCROLLING);
            }
        } else {
            if (t != oldt) {
                listener.onScrollStateChanged(this, ScrollListener.SCROLL_STATE_FLING);
                lastScrollY = t;
                // Removing the pending message before posting again keeps one check in flight.
                // Each new scroll step pushes it 5 ms later, so idle comes only after 5 ms with no
                // movement.
                scrollHandler.removeMessages(0);
                scrollHandler.sendEmptyMessageDelayed(0, 5);
            }
        }
        listener.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                break;
            case MotionEvent.ACTION_MOVE:
                touching = true;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                touching = false;
                // Release also schedules a check, so a drag that stops without a fling still ends
                // in SCROLL_STATE_IDLE.
                lastScrollY = getScrollY();
                scrollHandler.removeMessages(0);
                scrollHandler.sendEmptyMessageDelayed(0, 5);
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private ListenedScrollView.ScrollListener listener;

    public void setOnScrollListener(ListenedScrollView.ScrollListener listener) {
        this.listener = listener;
    }

    public interface ScrollListener {
        int SCROLL_STATE_IDLE = 0;
        int SCROLLING = 1;
        int SCROLL_STATE_FLING = 2;

        void onScrollStateChanged(ListenedScrollView view, int state);

        void onScrollChanged(int l, int t, int oldl, int oldt);

        void onReachTop();

        void onReachBottom();
    }
    
    // 滚动位置稳定后通知停止状态以及是否到达顶部或底部
    private Handler scrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (listener == null) {
                return;
            }
            // Example: a fling whose last step lands at 800 sets lastScrollY to 800; 5 ms later
            // getScrollY is still 800, so idle is sent.
            if (lastScrollY == getScrollY()) {
                listener.onScrollStateChanged(ListenedScrollView.this, ScrollListener.SCROLL_STATE_IDLE);
                if(getScrollY() == 0){
                    listener.onReachTop();
                }else if(getScrollY() + getHeight() >= computeVerticalScrollRange()){
                    listener.onReachBottom();
                }
            }
        }
    };
}
