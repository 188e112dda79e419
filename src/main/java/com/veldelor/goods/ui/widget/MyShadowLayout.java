/*
 * Layout that paints a shadow behind its children by drawing a transparent rectangle or circle
 * with a shadow layer, and pads the children inward so they sit inside that shape. Attributes set
 * the colour, blur radius, insets, offset, sides and shape at construction. onMeasure recomputes
 * the shape bounds and the padding from the measured size, and onDraw rebuilds the paint from the
 * current fields before drawing. The setters change a field, then request a new layout and a
 * redraw.
 */
package com.veldelor.goods.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.veldelor.goods.R;

public class MyShadowLayout extends RelativeLayout {

    private Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF shadowRect= new RectF();
    private int shadowColor = 0;
    private float shadowRadius = 0;
    private float shadowPadding = 0;
    private float shadowDx = 0;
    private float shadowDy = 0;
    private int offsetX;
    private int offsetY;
    /**
     * Bit mask of the sides that get an inset: 0x01 left, 0x10 top, 0x100 right, 0x1000 bottom.
     * The default 0x1111 insets all four sides.
     */
    private int shadowSides = 0x1111;
    /**
     * 0x01 draws a rectangle and 0x10 draws a circle; any other value draws no shadow.
     */
    private int shadowShape = 0x01;
    /**
     * Set on construction and by setVerticalSpacing, so that the next onMeasure measures twice
     * with the new padding.
     */
    private boolean needsMeasure = true;

    public MyShadowLayout(Context context) {
        this(context, null);
    }

    public MyShadowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyShadowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    private void updatePadding() {
        // The top and bottom insets fall back to shadowPadding when zero, while left and right
        // always use shadowPadding.
        float offsetX = this.offsetX == 0 ? shadowPadding : this.offsetX;
        float offsetY = this.offsetY == 0 ? shadowPadding : this.offsetY;
        float right = getMeasuredWidth(), bottom = getMeasuredHeight();
        int widthWithoutPadding = getWidth();
        float left = 0, top = 0;
        int paddingLeft = 0, paddingTop = 0, paddingRight = 0, paddingBottom = 0;
        if ((shadowSides & 0x01) == 0x01) {
            left = shadowPadding;
            paddingLeft = (int) shadowPadding;
        }
        if ((shadowSides & 0x10) == 0x10) {
            top = offsetX;
            paddingTop = (int) offsetX;
        }
        if ((shadowSides & 0x100) == 0x100) {
            right = getMeasuredWidth() - shadowPadding;
            paddingRight = (int) shadowPadding;
        }
        if ((shadowSides & 0x1000) == 0x1000) {
            bottom = getMeasuredHeight() - offsetY;
            paddingBottom = (int) offsetY;
        }
        // The shadow offset is added on top of the side insets. Example: measured 200 by 100, all
        // sides, shadowPadding 10, no vertical spacing and shadowDy 4 give the rect (10, 10, 190,
        // 86) and the padding (10, 10, 10, 14).
        if (shadowDy != 0) {
            bottom -= shadowDy;
            paddingBottom += (int) shadowDy;
        }
        if (shadowDx != 0) {
            right -= shadowDx;
            paddingRight += (int) shadowDx;
        }

        shadowRect.left = left;
        shadowRect.top = top;
        shadowRect.right = right;
        shadowRect.bottom = bottom;
        setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    private float dpToPx(float dp) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        return dp * scale + 0.5f;
    }


    private void init(AttributeSet attrs) {
        // Hardware acceleration does not render shadow layers on shapes on older API levels, so
        // this view draws in software. setWillNotDraw(false) is needed because a ViewGroup skips
        // onDraw by default.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        setWillNotDraw(false);

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.MyShadowLayout);

        if (typedArray != null) {
            shadowColor = typedArray.getColor(0,
                    getContext().getResources().getColor(android.R.color.black));
            shadowRadius = typedArray.getDimension(6,
                    0f);
            // The inset defaults to the blur radius when the attribute is not set.
            shadowPadding = typedArray.getDimension(3,
                    shadowRadius);

            offsetX = typedArray.getDimensionPixelOffset(4,
                    0);
            offsetY = typedArray.getDimensionPixelOffset(5,
                    0);

            shadowDx = typedArray.getDimension(1,
                    0f);
            shadowDy = typedArray.getDimension(2,
                    0f);

            shadowSides = typedArray.getInt(8,
                    0x1111);
            shadowShape = typedArray.getInt(7, 0x01);
            typedArray.recycle();
        }

        updatePaint();
    }

    private void updatePaint() {
        shadowPaint.reset();
        shadowPaint.setAntiAlias(true);
        // The paint itself is transparent, so only the shadow cast by the shape is visible.
        shadowPaint.setColor(Color.TRANSPARENT);
        shadowPaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Rebuilt on every draw so that values from setShadowColor and setShadowRadius take
        // effect.
        updatePaint();

        if (shadowShape == 0x01) {
            canvas.drawRect(shadowRect, shadowPaint);
        } else if (shadowShape == 0x10) {
            float cX = shadowRect.centerX();
            float cY = shadowRect.centerY();
            // The circle is centred on the shadow rectangle, with a radius of half its shorter
            // side.
            canvas.drawCircle(cX, cY, Math.min(shadowRect.width(), shadowRect.height()) / 2f,
                    shadowPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The first pass sets the padding from the fresh measured size, then measures again so the
        // children fit that padding, and updatePadding runs once more with the new size. Later
        // passes update only once, so a padding change takes effect on the following measure.
        if (needsMeasure) {
            needsMeasure = false;
            updatePadding();
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            updatePadding();
        } else {
            updatePadding();
        }
    }

    /**
     * Sets the top and bottom insets (offsetX and offsetY); 0 falls back to shadowPadding.
     */
    public void setVerticalSpacing(int top, int bottom) {
        this.offsetX = top;
        this.offsetY = bottom;
        needsMeasure = true;
        requestLayout();
        postInvalidate();
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
        requestLayout();
        postInvalidate();
    }

    public void setShadowRadius(float shadowRadius) {
        this.shadowRadius = shadowRadius;
        requestLayout();
        postInvalidate();
    }

}
