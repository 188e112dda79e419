/*
 * Clips its content to a rounded rectangle whose corner radius comes from a layout attribute or
 * from setRadius.
 */
package com.veldelor.goods.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

import com.veldelor.goods.R;

public class RoundRadiusLayout extends FrameLayout {

    public RoundRadiusLayout(Context context) {
        super(context);
    }

    public RoundRadiusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public RoundRadiusLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    /**
     * Reads the first attribute of the RoundRadiusLayout styleable as a pixel size, defaulting to
     * 0, and recycles the array before using the value. The one-argument constructor skips this,
     * so such a view gets a radius only through setRadius.
     */
    private void readAttributes(Context context, AttributeSet attributeSet) {
        if (null == context || null == attributeSet) {
            return;
        }

        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.RoundRadiusLayout);
        int radius = typedArray.getDimensionPixelOffset(0, 0);
        typedArray.recycle();
        setRadius(radius);
    }

    /**
     * A radius of 0 or less changes nothing, and any earlier outline stays in place. The outline
     * is built from the view's current width and height each time it is requested, so it follows
     * size changes.
     */
    public void setRadius(final int radius) {
        if (radius > 0) {
            setClipToOutline(true);
            setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
                }
            });
        }
    }
}
