/*
 * A refreshable text view that recomputes the seconds left from a CountdownTime source on each
 * refresh. It shows the formatted time between the start and end text, with each colon-separated
 * part drawn in white on a fixed background colour. Once the time runs out, it hides itself or
 * shows the overtime text and hides the side views. setStartText also recomputes the time and
 * redraws at once.
 */
package com.veldelor.goods.ui.widget.countdown;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.veldelor.goods.util.DateTimeUtils;

import countdown.CountdownTime;
import countdown.Refreshable;

/**
 * 倒计时类
 */

public class StyleCountdownTextView extends AppCompatTextView implements Refreshable {

    public StyleCountdownTextView(Context context) {
        super(context);
    }

    public StyleCountdownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StyleCountdownTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private CountdownTime timeSource;
    private String startText;
    private String endText;
    private String overtimeText;
    private View firstView;
    private View secondView;
    private int tickCount = 0;

    /**
     * 设置剩余时间
     *
     * @param timeSource 倒计时提供者
     */
    public void setTime(CountdownTime timeSource) {
        this.timeSource = timeSource;
    }

    private long time = 0;

    /**
     * 获取剩余时间
     *
     * @return 剩余时间（秒）
     */
    public long getTime() {
        return time;
    }

    /**
     * 设置倒计时文字（开始文字+ '时间' + 结束文字）
     *
     * @param text 开始文字
     */
    public void setStartText(String text) {
        startText = text;
        // setTime must be called before this, because timeSource is read here without a null
        // check.
        this.time = timeSource.getTime() - (System.currentTimeMillis() - timeSource.getUpdateTime()) / 1000;
        refreshSpannedText();
    }

    /**
     * 设置倒计时文字（开始文字+ '时间' + 结束文字）
     *
     * @param text 结束文字
     */
    public void setEndText(String text) {
        endText = text;
    }

    /**
     * 设置倒计时超时文字
     *
     * @param text 超时文字
     */
    public void setOvertimeText(String text) {
        overtimeText = text;
    }

    @Override
    public void refresh() {
        if (timeSource != null) {
            // The whole seconds elapsed since the source's update time are taken off its value, so
            // a value of 100 with an update 2500 ms ago gives 98.
            time = timeSource.getTime() - (System.currentTimeMillis() - timeSource.getUpdateTime()) / 1000;
        }
        // A missing source counts as expired, even if time is still positive.
        if (timeSource != null && time > 0) {
            setVisibility(VISIBLE);
            refreshSpannedText();
        } else {
            if (overtimeText == null) {
                setVisibility(GONE);
            } else {
                setText(overtimeText);
                if (firstView != null) {
                    firstView.setVisibility(GONE);
                }
                if (secondView != null) {
                    secondView.setVisibility(GONE);
                }
            }
        }
    }

    private void refreshSpannedText() {
        String timeString = DateTimeUtils.formatDurationSpacedColon(time);
        String[] ts = timeString.split(":");
        int length = ts.length;
        String text = timeString;
        if (!TextUtils.isEmpty(startText)) {
            text = startText + text;
        }
        if (!TextUtils.isEmpty(endText)) {
            text = text + endText;
        }
        SpannableString spannedText = new SpannableString(text);
        int start;
        int end;
        ForegroundColorSpan fcSpan;
        BackgroundColorSpan bcSpan;

        int startIndex = 0;
        if (!TextUtils.isEmpty(startText)) {
            // Span offsets are found within timeString alone and then shifted by the start text's
            // length to land in the full text.
            startIndex = startText.length();
        }
        for (int i = 0; i < length; i++) {
            String s = ts[i];
            // Each part's search starts at the part length times its index, so repeated values
            // land on their own slot. In "05:05:05" the searches start at 0, 2 and 4 and find 0, 3
            // and 6.
            start = timeString.indexOf(s, s.length() * i);
            start += startIndex;
            end = start + s.length();

            fcSpan = new ForegroundColorSpan(Color.WHITE);
            // Each part needs new span objects, because setting the same span object again moves
            // it instead of adding a second one.
            bcSpan = new BackgroundColorSpan(0xFFFF5C00);

            // Only the parts are styled, so the colons between them keep the view's normal
            // colours.
            spannedText.setSpan(fcSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannedText.setSpan(bcSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        setText(spannedText);
    }

    /**
     * 结束监听，不做处理
     */
    public void setOnEndListener(OnEndListener listener) {}

    /**
     * 倒计时结束监听器
     */
    public static abstract class OnEndListener {
    }
}
