/*
 * Applies FreeRoundImageView's rounded-corner clipping on top of StretchWidthImageView, reading
 * the same styleable and using the same corner fallback and size check.
 */
package com.veldelor.goods.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import com.veldelor.goods.R;

public class FreeRoundSquareImageView extends StretchWidthImageView {
    private int topLeftRadius, topRightRadius, bottomRightRadius, bottomLeftRadius,radius;
    private int defaultRadius = 0;

    public FreeRoundSquareImageView(Context context) {
        this(context, null);
    }

    public FreeRoundSquareImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FreeRoundSquareImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // Uses the FreeRoundImageView styleable indices; any corner that resolves to 0 takes
        // radius.
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.FreeRoundImageView);
        radius = mTypedArray.getDimensionPixelOffset(2, defaultRadius);
        topLeftRadius = mTypedArray.getDimensionPixelOffset(1, defaultRadius);
        topRightRadius = mTypedArray.getDimensionPixelOffset(4, defaultRadius);
        bottomRightRadius = mTypedArray.getDimensionPixelOffset(3, defaultRadius);
        bottomLeftRadius = mTypedArray.getDimensionPixelOffset(0, defaultRadius);
        if (defaultRadius == topLeftRadius) {
            topLeftRadius = radius;
        }
        if (defaultRadius == topRightRadius) {
            topRightRadius = radius;
        }
        if (defaultRadius == bottomRightRadius) {
            bottomRightRadius = radius;
        }
        if (defaultRadius == bottomLeftRadius) {
            bottomLeftRadius = radius;
        }

        mTypedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();

        int tlr = topLeftRadius;
        int trr = topRightRadius;
        int brr = bottomRightRadius;
        int blr = bottomLeftRadius;

        // The path is built and clipped only when the view's width and height exceed the summed
        // larger corner radii; otherwise it draws unclipped.
        int lrr = Math.max(tlr, blr) + Math.max(trr, brr);
        int tbr = Math.max(tlr, trr) + Math.max(blr, brr);
        if (w >= lrr && h > tbr) {
            Path path = new Path();
            path.moveTo(tlr, 0);
            path.lineTo(w - trr, 0);
            path.quadTo(w, 0, w, trr);
            path.lineTo(w, h - brr);
            path.quadTo(w, h, w - brr, h);
            path.lineTo(blr, h);
            path.quadTo(0, h, 0, h - blr);
            path.lineTo(0, tlr);
            path.quadTo(0, 0, tlr, 0);
            canvas.clipPath(path);
        }
        // The clip set above stays on the canvas while the parent draws, so the image is cut to
        // the rounded shape.
        super.onDraw(canvas);
    }
}
