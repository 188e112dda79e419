/*
 * A horizontal row made of a prefix label and three boxes for hours, minutes and seconds, split by
 * colon labels and driven by its own one-second CountDownListenerTimer. The first start or reset
 * builds the cells lazily, using the colours held at that moment. Each tick formats the remaining
 * seconds and spreads the colon-separated parts over the three boxes. When the timer finishes, the
 * view posts a CountdownFinishEvent on EventBus, while stopCountdown, reset and detaching end the
 * count without it.
 */
package com.veldelor.goods.ui.widget.countdown;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldelor.goods.app.AppApplication;
import com.veldelor.goods.util.AndroidUtil;
import com.veldelor.goods.util.DateTimeUtils;

import org.greenrobot.eventbus.EventBus;

import event.CountdownFinishEvent;

public class CountDownView extends LinearLayout {

    private TextView hourText;
    private TextView minuteText;
    private TextView secondText;
    private String prefix ="";
    private TextView prefixText;
    private CountDownListenerTimer countDownTimer;

    /**
     * These defaults are read by getTimeText, getDotText and buildCells. The setters below only
     * affect cells built after they are called, because existing cells are never restyled.
     */
    private int timeBgColor =0xFFFFF0F2,timeFrameColor = 0xFFFFF0F2,timeTextColor = getContext().getResources().getColor(2131099685)
            ,timeDotColor = Color.WHITE,timeTextPrefixColor = 0xFF666666;

    public CountDownView(Context context) {
        super(context);
    }

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private TextView getDotText(){
        TextView tv = new TextView(getContext());
        tv.setText(":");
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(10);
        tv.setTextColor(timeDotColor);
        tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        // Each separator is 8 dp wide and 18 dp tall, matching the height of the time boxes.
        LayoutParams params = new LayoutParams(AndroidUtil.dpToPxInt(getContext(), 8),AndroidUtil.dpToPxInt(getContext(), 18));
        tv.setLayoutParams(params);
        return tv;
    }
    private TextView getTimeText(){
        TextView tv = new TextView(getContext());
        // Each box gets a background drawable built from timeBgColor and timeFrameColor and is 18
        // dp square. A part too wide for it is cut off at the end.
        tv.setBackground(AndroidUtil.createRoundedRectDrawable(AppApplication.getInstance(),timeBgColor,1.0F, 1.0F,timeFrameColor));
        tv.setGravity(Gravity.CENTER);
        tv.setText("00");
        tv.setTextSize(10);
        tv.setTextColor(timeTextColor);
        tv.setMaxLines(1);
        tv.setSingleLine(true);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        LayoutParams params = new LayoutParams(AndroidUtil.dpToPxInt(getContext(), 18),AndroidUtil.dpToPxInt(getContext(), 18));
        tv.setLayoutParams(params);
        return tv;
    }

    private CountDownListenerTimer.TickListener tickListener = new CountDownListenerTimer.TickListener(){

        @Override
        public void onTick(long millisUntilFinished) {
            // 设置回调文案
            try {
                // Any exception while formatting or splitting is swallowed, so the boxes keep what
                // the last tick set.
                String str = DateTimeUtils.formatDurationHms(millisUntilFinished / 1000);
                // For "01:02:03" the three parts fill the hour, minute and second boxes in order.
                // A string with fewer parts sets the missing boxes to "00".
                String[] arr = str.split(":");
                if (arr.length > 0) {
                    hourText.setText(arr[0]);
                    minuteText.setText(arr.length > 1 ? arr[1] : "00");
                    secondText.setText(arr.length > 2 ? arr[2] : "00");
                }
            }catch (Exception e){}
        }

        @Override
        public void onFinish() {
            EventBus.getDefault().post(new CountdownFinishEvent());
        }
    };

    /**
     * Builds the prefix and the hour, minute and second cells once, with the colours set so far.
     */
    private void buildCells(){
        // A non-null hourText marks the cells as built, so later calls add no second set of views.
        // The prefix, box and dot colours are fixed at this point.
        if (hourText != null) return;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        prefixText = new TextView(getContext());
        prefixText.setTextSize(10);
        prefixText.setTextColor(timeTextPrefixColor);
        prefixText.setText(prefix);
        addView(prefixText);
        hourText = getTimeText();
        minuteText = getTimeText();
        secondText = getTimeText();
        addView(hourText);
        addView(getDotText());
        addView(minuteText);
        addView(getDotText());
        addView(secondText);
    }

    /**
     * Counts down the given number of seconds, one tick a second; a running count is replaced.
     */
    public void start(long seconds){
        buildCells();
        stopCountdown();
        // The count runs for seconds * 1000 ms with a 1000 ms interval, so start(90) counts down
        // 90000 ms in one-second ticks.
        countDownTimer = new CountDownListenerTimer(seconds * 1000, 1000);
        countDownTimer.setListener(tickListener);
        countDownTimer.start();
    }

    /**
     * Stops the count and shows 00:00:00.
     */
    public void reset(){
        buildCells();
        stopCountdown();
        // Because stopCountdown has cleared the old timer's listener, no late tick can overwrite
        // these zeros.
        hourText.setText("00");
        minuteText.setText("00");
        secondText.setText("00");
    }

    public void stopCountdown(){
        if(countDownTimer!=null){
            countDownTimer.setListener(null);
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stopping on detach ends the count without posting CountdownFinishEvent.
        stopCountdown();
    }

    public void setCountdownPrefix(String prefix){
        this.prefix = prefix;
        // Before the cells exist, the text is only stored, and buildCells applies it later. After
        // that, the label is updated at once.
        if(prefixText!=null)
            prefixText.setText(prefix);
    }

    public void setTimeBgColor(int timeBgColor) {
        this.timeBgColor = timeBgColor;
    }

    public void setTimeDotColor(int timeDotColor) {
        this.timeDotColor = timeDotColor;
    }

    public void setTimeFrameColor(int timeFrameColor) {
        this.timeFrameColor = timeFrameColor;
    }

    public void setTimeTextColor(int timeTextColor) {
        this.timeTextColor = timeTextColor;
    }

    public void setTimeTextPrefixColor(int timeTextPrefixColor) {
        this.timeTextPrefixColor = timeTextPrefixColor;
    }
}
