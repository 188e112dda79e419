/*
 * Draws two concentric colored circles of minSize, centered in a maxSize square, and pulses the
 * back circle. Its scale goes from 1 up to maxSize / minSize and back, repeating forever. The
 * views and the animator set are all built once in readAttributes from the styled attributes.
 * Nothing moves until startAnimation is called, and stopAnimation cancels and ends the set.
 */
package com.veldelor.goods.ui.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.veldelor.goods.R;

public class BreathCircleView extends FrameLayout {

    private int minSize;
    private int maxSize;
    private int startColor;
    private int endColor;
    private int duration;

    private View startCircle;
    private View endCircle;
    private AnimatorSet animatorSet;

    public BreathCircleView(Context context) {
        this(context, null);
    }

    public BreathCircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BreathCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {

        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.BreathCircleView);
        // Attribute indices within BreathCircleView: 1 min size, 3 max size, 0 start color, 2 end
        // color, 4 duration in ms. Sizes default to 1 px, colors to 0 and the duration to 2000.
        minSize = (int) arr.getDimension(1, 1);
        maxSize = (int) arr.getDimension(3, 1);
        startColor = arr.getColor(0, 0);
        endColor = arr.getColor(2, 0);
        duration = arr.getInt(4, 2000);
        arr.recycle();

        FrameLayout container = new FrameLayout(context);
        // The container is maxSize square, so the growing circle has room to reach its full size.
        container.setLayoutParams(new LayoutParams(maxSize, maxSize));
        addView(container);

        startCircle = new View(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(minSize, minSize);
        layoutParams.gravity = Gravity.CENTER;
        startCircle.setLayoutParams(layoutParams);
        GradientDrawable startCircleDrawable = new GradientDrawable();
        startCircleDrawable.setShape(GradientDrawable.OVAL);
        startCircleDrawable.setColor(startColor);
        startCircle.setBackground(startCircleDrawable);

        endCircle = new View(context);
        layoutParams = new FrameLayout.LayoutParams(minSize, minSize);
        layoutParams.gravity = Gravity.CENTER;
        endCircle.setLayoutParams(layoutParams);
        GradientDrawable endCircleDrawable = new GradientDrawable();
        endCircleDrawable.setShape(GradientDrawable.OVAL);
        endCircleDrawable.setColor(endColor);
        endCircle.setBackground(endCircleDrawable);

        // endCircle is added first so it is drawn beneath startCircle, which stays at minSize and
        // covers the center of the pulse.
        container.addView(endCircle);
        container.addView(startCircle);

        animatorSet = new AnimatorSet();
        // The scale that grows minSize to maxSize: a 40 px minimum and a 120 px maximum give 3.0.
        float val = maxSize / (minSize * 1f);

        // Keyframes 1 → val → 1 over one duration, so each repeat is a full grow-and-shrink cycle.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(endCircle, "scaleX", 1, val, 1);
        scaleX.setDuration(duration);
        scaleX.setRepeatCount(ValueAnimator.INFINITE);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(endCircle, "scaleY", 1, val, 1);
        scaleY.setDuration(duration);
        scaleY.setRepeatCount(ValueAnimator.INFINITE);

        animatorSet.playTogether(scaleX, scaleY);

    }


    public void stopAnimation() {
        if (animatorSet == null) {
            return;
        }
        animatorSet.cancel();
        animatorSet.end();
    }

    public void startAnimation() {
        if (animatorSet == null) {
            return;
        }
        animatorSet.start();
    }
}
