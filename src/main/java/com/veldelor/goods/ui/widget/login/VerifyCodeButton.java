/*
 * Text button that asks its listener for a verification code and then counts down before another
 * request is allowed. Countdown ticks are Handler messages processed by handleMessage. The first
 * tick records and caches the start time and moves state to 1, and every tick recomputes the
 * remaining seconds from that start time and reschedules itself until none remain. When a key
 * suffix attribute is set, the start time is saved through CacheManager, so a new button with the
 * same suffix resumes an unexpired countdown at construction. Tapping only notifies the listener;
 * the caller starts the countdown with startCountdown.
 */
package com.veldelor.goods.ui.widget.login;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.veldelor.goods.R;
import com.veldelor.goods.cache.CacheKeys;
import com.veldelor.goods.cache.CacheManager;

import task.BackgroundTask;
import task.BackgroundTask2;

/**
 * 获取验证码按钮
 */
public class VerifyCodeButton extends AppCompatTextView implements View.OnClickListener, Handler.Callback {

    public interface OnVerifyCodeListener {
        void onVerifyCodeRequested();
    }

    private OnVerifyCodeListener verifyCodeListener;

    /**
     * Handler(Callback) delivers messages to handleMessage on the looper of the thread that
     * constructs the view.
     */
    private Handler handler = new Handler(this);//计时器运行

    private static final int normalColor = Color.parseColor("#1F665E");
    private static final int disabledColor = Color.parseColor("#331F665E");
    private int state = 0;//获取验证码按钮状态--0：可发送，1：正在计时
    private int countdownSeconds = 60;//计时时长
    private String getCodeText = "获取验证码";
    private String resendText = "重获验证码";

    private long startTime;//开始计时的时刻(毫秒)
    private long remainSeconds;//剩余的秒数
    private String cacheKeySuffix;//缓存key的后缀
    /**
     * Set by the caller through setIsClickSend; while it is false the button stays disabled.
     */
    private boolean clickSend = false;

    public VerifyCodeButton(Context context) {
        this(context, null);
    }

    public VerifyCodeButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerifyCodeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context, attrs);
    }

    /**
     * 配置
     */
    private void initView(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VerifyCodeButton);
        countdownSeconds = typedArray.getInt(0, 60);
        cacheKeySuffix = typedArray.getString(1);
        typedArray.recycle();

        remainSeconds = countdownSeconds;

        setGravity(Gravity.CENTER);
        setOnClickListener(this);
        updateState();

        setTextSize(12);
        setText(getCodeText);

        restoreCountdown();
    }

    private String getCacheKey() {
        // No suffix means no key, so nothing is cached or restored.
        return TextUtils.isEmpty(cacheKeySuffix) ? null : CacheKeys.getCacheKey("verifyCodeKey_%1$s", cacheKeySuffix);
    }

    /**
     * 如果未过期则恢复计时
     */
    private void restoreCountdown() {
        final String key = getCacheKey();
        if (TextUtils.isEmpty(key)) return;
        new BackgroundTask(new BackgroundTask2() {

            long cachedTime = 0;

            @Override
            public boolean exe() {
                try {
                    String startTimeStr = CacheManager.getInstance().getString(key);
                    // exe fails when the entry is missing or not a number, and onExeFinish then
                    // does nothing.
                    if (TextUtils.isEmpty(startTimeStr)) return false;
                    cachedTime = Long.parseLong(startTimeStr);
                } catch (Exception e) {
                    return false;
                }
                return true;
            }

            @Override
            public void onExeFinish(boolean successful) {

                if (cachedTime > 0 && successful) {
                    long secondsSpan = (System.currentTimeMillis() - cachedTime) / 1000;
                    // Example with a 60 s countdown: a start 45 s ago resumes with 15 s left,
                    // while one 61 s ago is ignored.
                    if (secondsSpan > countdownSeconds) return;
                    startTime = cachedTime;
                    startCountdown();
                }
            }
        }).execute();
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        // Any listener passed in is replaced by this, so clicks always reach onClick.
        super.setOnClickListener(this);
    }

    /**
     * 更新按钮状态
     */
    private void updateState() {
        // Enabled only when the caller allows sending and no countdown runs.
        if (!clickSend || state != 0) {
            setEnabled(false);
            setTextColor(disabledColor);
        } else {
            setEnabled(true);
            setTextColor(normalColor);
        }
    }

    @Override
    public void onClick(View v) {
        // A tap asks for a code only while no countdown runs.
        if (state == 0 && verifyCodeListener != null) {
            verifyCodeListener.onVerifyCodeRequested();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Countdown over: fields and text are reset, and updateState then disables the button
        // again if clickSend is false. The cached start time stays but is ignored once expired.
        if (remainSeconds <= 0) {
            setTextColor(normalColor);
            setText(resendText);
            setEnabled(true);
            remainSeconds = countdownSeconds;
            startTime = 0;
            state = 0;
            updateState();
            return false;
        }

        if (state == 0) {
            startTime = startTime <= 0 ? System.currentTimeMillis() : startTime;//如果未开始就开始计时
            // Stored under the key so a button recreated with the same suffix resumes the count.
            if (getCacheKey() != null) CacheManager.getInstance().putString(getCacheKey(), String.valueOf(startTime));
            state = 1;
            setTextColor(disabledColor);
            setEnabled(false);
        }

        // Derived from wall-clock time, not tick count: with 60 s and 10.4 s elapsed it shows 50
        // s, and the 500 ms delay keeps each second visible.
        remainSeconds = countdownSeconds - (System.currentTimeMillis() - startTime) / 1000;//根据开始时刻计算剩余时间
        setText(resendText + " " + remainSeconds + "s");
        handler.sendEmptyMessageDelayed(0, 500);

        return false;
    }

    /**
     * 开始计时
     */
    public void startCountdown() {
        // Ignored while a countdown runs.
        if (state == 1) {
            return;
        }
        handler.sendEmptyMessage(0);
    }

    public void setIsClickSend(boolean clickSend) {
        this.clickSend = clickSend;
        updateState();
    }

    public void setOnVerifyCodeListener(OnVerifyCodeListener listener) {
        this.verifyCodeListener = listener;
    }
}
