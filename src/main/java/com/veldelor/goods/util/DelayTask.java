package com.veldelor.goods.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Calls a callback on the main thread after a delay.
 */
public class DelayTask {
    public interface Callback {
        void onFinish(long delayTime);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());

    public void postDelayed(final long delayTime, final Callback callback) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                callback.onFinish(delayTime);
            }
        }, delayTime);
    }
}
