/*
 * A text view that counts down whole seconds with its own CountDownListenerTimer. On each tick it
 * shows the prefix, the formatted hours, minutes and seconds, and the suffix. When the time runs
 * out it posts a CountdownFinishEvent on EventBus. start replaces any running timer, and
 * stopCountdown, which also runs on detach, ends the count without posting the event.
 */
package com.veldelor.goods.ui.widget.countdown;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.veldelor.goods.util.DateTimeUtils;

import org.greenrobot.eventbus.EventBus;

import event.CountdownFinishEvent;

public class CountDownText extends AppCompatTextView {

    private String prefix ="";
    private String suffix ="";
    private String endText ="";
    private CountDownListenerTimer countDownTimer;

    public CountDownText(Context context) {
        super(context);
    }

    public CountDownText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountDownText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private CountDownListenerTimer.TickListener tickListener = new CountDownListenerTimer.TickListener(){

        @Override
        public void onTick(long millisUntilFinished) {
            // 设置回调文案
            String countdown = DateTimeUtils.formatDurationHms(millisUntilFinished / 1000);
            // The remaining milliseconds are truncated to whole seconds before formatting, so a
            // tick with 89999 ms left shows 89 seconds.
            setText(prefix+countdown+suffix);
        }

        @Override
        public void onFinish() {
            if(!TextUtils.isEmpty(endText))
                setText(endText);
            // The event is posted whether or not endText replaced the text, so subscribers hear of
            // every count that runs to its end.
            EventBus.getDefault().post(new CountdownFinishEvent());
        }
    };

    /**
     * Counts down the given number of seconds, one tick a second; a running count is replaced.
     */
    public void start(long seconds){
        stopCountdown();
        countDownTimer = new CountDownListenerTimer(seconds * 1000, 1000);
        countDownTimer.setListener(tickListener);
        countDownTimer.start();
    }

    public void stopCountdown(){
        if(countDownTimer!=null){
            // The listener is cleared before cancelling, so any callback the old timer still
            // delivers reaches no view.
            countDownTimer.setListener(null);
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopCountdown();
    }

    public void setCountdownEnd(String str){
        suffix = str;
    }
    public void setCountdownPrefix(String str){
        prefix = str;
    }
}
