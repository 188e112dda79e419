/*
 * Countdown label that reposts itself every second while running. Each tick lowers
 * remainingSeconds and shows it through skipTextFormat. Once the count is already 0, a tick calls
 * the finish listener.
 */
package com.veldelor.goods.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.veldelor.goods.R;

public class TimerTextView extends AppCompatTextView implements Runnable {
    private OnFinishListener listener;

    String skipTextFormat = "跳过 %1s 秒";

    private boolean running = false;

    private int remainingSeconds = 10;

    public TimerTextView(Context context) {
        super(context);
    }

    public TimerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimerTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * With a count of 3, the ticks show 2, 1 and 0, and the fourth tick finishes, one second after
     * 0 appears. The count then stays at 0, so a restart without setTimeCount finishes on its
     * first tick.
     */
    private void tick() {
        if (remainingSeconds <= 0) {
            running = false;
            setSkipText(0);
            if (listener != null) {
                listener.onFinish();
            }
        } else {
            remainingSeconds--;
            setSkipText(remainingSeconds);
        }
    }

    private void loadSkipTextFormat() {
        skipTextFormat = getResources().getString(R.string.flash_screen_skip_format);
        setSkipText(remainingSeconds);
    }

    private void setSkipText(int time) {
        setText(String.format(skipTextFormat, time));
    }

    public boolean isRunning() {
        return running;
    }

    public TimerTextView setOnFinishListener(OnFinishListener listener) {
        this.listener = listener;
        return this;
    }

    public void start() {
        if (running) {
            return;
        }
        setSkipText(remainingSeconds);
        running = true;
        // The first tick comes one second after start, not immediately.
        postDelayed(this, 1000);
    }

    public void stop() {
        running = false;
        removeCallbacks(this);
        // The listener is dropped, so it must be set again before a later start.
        listener = null;
    }

    @Override
    public void run() {
        if (running) {
            tick();
            // This reposts even after a finishing tick; the next run sees running as false and
            // stops.
            postDelayed(this, 1000);
        } else {
            removeCallbacks(this);
        }
    }

    public interface OnFinishListener {
        void onFinish();
    }

    public void setTimeCount(int tickCount) {
        remainingSeconds = tickCount;
        loadSkipTextFormat();
    }

}
