/*
 * Draws one tag over a product image: a single-line white bold label on a styled background with
 * an icon, next to a small pulsing dot made of an outer circle over an inner one. The tagStyle
 * attribute chooses the background, the corner the dot sits in and the side where the label leaves
 * room. After the first layout, once the label width is known, an animator set is built. That set
 * either pulses at once or first slides the label in from the side and then pulses. The dot stays
 * hidden until the set actually starts.
 */
package com.veldelor.goods.ui.widget.productDetail;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.ui.SimpleAnimatorListener;
import com.veldelor.goods.util.DensityUtils;

public class ProductImgTagView extends FrameLayout {

    private AnimatorSet animatorSet;
    private boolean animationStarted;
    private boolean autoStart;
    private View pulseCircle;
    private TextView tagText;
    private FrameLayout pulseContainer;
    /**
     * Style code from the layout attribute: 4097 puts the dot bottom-right, 4098 bottom-left and
     * 4099 top-right. Any other value gets the second background, no label margins and default
     * gravity for the dot.
     */
    private int tagStyle = 4097;

    public ProductImgTagView(@NonNull Context context) {
        super(context);
        initView(null);
    }

    public ProductImgTagView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public ProductImgTagView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    /**
     * Must be set before the first layout pass, because the layout callback reads it once to
     * choose between pulsing at once and sliding in first.
     */
    public void setAutoStartAnimation(boolean autoStart) {
        this.autoStart = autoStart;
    }

