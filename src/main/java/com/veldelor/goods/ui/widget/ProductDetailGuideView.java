/*
 * Draws a pulsing marker: a solid orange dot with a translucent ripple that grows from the dot's
 * radius to an outer radius and then restarts. A daemon Timer task advances the ripple on its own
 * thread and asks for a redraw through postInvalidate, while an animating flag keeps the task from
 * being scheduled twice. Stopping cancels and drops the timer, so each instance can animate only
 * once.
 */
package com.veldelor.goods.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 商品详情开始导购View，动态显示，直径64-160
 */
public class ProductDetailGuideView extends View {
    private int color = Color.parseColor("#ff5c00");
    private Paint dotPaint;
    private Paint ripplePaint;
    private float minRadius = 32;//64
    private float maxRadius = 80;//160
    /**
     * Current ripple radius; the timer thread writes it and onDraw reads it.
     */
    private float rippleRadius = minRadius;
    private boolean animating = false;
    private Timer timer;

    public ProductDetailGuideView(Context context) {
        super(context);
        initPaints();
        timer = new Timer(true);
    }

    public ProductDetailGuideView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints();
        timer = new Timer(true);
    }

    public ProductDetailGuideView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
        timer = new Timer(true);
    }

    /**
     * Resets the ripple to the new inner radius and redraws; the default size, twice maxRadius,
     * changes only when the view is measured again.
     */
    public void setSize(int minRadius, int maxRadius) {
        this.minRadius = minRadius;
        this.maxRadius = maxRadius;
        this.rippleRadius = minRadius;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        int defSize = (int) (maxRadius * 2);

        if ((widthSpecMode == MeasureSpec.AT_MOST)&&(heightSpecMode == MeasureSpec.AT_MOST)){
            //默认大小
            setMeasuredDimension(defSize, defSize);
        }else if (widthSpecMode == MeasureSpec.AT_MOST){
            //确定高度，宽度默认大小
            setMeasuredDimension(defSize, heightSpecSize);
        }else if (heightSpecMode == MeasureSpec.AT_MOST){
            //确定宽度，高度默认大小
            setMeasuredDimension(widthSpecSize, defSize);
        }
    }

    private void initPaints() {
        //内层圆
        dotPaint = new Paint();
        dotPaint.setColor(color);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setAntiAlias(true);
        //水波纹
        ripplePaint = new Paint();
        ripplePaint.setColor(color);
        ripplePaint.setStyle(Paint.Style.FILL);
        ripplePaint.setAntiAlias(true);
        // Alpha 64 of 255 keeps the ripple see-through so the dot shows beneath it.
        ripplePaint.setAlpha(64);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Both circles share the centre (maxRadius, maxRadius), the middle of the default square.
        canvas.drawCircle(maxRadius, maxRadius, minRadius, dotPaint);
        canvas.drawCircle(maxRadius, maxRadius, rippleRadius, ripplePaint);
    }

    public void startAnimation() {
        // A null timer, as after stopAnimation, turns this into a no-op.
        if (timer != null && !animating) {
            animating = true;
            timer.schedule(new AnimationTask(), 100, 150);
        }
    }

    private class AnimationTask extends TimerTask {
        @Override
        public void run() {
            rippleRadius += 4;
            // With the defaults the radius steps 32, 36 ... 80, then 84 exceeds 80 and resets to
            // 32, a cycle of 13 ticks, about 1.95 s.
            if (rippleRadius > maxRadius) {
                rippleRadius = minRadius;
            }
            if (animating) {
                // postInvalidate is used because this runs on the timer thread, not the UI thread.
                postInvalidate();
            }
        }
    }

    public void stopAnimation() {
        animating = false;
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }
}
