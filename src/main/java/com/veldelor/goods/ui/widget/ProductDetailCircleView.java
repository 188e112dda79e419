/*
 * Draws a static filled circle in a fixed orange, sized from a radius that every instance shares.
 * Measuring falls back to a square twice that radius wide wherever a dimension is AT_MOST, and
 * drawing places the circle in the top-left square of that size.
 */
package com.veldelor.goods.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

/**
 * 商品详情外层圆，静止显示
 */
public class ProductDetailCircleView extends View {
    /**
     * Static, so a change affects every instance at its next measure and draw; the default 30
     * gives a 60 px default size.
     */
    public static float radius=30f;
    private int color = Color.parseColor("#ff5c00");
    private Paint paint;

    public ProductDetailCircleView(Context context) {
        super(context);
        initPaint();
    }

    public ProductDetailCircleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public ProductDetailCircleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        int defSize = (int) (radius * 2);

        // When neither mode is AT_MOST, such as EXACTLY or UNSPECIFIED, the size from
        // super.onMeasure stands.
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

    private void initPaint() {
        paint = new Paint();
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The centre is at (radius, radius), not the view's centre, so a larger exact size leaves
        // empty space to the right and below.
        canvas.drawCircle(radius, radius, radius, paint);
    }

}
