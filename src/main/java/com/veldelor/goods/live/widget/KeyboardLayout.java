/*
 * Watches its own vertical position on screen by polling through a Handler every 300 ms, and
 * reports a keyboard change when that position jumps by 500 px or more. startMonitoring sends the
 * first message, and each handled message schedules the next, so the loop runs until
 * stopMonitoring removes the queued message. The monitoring flag also makes any message already
 * delivered do nothing. lastY holds the baseline that the next poll is compared with.
 */
package com.veldelor.goods.live.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class KeyboardLayout extends LinearLayout implements Handler.Callback {
    private Handler handler = new Handler(this);
    private OnKeyboardChangeListener listener;
    /**
     * Set to 1 while polling and 0 otherwise; start and stop return early on a repeat call, so a
     * second start never queues a second polling chain.
     */
    private int monitoring = 0;
    private int lastY = 0;

    public KeyboardLayout(Context context) {
        super(context);
    }

    public KeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyboardLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void startMonitoring() {
        if (monitoring == 1) return;
        monitoring = 1;
        if (handler != null) handler.sendEmptyMessage(0);
    }

    public void stopMonitoring() {
        if (monitoring == 0) return;
        monitoring = 0;
        if (handler != null) handler.removeMessages(0);
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (monitoring == 0) return false;
        int[] location = new int[2];
        getLocationOnScreen(location);
        int newY = location[1];
        // A jump is measured against the stored baseline, not the previous poll. For example,
        // lastY 1200 and newY 700 differ by 500, so status 1 is sent and 700 becomes the baseline;
        // smaller shifts leave the baseline unchanged.
        if (lastY > 0 && newY - lastY >= 500) {
            if (listener != null) listener.onKeyboardChanged(0);
            lastY = newY;
        } else if (lastY > 0 && lastY - newY >= 500) {
            if (listener != null) listener.onKeyboardChanged(1);
            lastY = newY;
        }
        // A zero baseline means no sample yet, so the first poll only records the position and
        // never reports a change.
        if (lastY == 0) lastY = newY;
        // keep polling the on-screen position
        handler.sendEmptyMessageDelayed(0, 300);
        return false;
    }

    public void setOnChangeListener(OnKeyboardChangeListener listener) {
        this.listener = listener;
    }

    public interface OnKeyboardChangeListener{
        /**
         * 键盘变化
         * @param status 0 键盘收起 1 键盘弹起
         */
        void onKeyboardChanged(int status);
    }
}
