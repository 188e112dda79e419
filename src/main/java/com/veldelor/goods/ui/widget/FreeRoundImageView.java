/*
 * Image view that clips its drawing to a rectangle with separately sized rounded corners read from
 * the FreeRoundImageView styleable. Any corner left at 0 takes the shared radius. The clip path is
 * rebuilt on each draw and skipped when the view is too small for its corners.
 */
package com.veldelor.goods.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.veldelor.goods.R;

public class FreeRoundImageView extends AppCompatImageView {
    /**
     * Corner sizes are in pixels; radius is the fallback for any corner still at defaultRadius
     * (0).
     */
    private int topLeftRadius, topRightRadius, bottomRightRadius, bottomLeftRadius,radius;
    private int defaultRadius = 0;

    public FreeRoundImageView(Context context) {
        this(context, null);
    }

    public FreeRoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FreeRoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.FreeRoundImageView);
        // Attributes are read by styleable index. A corner that resolves to 0 inherits radius:
        // with radius 8 and only the top-left set to 4, the other three corners become 8.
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

        // The clip is applied only if the view is at least as wide as the larger left radius plus
        // the larger right radius, and taller than the larger top plus the larger bottom. With all
        // radii at 10, any view at least 20 wide and over 20 tall is clipped.
        int lrr = Math.max(tlr, blr) + Math.max(trr, brr);
        int tbr = Math.max(tlr, trr) + Math.max(blr, brr);
        if (w >= lrr && h > tbr) {
            Path path = new Path();
            path.moveTo(tlr, 0);
            path.lineTo(w - trr, 0);
            // Each corner is a quadratic curve with the rectangle's corner as control point, which
            // gives a rounded corner that is not an exact circular arc.
            path.quadTo(w, 0, w, trr);
            path.lineTo(w, h - brr);
            path.quadTo(w, h, w - brr, h);
            path.lineTo(blr, h);
            path.quadTo(0, h, 0, h - blr);
            path.lineTo(0, tlr);
            path.quadTo(0, 0, tlr, 0);
            canvas.clipPath(path);
        }
        super.onDraw(canvas);
    }

    /**
     * Only corners still at 0 take the new value, so once a corner is non-zero, later setRadius
     * calls leave it unchanged. The change shows at the next draw.
     */
    public void setRadius(int radius) {
        this.radius=radius;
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
    }

    /**
     * Setting a corner to 0 lets a later setRadius fill it again.
     */
    public void setTopLeftRadius(int topLeftRadius) {
        this.topLeftRadius = topLeftRadius;
        if (defaultRadius == topLeftRadius) {
            this.topLeftRadius = topLeftRadius;
        }
    }
    public void setTopRightRadius(int topRightRadius) {
        this.topRightRadius = topRightRadius;
        if (defaultRadius == topRightRadius) {
            this.topRightRadius = topRightRadius;
        }
    }
}
