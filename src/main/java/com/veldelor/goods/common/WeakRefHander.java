package com.veldelor.goods.common;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A timer handler that holds its callback (usually the screen) weakly: after start() it hands a
 * message to the callback every {@code interval} ms until stop(), or until the callback returns
 * false.
 */
public class WeakRefHander extends Handler {

    private static final int MSG_TICK = 1;

    private WeakReference<Handler.Callback> mCallback;
    private final int mInterval;
    private boolean mRunning;

    public WeakRefHander(Handler.Callback callback, int interval) {
        super(Looper.getMainLooper());
        mCallback = new WeakReference<Handler.Callback>(callback);
        mInterval = interval;
    }

    public void start() {
        mRunning = true;
        removeMessages(MSG_TICK);
        sendEmptyMessageDelayed(MSG_TICK, mInterval);
    }

    public void stop() {
        mRunning = false;
        removeMessages(MSG_TICK);
    }

    /** Stops and drops the callback; used when the screen is destroyed. */
    public void clear() {
        stop();
        mCallback.clear();
    }

    @Override
    public void handleMessage(Message msg) {
        Handler.Callback callback = mCallback.get();
        if (!mRunning || callback == null) {
            return;
        }
        boolean goOn = callback.handleMessage(msg);
        if (goOn && mRunning) {
            sendEmptyMessageDelayed(MSG_TICK, mInterval);
        }
    }
}
