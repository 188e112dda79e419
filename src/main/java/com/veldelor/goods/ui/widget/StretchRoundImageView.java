/*
 * Image view that clips its drawing to a rectangle with separately sized rounded corners. It is
 * measured with the width spec in both dimensions. Radii are read once from attributes under the
 * FreeRoundImageView styleable and can be replaced later in dp through setCornerRadiiDp. onDraw
 * rebuilds the clip path from the current radii on every draw.
 */
package com.veldelor.goods.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.veldelor.goods.R;
import com.veldelor.goods.util.AndroidUtil;

public class StretchRoundImageView extends AppCompatImageView {

    /**
     * Attribute default; a corner still at this value falls back to the general radius.
     */
    private int defaultValue = 0;
    private int cornerRadius;
    private int topLeftRadius;
    private int topRightRadius;
    private int bottomRightRadius;
    private int bottomLeftRadius;

    public StretchRoundImageView(Context context) {
        this(context, null);
    }

    public StretchRoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StretchRoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray attr = context.obtainStyledAttributes(attrs, R.styleable.FreeRoundImageView);
        cornerRadius = attr.getDimensionPixelOffset(R.styleable.FreeRoundImageView_fri_radius, defaultValue);
        topLeftRadius = attr.getDimensionPixelOffset(R.styleable.FreeRoundImageView_fri_leftTopRadius, defaultValue);
        topRightRadius = attr.getDimensionPixelOffset(R.styleable.FreeRoundImageView_fri_rightTopRadius, defaultValue);
        bottomRightRadius = attr.getDimensionPixelOffset(R.styleable.FreeRoundImageView_fri_rightBottomRadius, defaultValue);
        bottomLeftRadius = attr.getDimensionPixelOffset(R.styleable.FreeRoundImageView_fri_leftBottomRadius, defaultValue);

        // A corner set explicitly to 0 is treated like an unset one. With fri_radius 8px and
        // fri_leftTopRadius 0, the top-left corner ends up 8px.
        if (defaultValue == topLeftRadius) {
            topLeftRadius = cornerRadius;
        }
        if (defaultValue == topRightRadius) {
            topRightRadius = cornerRadius;
        }
        if (defaultValue == bottomRightRadius) {
            bottomRightRadius = cornerRadius;
        }
        if (defaultValue == bottomLeftRadius) {
            bottomLeftRadius = cornerRadius;
        }
        attr.recycle();
    }

    /**
     * Takes dp and stores pixels, leaving cornerRadius untouched. postInvalidate allows calling
     * from a non-UI thread.
     */
    public void setCornerRadiiDp(int topLeft, int topRight, int bottomRight, int bottomLeft) {
        this.topLeftRadius = AndroidUtil.dpToPxInt(getContext(), topLeft);
        this.topRightRadius = AndroidUtil.dpToPxInt(getContext(), topRight);
        this.bottomRightRadius = AndroidUtil.dpToPxInt(getContext(), bottomRight);
        this.bottomLeftRadius = AndroidUtil.dpToPxInt(getContext(), bottomLeft);
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        // topW and bottomW are the largest left-side and right-side radii; leftH and rightH are
        // the largest top and bottom radii.
        int topW = Math.max(topLeftRadius, bottomLeftRadius);
        int bottomW = Math.max(topRightRadius, bottomRightRadius);
        int leftH = Math.max(topLeftRadius, topRightRadius);
        int rightH = Math.max(bottomLeftRadius, bottomRightRadius);
        // If the corners don't fit, the image is drawn unclipped. With w=100, left radii at most
        // 20 and right at most 30, the path clips because 50 fits. Height uses <=, so h=40 with
        // top and bottom maxima of 20 each skips clipping.
        boolean notAdapt = w < topW + bottomW || h <= leftH + rightH;
        if (!notAdapt) {
            Path path = new Path();
            // Each corner is a quadratic curve with the rectangle corner as its control point,
            // traced clockwise from the top edge.
            path.moveTo(topLeftRadius, 0);
            path.lineTo(w - topRightRadius, 0);
            path.quadTo(w, 0, w, topRightRadius);
            path.lineTo(w, h - bottomRightRadius);
            path.quadTo(w, h, w - bottomRightRadius, h);
            path.lineTo(bottomLeftRadius, h);
            path.quadTo(0, h, 0, h - bottomLeftRadius);
            path.lineTo(0, topLeftRadius);
            path.quadTo(0, 0, topLeftRadius, 0);
            canvas.clipPath(path);
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is measured with the width spec, so an exact width also fixes the height to that
        // value.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
