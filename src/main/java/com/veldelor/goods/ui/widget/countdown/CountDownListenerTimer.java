/*
 * Wraps Android's CountDownTimer so that its tick and finish callbacks go to a TickListener that
 * can be swapped or cleared at any time. While no listener is set, both callbacks are dropped.
 */
package com.veldelor.goods.ui.widget.countdown;

import android.os.CountDownTimer;

public class CountDownListenerTimer extends CountDownTimer {

    private TickListener listener = null;

    public CountDownListenerTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    public void setListener(TickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onFinish() {
        if (listener != null)
            listener.onFinish();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (listener != null)
            listener.onTick(millisUntilFinished);
    }

    public interface TickListener {

        void onTick(long millisUntilFinished);

        void onFinish();
    }
}
