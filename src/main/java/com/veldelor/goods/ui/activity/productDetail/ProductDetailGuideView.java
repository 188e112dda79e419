/*
 * Draws a solid dot with a translucent halo of the same color and centre, in a view that measures
 * itself around that centre. Under AT_MOST constraints it sizes to twice the centre coordinate, so
 * the dot sits in the middle. A daemon Timer exists only while the view is attached to a window.
 */
package com.veldelor.goods.ui.activity.productDetail;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Timer;

/**
 * 商品
 */

public class ProductDetailGuideView extends View {

    /**
     * Both paints read this once in initPaints, so changing the field later does not recolor
     * anything already drawn.
     */
    private int color = Color.parseColor("#ff5c00");
    private Paint fillPaint;
    private Paint haloPaint;
    /**
     * viewSize is the circle centre, not the diameter; onMeasure doubles it (80 gives 160 px) so
     * the dot is centred. With both radii at 32, the halo covers exactly the filled disc.
     */
    private float innerRadius = 32f;
    private float viewSize = 80f;
    private float outerRadius = 32f;


    public ProductDetailGuideView(Context context) {
        super(context);
        initPaints();
    }

    public ProductDetailGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public ProductDetailGuideView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    private void initPaints() {
        fillPaint = new Paint();
        fillPaint.setColor(color);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);

        haloPaint = new Paint();
        haloPaint.setColor(color);
        haloPaint.setStyle(Paint.Style.FILL);
        haloPaint.setAntiAlias(true);
        // This must come after setColor, because setColor also sets alpha from the opaque color;
        // 64 of 255 gives roughly quarter opacity.
        haloPaint.setAlpha(64);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawCircle(viewSize, viewSize, innerRadius, fillPaint);

        // Drawn second, so the halo paints over the filled disc.
        canvas.drawCircle(viewSize, viewSize, outerRadius, haloPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec ,heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int size = (int) (viewSize *2);
        // Only AT_MOST dimensions are replaced by 160; EXACTLY or UNSPECIFIED keep the size
        // super.onMeasure already set, and when neither is AT_MOST that measurement stands.
        if(widthMode == MeasureSpec.AT_MOST && heightMode == MeasureSpec.AT_MOST){
            setMeasuredDimension(size, size);
        }else if (widthMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(size, heightSize);
        }else if (heightMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(widthSize, size);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The null check stops a second attach from starting another timer thread; true makes it a
        // daemon thread.
        if (timer == null) {
            timer = new Timer(true);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (timer != null) {
            // A cancelled Timer cannot schedule again, so the field is cleared and the next attach
            // makes a new one.
            timer.cancel();
            timer = null;
        }
        super.onDetachedFromWindow();
    }

    private boolean started = false;
    private Timer timer;
}
