/*
 * Draws a product image tag: a single-line white bold label with a pulsing dot at the corner that
 * tagStyle selects. 0x1001 puts the dot bottom right, 0x1002 bottom left and 0x1003 top right.
 * After the first layout, an AnimatorSet is built that scales the ring forever. It starts at once
 * when autoStart is set; otherwise it waits for startAnimation and first slides the label in from
 * the side. The dot container stays hidden until the set actually starts. Detaching cancels the
 * set, and reattaching restarts it if it had been started before.
 */
package com.veldelor.goods.ui.activity.productDetail;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.util.DisplayUtil;

import anim.AnimatorListener;

public class ProductImgTagView extends FrameLayout {

    private TextView tagText;
    private FrameLayout ringContainer;
    private View ringView;
    private int tagStyle = 4097;
    private AnimatorSet animatorSet;

    /**
     * Set only by startAnimation. onAttachedToWindow checks it to decide whether to restart a
     * cancelled set.
     */
    private boolean animationStarted;
    /**
     * Read only inside the first global-layout callback, so it must be set before the view is
     * first laid out to have any effect.
     */
    private boolean autoStart;

    public ProductImgTagView(Context context) {
        super(context);
        setupViews(null);
    }

    public ProductImgTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews(attrs);
    }

    public ProductImgTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupViews(attrs);
    }

    private void setupViews(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ProductTag);
            if (typedArray != null) {
                // When the attribute is absent the default is 4097, which equals 0x1001. Without
                // attrs at all, tagStyle keeps its 4097 field default.
                tagStyle = typedArray.getInt(0, 4097);
                typedArray.recycle();
            }
        }

        int size4 = DisplayUtil.dp2px(getContext(), 4);
        int size6 = DisplayUtil.dp2px(getContext(), 6);
        int size10 = DisplayUtil.dp2px(getContext(), 10);
        int size12 = DisplayUtil.dp2px(getContext(), 12);
        int size14 = DisplayUtil.dp2px(getContext(), 14);


        tagText = new TextView(getContext());
        tagText.setMaxLines(1);
        tagText.setSingleLine(true);
        tagText.setEllipsize(TextUtils.TruncateAt.END);
        // 0x1001 gets the translucent black background; every other style gets the red one.
        tagText.setBackgroundResource(tagStyle == 0x1001 ? R.drawable.rect_black_alpha_24 : R.drawable.rect_red_24);

        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tagText.setTextSize(12);
        tagText.setTypeface(Typeface.DEFAULT_BOLD);
        tagText.setTextColor(Color.WHITE);
        tagText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.list_icon_inavtive_white, 0, 0, 0);
        tagText.setCompoundDrawablePadding(size4);
        tagText.setPadding(size6, 0, size10, 0);


        //圆点
        ringContainer = new FrameLayout(getContext());
        ringContainer.setVisibility(GONE);
        // The 14dp container holds a 4dp ring and a 4dp dot, both centered. The ring's 3.5x scale
        // peak gives 4 × 3.5 = 14dp, exactly the container size.
        LayoutParams ringLayoutParams = new LayoutParams(size14, size14);
        ringView = new View(getContext());
        ringView.setBackgroundResource(R.drawable.tag_dot_ring);
        LayoutParams ringViewParams = new LayoutParams(size4, size4);
        ringViewParams.gravity = Gravity.CENTER;
        ringView.setLayoutParams(ringViewParams);

        View dotView = new View(getContext());
        dotView.setBackgroundResource(R.drawable.tag_dot_solid);
        LayoutParams dotViewParams = new LayoutParams(size4, size4);
        dotViewParams.gravity = Gravity.CENTER;
        dotView.setLayoutParams(dotViewParams);

        ringContainer.addView(ringView);
        ringContainer.addView(dotView);

        // Any other style value adds no margins and leaves the dot at the FrameLayout default
        // gravity.
        switch (tagStyle) {
            case 0x1001:
                layoutParams.rightMargin = size12;
                layoutParams.bottomMargin = size12;
                ringLayoutParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                break;
            case 0x1002:
                layoutParams.leftMargin = size12;
                layoutParams.bottomMargin = size12;
                ringLayoutParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
                break;
            case 0x1003:
                layoutParams.rightMargin = size12;
                layoutParams.topMargin = size12;
                ringLayoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
                break;
        }


        addView(tagText, layoutParams);
        addView(ringContainer, ringLayoutParams);

        tagText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself so the set is built only once, on the first layout
                // when the label width is known.
                tagText.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                animatorSet = new AnimatorSet();
                animatorSet.addListener(animatorListener);

                ObjectAnimator ringAnimX = ObjectAnimator.ofFloat(ringView, "scaleX", 1.0f, 3.5f, 1.0f);
                ringAnimX.setDuration(2000);
                ringAnimX.setRepeatCount(ValueAnimator.INFINITE);

                ObjectAnimator ringAnimY = ObjectAnimator.ofFloat(ringView, "scaleY", 1.0f, 3.5f, 1.0f);
                ringAnimY.setDuration(2000);
                ringAnimY.setRepeatCount(ValueAnimator.INFINITE);

                // With autoStart the set holds only the ring pulse and starts now. Otherwise the
                // ring pulse follows the label slide, and nothing runs until startAnimation is
                // called.
                if (autoStart) {
                    animatorSet.play(ringAnimX).with(ringAnimY);
                    startAnimation();
                } else {
                    // Example: with a 200px label and a 36px size12, the label starts 236px to the
                    // right, or at -236 for 0x1002, and slides back to 0 over 400ms.
                    int translatedValue = tagText.getWidth() + size12;
                    if (tagStyle == 0x1002) {
                        translatedValue = -translatedValue;
                    }
                    // The offset is applied at once so the label sits away from its resting place
                    // during the wait before startAnimation.
                    tagText.setTranslationX(translatedValue);
                    ObjectAnimator text = ObjectAnimator.ofFloat(tagText, "translationX", translatedValue, 0);
                    text.setDuration(400);

                    animatorSet.play(ringAnimX).with(ringAnimY).after(text);
                }
            }
        });
    }

    private AnimatorListener animatorListener = new AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
            super.onAnimationStart(animation);
            // Removing the listeners makes this run only for the first start. The container stays
            // visible for any later restarts.
            animatorSet.removeAllListeners();
            if (ringContainer != null) {
                ringContainer.setVisibility(VISIBLE);
            }
        }
    };

    /**
     * Called before the first layout, animatorSet is still null, so the call does nothing and
     * leaves animationStarted false for a later retry. The flag then blocks any second start.
     */
    public void startAnimation() {
        if (animatorSet == null || animationStarted) {
            return;
        }
        animationStarted = true;
        animatorSet.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts only a set that was started before and then cancelled by onDetachedFromWindow.
        // A view that was never started stays idle.
        if (animatorSet != null && animationStarted && !animatorSet.isStarted()) {
            animatorSet.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animatorSet != null) {
            // Cancelling stops the infinitely repeating ring animators while the view is off
            // screen.
            animatorSet.cancel();
        }
        super.onDetachedFromWindow();
    }

    public void setAutoStartAnimation(boolean autoStart) {
        this.autoStart = autoStart;
    }

    public void setTagName(String name) {
        if (tagText == null) {
            return;
        }
        tagText.setText(name);
    }
}
