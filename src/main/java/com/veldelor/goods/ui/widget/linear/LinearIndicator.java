/*
 * Draws a filled bar over one of tabCount equal slots across the view's width and slides it to a
 * new slot when the index changes. Slot width is the view width divided by tabCount, so it is only
 * known after layout; onLayout computes it and reapplies the stored index. setIndicatorPosition
 * turns an index into target edges centered on the slot. updateIndicatorAnimation snaps to those
 * edges the first time and otherwise animates the current edges toward them over 300 ms. draw
 * paints the current edges as a rectangle from the top edge down to the bar height.
 */
package com.veldelor.goods.ui.widget.linear;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.core.view.ViewCompat;

import com.veldelor.goods.R;
import com.veldelor.goods.util.AndroidUtil;

/**
 * 线形指示器，切换位置时以动画移动指示条
 */
public class LinearIndicator extends LinearLayout {

    private int backgroundColor;//指示器背景色
    private int indicatorColor;//指示器进度颜色
    private int indicatorHeight;//指示器高度
    private int indicatorWidth;//指示器宽度，默认与itemWidth相同
    private int tabCount;//tab数量


    /**
     * Slot width in pixels, truncated; it stays 0 until onLayout sees a positive width.
     */
    private int itemWidth;

    //当前位置信息
    private int currentIndex;

    //指示器位置信息
    private int currentLeft;
    private int currentRight;
    private int targetLeft;
    private int targetRight;


    private Paint indicatorPaint;

    //指示器底部坐标
    private int indicatorBottom;

    //第一次绘制不需要进行动画效果，立即根据坐标显示指定位置
    private boolean firstLayout = true;


    public LinearIndicator(Context context) {
        this(context, null);
    }

    public LinearIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LinearIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initAttributes(context, attrs);
    }

    /**
     * 解析配置文件
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LinearIndicator);

        // Attributes are read by index in the styleable array; a zero width means the bar follows
        // the slot width.
        backgroundColor = typedArray.getColor(0, Color.TRANSPARENT);
        indicatorColor = typedArray.getColor(1, 0xFFF37E52);
        indicatorHeight=typedArray.getDimensionPixelSize(2, AndroidUtil.dpToPxInt(context,4));
        indicatorWidth=typedArray.getDimensionPixelSize(4, 0);
        tabCount = typedArray.getInteger(3, 0);

        typedArray.recycle();

        indicatorBottom=indicatorHeight;
        // getWidth() is still 0 during construction, so this yields 0 and onLayout fills in the
        // real slot width.
        itemWidth = (int) (getWidth() * 1.0f / tabCount);

        indicatorWidth = indicatorWidth == 0 ? itemWidth : indicatorWidth;

        indicatorPaint = new Paint();
        indicatorPaint.setColor(indicatorColor);

        setBackgroundColor(backgroundColor);
    }

    /**
     * 指示器移动动画
     */
    private void updateIndicatorAnimation() {
        // Unchanged edges return early and leave firstLayout set, so the next real move still
        // snaps.
        if (currentLeft == targetLeft && currentRight == targetRight) {
            return;
        }

        if (firstLayout) {
            firstLayout = false;
            currentLeft = targetLeft;
            currentRight = targetRight;
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            ValueAnimator animator = new ValueAnimator();
            animator.setInterpolator(IndicatorInterpolators.easeInterpolator);
            animator.setDuration(300);

            animator.setFloatValues(0, 1f);
            final int startLeft = currentLeft;
            final int startRight = currentRight;
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    final float fraction = animator.getAnimatedFraction();

                    // Each step interpolates from the position at the animation start. Fraction 1
                    // lands exactly on the target.
                    currentLeft = IndicatorInterpolators.interpolate(startLeft, targetLeft, fraction);
                    currentRight = IndicatorInterpolators.interpolate(startRight, targetRight, fraction);
                    ViewCompat.postInvalidateOnAnimation(LinearIndicator.this);
                }
            });
            animator.start();

        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        // Only a non-empty bar is drawn. A bar wider than the item at index 0 gets a negative
        // left and is clipped at the view edge.
        if (currentRight > currentLeft) {
            canvas.drawRect(currentLeft, 0, currentRight, indicatorBottom, indicatorPaint);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // Runs only until a positive slot width exists, then reapplies the last requested index so
        // that an index set before layout is positioned once the slot width is known.
        if (itemWidth <= 0) {
            itemWidth = (int) (getWidth() * 1.0f / tabCount);

            indicatorWidth = indicatorWidth == 0 ? itemWidth : indicatorWidth;
            setIndicatorPosition(currentIndex);
        }
    }

    /**
     * 更新指定位置
     */
    public void setIndicatorPosition(int index) {
        // Any index outside 0..tabCount-1 is ignored, which is every index when tabCount is 0.
        if (index < 0 || index >= tabCount)
            return;

        currentIndex = index;

        // Centers the bar on the slot: itemWidth 100, indicatorWidth 60 and index 2 give left 200
        // + 20 = 220 and right 280.
        targetLeft = index * itemWidth - (indicatorWidth - itemWidth) / 2;
        targetRight = targetLeft + indicatorWidth;

        updateIndicatorAnimation();
    }
}
