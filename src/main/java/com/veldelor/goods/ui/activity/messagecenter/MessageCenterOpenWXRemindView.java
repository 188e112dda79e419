/*
 * A banner asking the user to turn on WeChat notifications, hidden until setWechatNotifyOpened
 * decides its visibility. It stays visible only while notifications are off and todayShown is
 * false; todayShown becomes true when the cache key "openWXNotification" already holds today's
 * date string or when the user closes the banner. The cache read and write run through ThreadUtils
 * off the main thread. After the read, the last value given to setWechatNotifyOpened is applied
 * again on the main thread, so an early call is corrected.
 */
package com.veldelor.goods.ui.activity.messagecenter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppTracker;
import com.veldelor.goods.cache.CacheManager;
import com.veldelor.goods.util.DisplayUtil;
import com.veldelor.goods.util.ThreadUtils;
import com.veldelor.goods.util.DateUtil;

/**
 * 开启微信提醒的view
 */
public class MessageCenterOpenWXRemindView extends FrameLayout implements View.OnClickListener {
    private ImageView closeIcon;
    private TextView titleText;
    private TextView openButton;

    private VisibleChangedListener visibleListener;
    /**
     * Volatile because the background cache check writes it while the main thread reads it; after
     * construction it is only ever set to true.
     */
    private volatile boolean todayShown;
    // Last value passed to setWechatNotifyOpened; touched on the main thread only.
    private Boolean notifyOpened;

    public MessageCenterOpenWXRemindView(Context context) {
        this(context, null);
    }

    public MessageCenterOpenWXRemindView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageCenterOpenWXRemindView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        todayShown = false;
        setupViews(context);
    }


    /**
     * Example: a setWechatNotifyOpened(false) that lands before the check shows the banner; if the
     * cache then holds today's date, the re-apply hides it. If setWechatNotifyOpened was never
     * called, notifyOpened is null and nothing is re-applied.
     */
    private void scheduleStatusCheck() {
        ThreadUtils.execute(() -> {
            checkShownToday();
            new Handler(Looper.getMainLooper()).post(() -> {
                if (notifyOpened != null) setWechatNotifyOpened(notifyOpened);
            });
        });
    }

    /**
     * Only the cache write runs here; onClick has already set todayShown on the main thread.
     */
    private void scheduleMarkShown() {
        ThreadUtils.execute(() -> markShownToday());
    }

    /**
     * Starts hidden; setWechatNotifyOpened shows it.
     */
    private void setupViews(Context context) {
        // 默认隐藏
        setVisibility(View.GONE);

        // 注入View
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_open_wx_remind, null);
        // Inflated with no parent, so the layout root's own layout_ attributes are not applied
        // when it is added here.
        this.addView(rootView);

        // 获取控件
        closeIcon = (ImageView) rootView.findViewById(R.id.iv_back);
        closeIcon.setOnClickListener(this);

        titleText = (TextView) rootView.findViewById(R.id.titleText);

        openButton = (TextView) rootView.findViewById(R.id.openButton);
        openButton.setOnClickListener(this);
        // 设置圆角背景
        GradientDrawable roundDrawable = DisplayUtil.createRoundDrawable(context, Color.BLACK, 14, 0, Color.TRANSPARENT);
        this.openButton.setBackground(roundDrawable);

        // 设置显示文本
        titleText.setText(Html.fromHtml("开启<font color='#BD281E'>微信通知</font>" +
                "，便捷获取最新动态"));

        // The cache check begins as soon as the view is constructed.
        scheduleStatusCheck();
    }

    private void checkShownToday() {
        String todayStr = getTodayStr();
        String lastShowStr = CacheManager.getInstance().getString("openWXNotification");
        boolean hasChecked = TextUtils.equals(lastShowStr, todayStr);
        // Only a non-empty stored value equal to today's string sets the flag; a mismatch leaves
        // it unchanged rather than clearing it.
        if (hasChecked && !TextUtils.isEmpty(lastShowStr)) todayShown = true;
    }

    private void markShownToday() {
        String todayStr = getTodayStr();
        CacheManager.getInstance().putString("openWXNotification", todayStr);
        todayShown = true;
    }

    /**
     * The stored marker and the check both come from this, so they match only while formatDate
     * returns the same text for the saved day and for now.
     */
    private String getTodayStr() {
        return DateUtil.formatDate(System.currentTimeMillis());
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                setVisibility(GONE);
                // Set at once, so a setWechatNotifyOpened call that arrives before the background
                // write finishes still keeps the banner hidden.
                todayShown = true;

                scheduleMarkShown();

                if (null != visibleListener) visibleListener.onVisibleChanged(false);
                break;
            case R.id.openButton:
                // Only records the event; the banner's visibility does not change here.
                AppTracker.trackEvent("WeChatOpen");
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Shown while WeChat notifications are off and the reminder was not closed today; the
     * listener hears the new visibility.
     */
    public void setWechatNotifyOpened(boolean opened) {
        // Remembered so scheduleStatusCheck can re-apply the latest state after its cache read.
        notifyOpened = opened;
        // E.g. opened false and not closed today gives VISIBLE; opened true, or closed today,
        // gives GONE.
        boolean visible = !opened && !todayShown;
        setVisibility(visible ? VISIBLE : GONE);
        // The listener is notified on every call, even when visibility did not change.
        if (null != visibleListener) visibleListener.onVisibleChanged(visible);
    }

    public void setOnVisibleChangedListener(VisibleChangedListener listener) {
        this.visibleListener = listener;
    }

    public interface VisibleChangedListener {
        void onVisibleChanged(boolean visible);
    }
}
