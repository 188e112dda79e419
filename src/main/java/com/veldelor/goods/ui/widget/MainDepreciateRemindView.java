/*
 * Builds, in code, a top banner card for a product whose price dropped, with the product image, a
 * title, the drop amount and a countdown button. When created with a bean, it first asks
 * RemindManager whether a reminder may show, records the showing, places itself fully above the
 * screen and slides down. When the slide-in ends, it tracks the showing, marks the product as
 * shown and starts a six-second countdown on the button. The countdown ending, a tap on the button
 * or a vertical swipe sets dismissed and slides the card back up, and the card is then hidden.
 */
package com.veldelor.goods.ui.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppApplication;
import com.veldelor.goods.app.AppGlobals;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.app.AppTracker;
import com.veldelor.goods.bean.DepreciateRemindBean;
import com.veldelor.goods.ui.activity.BaseActivity;
import com.veldelor.goods.ui.manager.RemindManager;
import com.veldelor.goods.ui.widget.countdown.CountDownListenerTimer;
import com.veldelor.goods.util.DisplayUtil;
import com.veldelor.goods.util.ImageLoader;
import com.veldelor.goods.util.WebRouter;
import com.veldelor.goods.util.ScreenUtil;

import com.veldelor.goods.ui.SimpleAnimatorListener;

import remind.DepreciateRemindStore;

public class MainDepreciateRemindView extends ShadowLayout implements View.OnClickListener{
    private Context appContext;
    private TextView actionButton;

    /**
     * Sets both the timer length, 6 × 1000 = 6000 ms, and the button's starting text, so the two
     * agree.
     */
    private int countdownSeconds = 6;
    private String title = "你加购的商品调价啦";
    private String subTitle = "比加购时直降";

    private CountDownListenerTimer countDownTimer;
    private DepreciateRemindBean bean;
    /**
     * Distance in pixels between the card's resting place and fully off the top; it is applied
     * negated as translationY.
     */
    private int slideDistance;
    private ValueAnimator slideAnimator;
    private float touchStartY;

    /**
     * Chooses the slide direction in animateSlide: false slides the card in and true slides it
     * out. onAnimationEnd reads it to decide between hiding the card and starting the countdown.
     */
    private boolean dismissed;
    /**
     * Set by animationListener at start and end; while it is true, animateSlide returns at once. A
     * dismiss during the slide-in therefore only sets dismissed, and the end of the slide-in then
     * hides the card directly, with no slide-out.
     */
    private boolean animating;

    public MainDepreciateRemindView(BaseActivity context, DepreciateRemindBean bean) {
        super(context);
        appContext = context.getApplicationContext();
        this.bean = bean;
        buildLayout();
    }

    /**
     * Instances inflated from XML have no bean, so buildLayout hides them at once.
     */
    public MainDepreciateRemindView(Context context, AttributeSet attrs) {
        super(context, attrs);
        buildLayout();
    }

