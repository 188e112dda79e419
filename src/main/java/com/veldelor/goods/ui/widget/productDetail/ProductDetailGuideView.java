/*
 * Draws a solid orange dot with a translucent halo of the same color, both centred at (radius,
 * radius). The view sizes itself to a square of twice the radius on any side measured AT_MOST. A
 * Timer follows the window: it is created when the view attaches and cancelled when it detaches.
 */
package com.veldelor.goods.ui.widget.productDetail;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import java.util.Timer;

public class ProductDetailGuideView extends View {
    private Timer timer;
    //实心动画点的颜色
    private int circleColor = Color.parseColor("#ff5c00");
    private Paint fillPaint, haloPaint;
    //里面实心圆的半径
    private float innerRadius = 32;

    //区域所占半径
    private float radius = 80;

    //外面光晕半径
    private float outerRadius = 32;

    private boolean running = false;

    public ProductDetailGuideView(Context context) {
        super(context);
        initPaints();
    }

    public ProductDetailGuideView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public ProductDetailGuideView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // With radius 80 the wrap size is 160 px, and each AT_MOST side takes it even if the
        // parent's limit is smaller. If neither side is AT_MOST, the size from super.onMeasure
        // stands.
        int totalSize = (int) (radius * 2);
        if (widthMode == MeasureSpec.AT_MOST && heightMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(totalSize, totalSize);
        } else if (widthMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(totalSize, heightSize);
        } else if (heightMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(widthSize, totalSize);
        }
    }

    private void initPaints() {
        fillPaint = new Paint();
        fillPaint.setColor(circleColor);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);

        haloPaint = new Paint();
        haloPaint.setColor(circleColor);
        haloPaint.setStyle(Paint.Style.FILL);
        haloPaint.setAntiAlias(true);
        // An alpha of 64 out of 255 makes the halo about a quarter opaque.
        haloPaint.setAlpha(64);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The circles sit at (radius, radius), not at the view's centre, so in a view larger than
        // 160 px the dot appears near its top-left.
        canvas.drawCircle(radius, radius, innerRadius, fillPaint);
        canvas.drawCircle(radius, radius, outerRadius, haloPaint);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (timer == null) {
            // The timer is a daemon, so its thread does not keep the JVM from exiting.
            timer = new Timer(true);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timer != null) {
            // A cancelled Timer cannot schedule again, so the field is cleared and the next attach
            // creates a new one.
            timer.cancel();
            timer = null;
        }
    }
}
