package com.veldelor.goods.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout that draws a soft shadow around its content: a rounded rectangle of
 * mCornerRadius, blurred by mShadowLimit in mShadowColor. The children are inset by mShadowLimit
 * so the shadow stays inside the view. A transparent colour hides the shadow.
 */
public class ShadowLayout extends FrameLayout {

    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF shadowRect = new RectF();
    private int mShadowColor = 0x2A000000;
    private float mCornerRadius;
    private float mShadowLimit;

    public ShadowLayout(Context context) {
        this(context, null);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        // setShadowLayer on shapes draws only in software
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        float density = context.getResources().getDisplayMetrics().density;
        mCornerRadius = 4 * density;
        mShadowLimit = 5 * density;
        shadowPaint.setColor(Color.WHITE);
        applyPadding();
    }

    public void setmShadowColor(int color) {
        mShadowColor = color;
        invalidate();
    }

    public void setmCornerRadius(float radius) {
        mCornerRadius = radius;
        invalidate();
    }

    public void setmShadowLimit(float limit) {
        mShadowLimit = limit;
        applyPadding();
        invalidate();
    }

    private void applyPadding() {
        int pad = (int) mShadowLimit;
        setPadding(pad, pad, pad, pad);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (Color.alpha(mShadowColor) != 0 && mShadowLimit > 0) {
            shadowRect.set(mShadowLimit, mShadowLimit, getWidth() - mShadowLimit, getHeight() - mShadowLimit);
            shadowPaint.setShadowLayer(mShadowLimit, 0, 0, mShadowColor);
            canvas.drawRoundRect(shadowRect, mCornerRadius, mCornerRadius, shadowPaint);
        }
        super.dispatchDraw(canvas);
    }
}
