package com.veldelor.goods.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Calls its listener on the main thread every interval until stop; the first call comes one
 * interval after start. onTick gets the number of ticks so far.
 */
public class RepeatingTimer {

    public interface TickListener {
        void onTick(long tickCount);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable tick;

    public void start(final long intervalMillis, final TickListener listener) {
        stop();
        tick = new Runnable() {
            private long count;

            @Override
            public void run() {
                count++;
                handler.postDelayed(this, intervalMillis);
                if (listener != null) {
                    listener.onTick(count);
                }
            }
        };
        handler.postDelayed(tick, intervalMillis);
    }

    public void stop() {
        if (tick != null) {
            handler.removeCallbacks(tick);
            tick = null;
        }
    }
}
