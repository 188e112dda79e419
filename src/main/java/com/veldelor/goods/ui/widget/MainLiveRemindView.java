/*
 * Shows a live-stream reminder card that slides down from above, counts down, then slides back up
 * and hides. Construction with a reminder bean builds the card (live avatar, title, scene name,
 * countdown button) and starts the entry slide; when it ends the countdown starts and rewrites the
 * button text each tick. Countdown end, a button tap or a vertical swipe sets isDismissed and runs
 * the same slide in reverse, after which the view goes GONE. A button tap also opens
 * LiveHomeActivity for the reminder's scene.
 */
package com.veldelor.goods.ui.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.veldelor.goods.app.AnalyticsTracker;
import com.veldelor.goods.app.AppApplication;
import com.veldelor.goods.bean.LiveRemindBean;
import com.veldelor.goods.ui.activity.BaseActivity;
import com.veldelor.goods.live.livehome.livehome.LiveHomeActivity;
import com.veldelor.goods.ui.widget.countdown.CountDownListenerTimer;
import com.veldelor.goods.util.AndroidUtil;
import com.veldelor.goods.util.ScreenUtils;

import app.popup.NotifyShowTimes;

import anim.AnimatorStateListener;

public class MainLiveRemindView extends ShadowLayout implements View.OnClickListener {

    /**
     * Created fresh by each startCountDown and dropped by cancelCountDown.
     */
    private CountDownListenerTimer countDownTimer;

    /**
     * Multiplied by 1000 in startCountDown: a 4000 ms run with 1000 ms ticks.
     */
    private int countdownSeconds = 4;

    /**
     * Filled by String.format with the account name; %1s is a plain string conversion.
     */
    private String remindFormat = "你关注的%1s正在直播";
    /**
     * Direction flag shared by the slide and its end listener: false slides in and then starts the
     * countdown, true slides out and hides the view.
     */
    private boolean isDismissed;
    /**
     * True between the animator's start and end; startSlideAnimation refuses to start while it is
     * set.
     */
    private boolean isAnimating;
    private LiveRemindBean remindBean;
    private TextView actionButton;
    private Context context;

    private float touchStartY;
    private ValueAnimator slideAnimator;
    /**
     * Pixel distance the card sits above its resting place when hidden, computed in initView.
     */
    private int contentHeight;

    // 定义更新监听器块
    private ValueAnimator.AnimatorUpdateListener slideUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // 获取当前动画的高度值
            int height = (int) animation.getAnimatedValue();