    public MainDepreciateRemindView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        buildLayout();
    }

    /**
     * Cancelling the countdown first keeps the timer's onFinish from starting a second slide.
     */
    private void dismiss() {
        cancelCountDown();
        dismissed = true;
        animateSlide();
    }

    private void animateSlide() {
        if (animating)
            return;
        boolean show = dismissed;
        // With dismissed false, the value runs from slideDistance down to 0, which moves
        // translationY from -slideDistance to 0. With dismissed true, it runs the other way and
        // the card leaves upward.
        slideAnimator = ValueAnimator.ofInt(show ? 0 : slideDistance, show ? slideDistance : 0);
        slideAnimator.setInterpolator(new DecelerateInterpolator());
        slideAnimator.addUpdateListener(slideUpdateListener);
        slideAnimator.addListener(animationListener);
        slideAnimator.setDuration(400);
        slideAnimator.start();
    }


    private ValueAnimator.AnimatorUpdateListener slideUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // Negated so that a value equal to slideDistance puts the card fully above its resting
            // place.
            int value = (int) animation.getAnimatedValue();
            setTranslationY(-value);
        }
    };

    private SimpleAnimatorListener animationListener = new SimpleAnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
            animating = true;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // The showing is tracked and the countdown started only after a finished slide-in, so
            // the six seconds count from when the card is fully in view.
            if (dismissed) {
                setVisibility(GONE);
            } else {
                if(bean != null){
                    AppTracker.trackDepreciateRemindShow(bean.getProductId());
                    DepreciateRemindStore.getInstance().markShown(bean.getProductId(), null);
                }
                startCountDown();
            }
            animating = false;
        }
    };

    private void buildLayout() {
        if (bean == null) {
            setVisibility(GONE);
            return;
        }
        // A reminder the manager refuses stays hidden; one that passes is counted through
        // recordShow before any view is built.
        if(!RemindManager.shouldShow()){
            setVisibility(GONE);
            return;
        }
        RemindManager.recordShow();
        int imgSize = DisplayUtil.dpToPx(AppApplication.getInstance(), 58);
        int xPadding = DisplayUtil.dpToPx(AppApplication.getInstance(), 12);
        int textColumnPadding = DisplayUtil.dpToPx(AppApplication.getInstance(), 10);
        int endPadding = DisplayUtil.dpToPx(AppApplication.getInstance(), 16);
        int rad = DisplayUtil.dpToPx(AppApplication.getInstance(), 4);
        int dropPricePadding = DisplayUtil.dpToPx(AppApplication.getInstance(), 2);
        int negativeMargin = DisplayUtil.dpToPx(AppApplication.getInstance(), 8);

        // Being clickable makes super.onTouchEvent claim the down event, so this view also
        // receives the up event that onTouchEvent checks for a swipe.
        setClickable(true);
        setmCornerRadius(rad);
        setmShadowColor(0x14000000);
        setmShadowLimit(xPadding);

        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        p.gravity = Gravity.TOP;
        // Pulls the card 8dp up into the status bar; a 24dp status bar gives a 16dp top margin.
        int topMargin = ScreenUtil.getStatusBarHeight(AppApplication.getInstance()) - negativeMargin;
        p.topMargin = topMargin;
        setLayoutParams(p);

        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        linearLayout.setPadding(xPadding, 0, endPadding, 0);
        int height = DisplayUtil.dpToPx(AppApplication.getInstance(), 70);
        FrameLayout.LayoutParams heightParam = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
        linearLayout.setLayoutParams(heightParam);
        Drawable background = DisplayUtil.createRoundDrawable(AppApplication.getInstance(),
                0xFFFFFFFF, 4f, 0f, Color.TRANSPARENT);
        linearLayout.setBackground(background);

        FreeRoundImageView roundImageView = new FreeRoundImageView(getContext());
        roundImageView.setRadius(rad);
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(imgSize, imgSize);
        linearLayout.addView(roundImageView, imageParams);
        ImageLoader.loadUrl(AppGlobals.baseConfig.getImageUrlMin(bean.getImage()), roundImageView);

        LinearLayout textColumn = new LinearLayout(getContext());
        textColumn.setPadding(textColumnPadding, 0, textColumnPadding, 0);
        textColumn.setOrientation(LinearLayout.VERTICAL);

        TextView titleView = new TextView(getContext());
        titleView.setTextColor(0xFF333333);
        titleView.setText(title);
        titleView.setTextSize(14);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setMaxLines(1);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        textColumn.addView(titleView);

        LinearLayout priceRow = new LinearLayout(getContext());
        TextView tipView = new TextView(getContext());
        int priceColor = getResources().getColor(R.color.c_F9533E);
        tipView.setTextColor(0xFF333333);
        String tip = subTitle;
        SpannableString spannableString = new SpannableString(tip);
        // Styles from index 4 to the end of subTitle, so subTitle needs at least four characters.
        // With the six-character default, the last two characters are bold and price-colored.
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 4, tip.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(priceColor), 4, tip.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        tipView.setText(spannableString);
        tipView.setTextSize(12);
        priceRow.addView(tipView);

        TextView dropPriceView = new TextView(getContext());
        dropPriceView.setTextColor(priceColor);
        dropPriceView.setText("¥" + bean.getDropPrice());
        dropPriceView.setTextSize(14);
        dropPriceView.setTypeface(Typeface.DEFAULT_BOLD);
        dropPriceView.setPadding(dropPricePadding, 0, 0, 0);
        priceRow.addView(dropPriceView);
        LinearLayout.LayoutParams priceRowParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        priceRowParams.topMargin = rad;
        textColumn.addView(priceRow, priceRowParams);

        LinearLayout.LayoutParams textColumnParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Weight 1 lets the text column take the width left between the image and the button.
        textColumnParams.weight = 1;
        linearLayout.addView(textColumn, textColumnParams);

        actionButton = new TextView(getContext());
        actionButton.setOnClickListener(this);
        actionButton.setGravity(Gravity.CENTER);
        actionButton.setBackground(DisplayUtil.createRoundDrawable(AppApplication.getInstance(), priceColor, 24, 0f, Color.TRANSPARENT));
        actionButton.setTextColor(0xFFFFFFFF);
        // Starts at the full countdown; ticks overwrite this text once the slide-in ends.
        actionButton.setText("去看看(" + countdownSeconds + "s)");
        actionButton.setTextSize(12);
        actionButton.setTypeface(Typeface.DEFAULT_BOLD);
        int actionSize = DisplayUtil.dpToPx(AppApplication.getInstance(), 82);
        int actionHeight = DisplayUtil.dpToPx(AppApplication.getInstance(), 28);
        linearLayout.addView(actionButton, new LinearLayout.LayoutParams(actionSize, actionHeight));
        addView(linearLayout);

        // This is how far the banner must travel to be fully above the screen: the card and the
        // shadow padding above and below it. For example, a 24dp status bar gives
        // 16 + 70 + 2 * 12 = 110dp.
        slideDistance = topMargin + height + 2 * xPadding;
        // Starting fully above the screen with dismissed false makes animateSlide slide the card
        // down into place.
        setTranslationY(-slideDistance);
        dismissed = false;
        animateSlide();
    }

    private void startCountDown() {
        // Ticks every 1000 ms over countdownSeconds seconds; tickListener updates the button on
        // each tick and slides the card out when the timer finishes.
        countDownTimer = new CountDownListenerTimer(countdownSeconds*1000, 1000);
        countDownTimer.setListener(tickListener);
        countDownTimer.start();
    }

    private void cancelCountDown(){
        // Clears the listener before cancelling so no late tick or finish reaches the view, and
        // nulls the timer so repeated calls do nothing.
        if (countDownTimer != null) {
            countDownTimer.setListener(null);
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    private CountDownListenerTimer.TickListener tickListener = new CountDownListenerTimer.TickListener() {
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 5,999 ms left shows as 5s.
            int time = (int) (millisUntilFinished / 1000);
            if (null != actionButton) {
                actionButton.setText("去看看(" + time + "s)");
            }
        }

        @Override
        public void onFinish() {
            // The timer has already ended, so nothing needs cancelling before the slide-out.
            dismissed = true;
            animateSlide();
        }
    };


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only actionButton has this listener. A click slides the card out and opens the product
        // on the current top activity.
        dismiss();
        if (bean != null) {
            AppTracker.trackDepreciateRemindClick(bean.getProductId());
            WebRouter.INSTANCE.openProductDetail(AppManager.getInstance().getTopActivity(), "" + bean.getProductId());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelCountDown();
        // Listeners are removed before cancel because cancelling a running animator fires
        // onAnimationEnd, which would otherwise start a countdown or hide the view after it is
        // detached.
        if (slideAnimator != null) {
            slideAnimator.removeAllListeners();
            slideAnimator.cancel();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStartY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                float y = event.getY();
                // A vertical move of more than 10px in either direction between down and up counts
                // as a swipe and dismisses the card; the event still goes to super afterwards.
                if (Math.abs(touchStartY - y) > 10) {
                    cancelCountDown();
                    dismissed = true;
                    animateSlide();
                }
                break;
        }
        return super.onTouchEvent(event);
    }
}