    private void initView(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.ProductTag);
            if (ta != null) {
                // 4097 is the default when the attribute is unset. Built in code without attrs,
                // tagStyle keeps its 4097 field default.
                tagStyle = ta.getInt(0, 4097);
                ta.recycle();
            }
        }

        int circleStrokeW = DensityUtils.dp2px(getContext(), 4);
        int paddingLeft = DensityUtils.dp2px(getContext(), 6);
        int paddingRight = DensityUtils.dp2px(getContext(), 10);
        // This 12 dp margin keeps the label clear of the dot's corner and is also added to the
        // slide-in distance.
        int margin = DensityUtils.dp2px(getContext(), 12);
        int circleW = DensityUtils.dp2px(getContext(), 14);

        int animW = margin;
        // 标签文本
        tagText = new TextView(getContext());
        tagText.setMaxLines(1);
        tagText.setSingleLine(true);
        tagText.setEllipsize(TextUtils.TruncateAt.END);
        tagText.setBackgroundResource(tagStyle == 4097 ? R.drawable.img_product_tag_one : R.drawable.img_product_tag_two);
        FrameLayout.LayoutParams tagTVParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tagText.setTextSize(12);
        tagText.setTypeface(Typeface.DEFAULT_BOLD);
        tagText.setTextColor(Color.WHITE);
        tagText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.img_product_tag_brand, 0, 0, 0);
        tagText.setCompoundDrawablePadding(circleStrokeW);
        tagText.setPadding(paddingLeft, 0, paddingRight, 0);

        // 动画圆圈容器
        pulseContainer = new FrameLayout(getContext());
        pulseContainer.setVisibility(GONE);
        // The dot container is 14 dp square, and both circles are 4 dp and centred in it, so the
        // outer circle scaled to 3.5 times just reaches 14 dp.
        FrameLayout.LayoutParams pulseContainerParams = new FrameLayout.LayoutParams(circleW, circleW);

        // 外部圆圈
        this.pulseCircle = new View(getContext());
        this.pulseCircle.setBackgroundResource(R.drawable.product_detail_tag_circle_out_bg);
        FrameLayout.LayoutParams pulseCircleParams = new FrameLayout.LayoutParams(circleStrokeW, circleStrokeW);
        pulseCircleParams.gravity = Gravity.CENTER;
        this.pulseCircle.setLayoutParams(pulseCircleParams);
        // 内部圆圈
        View inCircle = new View(getContext());
        inCircle.setBackgroundResource(R.drawable.product_detail_tag_circle_in_bg);
        FrameLayout.LayoutParams inCircleParams = new FrameLayout.LayoutParams(circleStrokeW, circleStrokeW);
        inCircleParams.gravity = Gravity.CENTER;
        inCircle.setLayoutParams(inCircleParams);
        pulseContainer.addView(this.pulseCircle);
        pulseContainer.addView(inCircle);
        // 标签样式决定文本边距与圆圈位置
        switch (tagStyle) {
            case 4097:
                tagTVParams.rightMargin = margin;
                tagTVParams.bottomMargin = margin;
                pulseContainerParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                break;
            case 4098:
                tagTVParams.leftMargin = margin;
                tagTVParams.bottomMargin = margin;
                pulseContainerParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
                break;
            case 4099:
                tagTVParams.rightMargin = margin;
                tagTVParams.topMargin = margin;
                pulseContainerParams.gravity = Gravity.TOP | Gravity.RIGHT;
                break;

        }
        // 添加到父容器
        addView(tagText, tagTVParams);
        addView(pulseContainer, pulseContainerParams);

        tagText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                // Removing the listener first means the set is built only once, on the first
                // layout.
                tagText.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                animatorSet = new AnimatorSet();
                animatorSet.addListener(animatorListener);
                // 设置scaleX参数
                ObjectAnimator animScaleX = ObjectAnimator.ofFloat(pulseCircle, "scaleX", 1f, 3.5f, 1f);
                animScaleX.setDuration(2000);
                animScaleX.setRepeatCount(ObjectAnimator.INFINITE);
                // 设置scaleY参数
                ObjectAnimator animScaleY = ObjectAnimator.ofFloat(pulseCircle, "scaleY", 1f, 3.5f, 1f);
                animScaleY.setDuration(2000);
                animScaleY.setRepeatCount(ObjectAnimator.INFINITE);


                if (autoStart) {
                    animatorSet.play(animScaleX).with(animScaleY);
                    // This call still respects the once-only flag in startAnimation.
                    startAnimation();
                } else {
                    // Slide distance is the label width plus 12 dp. A 100 px label at density 3
                    // gives 100 + 36 = 136 px, negated to -136 for style 4098 so the label comes
                    // in from the left.
                    int offset = tagText.getWidth() + animW;
                    if (tagStyle == 4098) {
                        offset *= -1;
                    }
                    // Setting the offset now holds the label off its place until the set runs, so
                    // it does not first show in place and then jump.
                    tagText.setTranslationX(offset);
                    ObjectAnimator anim = ObjectAnimator.ofFloat(tagText, "translationX", offset, 0);
                    anim.setDuration(400);

                    // The pulse starts only after the 400 ms slide ends.
                    animatorSet.play(animScaleX).with(animScaleY).after(anim);
                }
            }
        });

    }

    public void setTagName(String tagName) {
        if (tagText == null) {
            return;
        }
        tagText.setText(tagName);
    }

    public void startAnimation() {
        // animatorSet is null until the first layout, so an earlier call does nothing and leaves
        // the flag false for a later try. Once set, the flag is never cleared, so the set starts
        // at most once per view.
        if (animatorSet != null && !animationStarted) {
            animationStarted = true;
            // 执行自定义动画
            animatorSet.start();
        }
    }

    public void stopAnimation() {
        if (animatorSet != null) {
            // 清除动画
            animatorSet.end();
            animatorSet.cancel();
        }
    }

    private SimpleAnimatorListener animatorListener = new SimpleAnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
            super.onAnimationStart(animation);
            // Removing all listeners makes this run only on the first start. It then reveals the
            // hidden dot container, so the dot appears as the slide or the pulse begins.
            animatorSet.removeAllListeners();
            if (pulseContainer != null) {
                pulseContainer.setVisibility(View.VISIBLE);
            }
        }
    };
}