            // 按当前动画值设置视图的纵向偏移
            setTranslationY(-height);
        }
    };

    private AnimatorStateListener animatorListener = new AnimatorStateListener() {
        @Override
        public void onAnimationEnd(Animator animation) {
            // At entry end the card is in place, so the exposure is tracked and the countdown
            // begins; at exit end it is fully above and is hidden.
            if (!isDismissed) {
                AnalyticsTracker.track("LiveNoticePV");
                startCountDown();
            } else {
                setVisibility(GONE);
            }
            // A dismissal asked for during the entry slide was refused, so that slide's end finds
            // isDismissed set and hides the view with no exit animation.
            isAnimating = false;
        }

        @Override
        public void onAnimationStart(Animator animation) {
            isAnimating = true;
        }
    };


    private CountDownListenerTimer.TickListener countDownListener = new CountDownListenerTimer.TickListener() {
        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds, truncated: 2999 ms shows 2s.
            int sec = (int) (millisUntilFinished / 1000);
            if (actionButton != null) {
                actionButton.setText("去看看(" + sec + "s)");
            }
        }

        @Override
        public void onFinish() {
            // Countdown end dismisses the same way a tap or swipe does.
            isDismissed = true;
            startSlideAnimation();
        }
    };

    /**
     * Only this constructor sets the reminder; the attribute constructors end up hidden in
     * initView.
     */
    public MainLiveRemindView(BaseActivity context, LiveRemindBean bean) {
        super(context);
        // Kept for onClick, which starts the live activity from it.
        this.context = context;
        this.remindBean = bean;
        initView();
    }

    public MainLiveRemindView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Stops the countdown first so no tick or finish runs while the exit slide plays.
     */
    private void dismiss() {
        cancelCountDown();
        isDismissed = true;
        startSlideAnimation();
    }

    /**
     * Each call builds a new ValueAnimator whose value is applied as translationY = -value: entry
     * runs contentHeight → 0, from hidden to resting, exit runs 0 → contentHeight, both over 400
     * ms with deceleration.
     */
    private void startSlideAnimation() {
        if (isAnimating) {
            return;
        }

        int startHeight = isDismissed ? 0 : contentHeight;
        int endHeight = isDismissed ? contentHeight : 0;
        slideAnimator = ValueAnimator.ofInt(startHeight, endHeight);
        slideAnimator.setInterpolator(new DecelerateInterpolator());
        slideAnimator.addUpdateListener(slideUpdateListener);
        slideAnimator.addListener(animatorListener);
        slideAnimator.setDuration(400);
        slideAnimator.start();
    }


    private void initView() {
        // Without a bean or with a scene id of 0 or below, the view hides and builds nothing, so
        // no slide or countdown starts.
        if (remindBean == null || remindBean.getSceneId() <= 0) {
            setVisibility(GONE);
            return;
        }

        // NotifyShowTimes decides whether a reminder may appear; once it allows one, a showing is
        // recorded before anything is built.
        boolean shouldShow = NotifyShowTimes.shouldShow();
        if(!shouldShow){
            setVisibility(GONE);
            return;
        }

        NotifyShowTimes.markShown();

        int defaultMargin = AndroidUtil.dpToPxInt(AppApplication.getInstance(), 12);

        setClickable(true);
        setmCornerRadius(AndroidUtil.dpToPxInt(AppApplication.getInstance(), 4));
        setmShadowColor(0x14000000);
        setmShadowLimit(defaultMargin);

        // Top margin is the status bar height less 8dp, pulling the card up from the status bar's
        // bottom edge.
        int negativeMargin = -AndroidUtil.dpToPxInt(AppApplication.getInstance(), 8);
        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        frameParams.gravity = Gravity.TOP;
        frameParams.topMargin = ScreenUtils.getStatusBarHeight(AppApplication.getInstance()) + negativeMargin;
        setLayoutParams(frameParams);

        LinearLayout contentLayout = new LinearLayout(getContext());
        contentLayout.setGravity(Gravity.CENTER_VERTICAL);
        int verticalPadding = AndroidUtil.dpToPxInt(AppApplication.getInstance(), 9);
        int horizontalPadding = AndroidUtil.dpToPxInt(AppApplication.getInstance(), 16);
        contentLayout.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        // The card row is a fixed 70dp; the 52dp avatar, weighted text column and 82×28dp button
        // are centred vertically in it.
        int itemHeight = AndroidUtil.dpToPxInt(AppApplication.getInstance(), 70);
        FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                itemHeight);
        contentLayout.setLayoutParams(contentParams);
        contentLayout.setBackground(AndroidUtil.createRoundedRectDrawable(AppApplication.getInstance(), Color.WHITE, 4, 0, Color.TRANSPARENT));

        // Fixed 52dp sizes make its posted sizing independent of measurement; setLive(true) shows
        // the badge and red placeholder.
        LiveCircleHeadView circleHead = new LiveCircleHeadView(getContext(), 52, 52);
        circleHead.setLive(true);
        circleHead.setAvatarUrl(remindBean.getAccountAvatar());
        contentLayout.addView(circleHead);

        LinearLayout textLayout = new LinearLayout(getContext());
        textLayout.setPadding(defaultMargin, 0, defaultMargin, 0);
        textLayout.setOrientation(LinearLayout.VERTICAL);

        TextView titleTextView = new TextView(getContext());
        titleTextView.setTextColor(0xFF333333);
        // Title and scene name are one line each, cut with an ellipsis at the end.
        titleTextView.setText(String.format(remindFormat, remindBean.getAccountName()));
        titleTextView.setTextSize(14);
        titleTextView.setTypeface(Typeface.DEFAULT_BOLD);
        titleTextView.setMaxLines(1);
        titleTextView.setEllipsize(TextUtils.TruncateAt.END);
        textLayout.addView(titleTextView);

        TextView priceTextView = new TextView(getContext());
        priceTextView.setTextColor(0xFF333333);
        priceTextView.setText(remindBean.getSceneName());
        priceTextView.setTextSize(12);
        priceTextView.setMaxLines(1);
        priceTextView.setEllipsize(TextUtils.TruncateAt.END);
        LinearLayout.LayoutParams priceParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        priceParams.topMargin = AndroidUtil.dpToPxInt(AppApplication.getInstance(), 4);
        textLayout.addView(priceTextView, priceParams);

        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Weight 1 gives the text column the width left between avatar and button.
        textParams.weight = 1;
        contentLayout.addView(textLayout, textParams);

        actionButton = new TextView(getContext());
        actionButton.setOnClickListener(this);
        actionButton.setGravity(Gravity.CENTER);
        actionButton.setBackground(AndroidUtil.createRoundedRectDrawable(AppApplication.getInstance(), Color.parseColor("#333333"), 24, 0, Color.TRANSPARENT));
        actionButton.setTextColor(Color.WHITE);
        // Shown until the first tick rewrites it.
        actionButton.setText("去看看(3s)");
        actionButton.setTextSize(12);
        actionButton.setTypeface(Typeface.DEFAULT_BOLD);

        int buttonWidth = AndroidUtil.dpToPxInt(AppApplication.getInstance(), 82);
        int buttonHeight = AndroidUtil.dpToPxInt(AppApplication.getInstance(), 28);
        contentLayout.addView(actionButton, new LinearLayout.LayoutParams(buttonWidth, buttonHeight));

        addView(contentLayout);

        // Distance needed to slide fully up: the card and the shadow padding above and below it.
        // With a 24dp status bar: (24 − 8) + 70 + 2 × 12 = 110dp.
        contentHeight = frameParams.topMargin + itemHeight + 2 * defaultMargin;
        // Starts fully shifted up so the entry slide moves the card down into view.
        setTranslationY(-contentHeight);

        isDismissed = false;
        startSlideAnimation();
    }

    private void startCountDown() {
        countDownTimer = new CountDownListenerTimer(countdownSeconds * 1000, 1000);
        countDownTimer.setListener(countDownListener);
        countDownTimer.start();
    }

    private void cancelCountDown() {
        // Clears the listener before cancelling and drops the reference, so repeated calls do
        // nothing and a later startCountDown makes a new timer.
        if (countDownTimer != null) {
            countDownTimer.setListener(null);
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onClick(View v) {
        // Dismissal starts before the launch, so the card slides away as the new screen opens.
        dismiss();
        if (remindBean != null) {
            AnalyticsTracker.track("LiveNoticeClick");
            Bundle param = new Bundle();
            // The scene id and entrance label travel in a Bundle under the "param" extra;
            // FLAG_ACTIVITY_NEW_TASK lets startActivity run from a context that is not an
            // Activity.
            param.putLong("sceneId", remindBean.getSceneId());
            param.putString("entrance", "首页直播消息提醒");
            Intent intent = new Intent(context, LiveHomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("param", param);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelCountDown();
        // Listeners go first because ValueAnimator.cancel calls onAnimationEnd, which would
        // otherwise start a countdown or change visibility after detachment.
        if(slideAnimator != null){
            slideAnimator.removeAllListeners();
            slideAnimator.cancel();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int actionMasked = event.getAction();
        switch (actionMasked) {
            case MotionEvent.ACTION_DOWN:
                touchStartY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                float touchEndY = event.getY();
                // A vertical move over 10 pixels between down and up, in either direction, counts
                // as a swipe and dismisses; smaller moves pass as a normal touch, and super
                // receives every event.
                float deltaY = Math.abs(touchStartY - touchEndY);
                if (deltaY > 10) {
                    cancelCountDown();
                    isDismissed = true;
                    startSlideAnimation();
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    public MainLiveRemindView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }
}
