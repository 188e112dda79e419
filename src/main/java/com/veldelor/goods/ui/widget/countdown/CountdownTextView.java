/*
 * A text view that owns no timer of its own. Each refresh, whether it comes through Refreshable or
 * an UpdateTimeListener update, recomputes the seconds left from a CountdownTime source and that
 * source's update timestamp. While time remains, the view shows the start text, the formatted time
 * and the end text, optionally wrapped in font-colour and bold HTML that is parsed for display.
 * Once the time is gone, it either hides itself or shows the overtime text and hides the two side
 * views. From then on, the end listener is called on every second refresh until it returns false.
 */
package com.veldelor.goods.ui.widget.countdown;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.veldelor.goods.util.DateTimeUtils;

import countdown.CountdownTime;
import countdown.Refreshable;

/**
 * 倒计时类
 */

public class CountdownTextView extends AppCompatTextView implements Refreshable, UpdateTimeListener {

    public CountdownTextView(Context context) {
        super(context);
    }

    public CountdownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountdownTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private CountdownTime timeSource;
    private String startText;
    private int timeTextType;
    private String timeColor;
    private String endText;
    private boolean timeBig;
    private String overtimeText;
    private View firstView;
    private View secondView;
    /**
     * While this is true, formatTime uses the colon format and ignores timeTextType.
     */
    private boolean useCommonText = true;

    /**
     * 设置剩余时间
     *
     * @param timeSource 倒计时提供者
     */
    public void setTime(CountdownTime timeSource) {
        this.timeSource = timeSource;
    }

    /**
     * Holds the remaining seconds last worked out by refresh, and keeps that value while
     * timeSource is null.
     */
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
    }

    public void setTimeTextType(int timeTextType) {
        this.timeTextType = timeTextType;
    }

    public void setTimeColor(String timeColor) {
        this.timeColor = timeColor;
    }

    public void setTimeBig(boolean timeBig) {
        this.timeBig = timeBig;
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

    /**
     * 设置全局共用的文字显示
     *
     * @param isUse 是否使用共用格式
     */
    public void setUseCommonCountdownText(boolean isUse) {
        this.useCommonText = isUse;
    }

    /**
     * 超时后每刷新两次回调一次结束监听
     */
    private int tickCount = 0;

    /**
     * Views beside the countdown that are hidden with it once the time runs out.
     */
    public void setSideViews(View firstView, View secondView) {
        this.firstView = firstView;
        this.secondView = secondView;
    }

    @Override
    public void onUpdate() {
        refresh();
    }

    @Override
    public void refresh() {
        if (timeSource != null) {
            // The seconds left are the source's value minus the whole seconds elapsed since its
            // update time. With getTime() at 100 and an update 30500 ms ago, 30500 / 1000 is 30,
            // so time becomes 70.
            time = timeSource.getTime() - (System.currentTimeMillis() - timeSource.getUpdateTime()) / 1000;
        }
        // Without a source the view counts as expired, even if time is still positive from an
        // earlier source.
        if (timeSource != null && time > 0) {
            setVisibility(VISIBLE);
            String timeString = formatTime(timeTextType, time);
            if (!TextUtils.isEmpty(startText)) {
                timeString = startText + timeString;
            }
            if (!TextUtils.isEmpty(endText)) {
                timeString = timeString + endText;
            }
            setText(applyHtml(timeString));
            // Returning here keeps the end listener from running while time remains.
            return;
        } else {
            // A null overtimeText hides the view. An empty one clears the text but leaves the view
            // visible.
            if (overtimeText == null) {
                setVisibility(GONE);
            } else {
                setText(overtimeText);
                if (firstView != null) {
                    firstView.setVisibility(View.GONE);
                }
                if (secondView != null) {
                    secondView.setVisibility(View.GONE);
                }
            }
        }
        if (onEndListener != null && onEndListener.active) {
            // tickCount alternates between 0 and 1, so onEnd runs on the second, fourth, sixth
            // expired refresh and so on. A false return from onEnd sets active to false and stops
            // all later calls.
            if (tickCount == 1) {
                tickCount = 0;
                onEndListener.active = onEndListener.onEnd();
            } else {
                tickCount++;
            }
        }
    }

    private String formatTime(int textType, long time) {
        String timeString = "";
        if (useCommonText) {
            timeString = DateTimeUtils.formatDurationColon(time);
        } else {
            // A textType outside 0 to 6 leaves timeString empty, so only the start text, the end
            // text and any wrapping tags remain.
            switch (textType) {
                case 0:
                    timeString = DateTimeUtils.formatDurationColon(time);
                    break;
                case 1:
                    timeString = DateTimeUtils.formatDurationChinese(time);
                    break;
                case 2:
                    timeString = DateTimeUtils.formatDurationCn(time);
                    break;
                case 3:
                    timeString = DateTimeUtils.formatDurationShort(time);
                    break;
                case 4:
                    timeString = DateTimeUtils.formatDurationSpaced(time);
                    break;
                case 5:
                    timeString = DateTimeUtils.formatDurationDhms(time);
                    break;
                case 6:
                    timeString = DateTimeUtils.formatDurationFull(time);
                    break;
                default:
                    break;
            }
        }
        if (!TextUtils.isEmpty(timeColor)) {
            timeString = "<font color='" + timeColor + "'>" + timeString + "</font>";
        }
        if (timeBig) {
            // The bold tag wraps outside the font tag, giving <b><font
            // color='...'>12:30</font></b> when both options are set.
            timeString = "<b>" + timeString + "</b>";
        }
        return timeString;
    }

    private CharSequence applyHtml(String charSequence) {
        CharSequence html = charSequence;
        // Parsing happens only when timeColor or timeBig is set. If parsing throws, the raw
        // string is shown.
        if (!TextUtils.isEmpty(charSequence) && (!TextUtils.isEmpty(timeColor) || timeBig)) {
            try {
                html = Html.fromHtml(charSequence);
            } catch (Exception e) {
            }
        }
        return html;
    }

    /**
     * 设置结束监听
     *
     * @param listener 监听器
     */
    public void setOnEndListener(OnEndListener listener) {
        onEndListener = listener;
    }

    /**
     * 倒计时结束监听器
     */
    public static abstract class OnEndListener {
        /**
         * 是否可运行
         */
        public boolean active = true;

        /**
         * 剩余时间耗尽后随刷新周期性调用
         *
         * @return 是否继续回调
         */
        public abstract boolean onEnd();
    }

    /**
     * This stays null until setOnEndListener is called, and refresh skips the end callbacks while
     * it is null.
     */
    private OnEndListener onEndListener;
}
