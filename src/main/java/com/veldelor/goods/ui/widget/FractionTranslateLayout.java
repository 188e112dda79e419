/*
 * Moves a RelativeLayout sideways by a fraction of its own measured width, hides it when the
 * fraction is exactly 1 or -1, and reports every new fraction to an optional listener. The width
 * comes from onSizeChanged, so offsets set before the first layout place the view at x 0.
 */
package com.veldelor.goods.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class FractionTranslateLayout extends RelativeLayout {
    private float fractionX;
    private int width;
    private OnLayoutTranslateListener listener;
    public FractionTranslateLayout(Context context) {
        super(context);
    }

    public FractionTranslateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FractionTranslateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public float getFractionX() {
        return fractionX;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        this.width = w;
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public void setFractionX(float fractionX) {
        this.fractionX = fractionX;
        // For example, a 400px wide layout given fraction 0.5 sits at x 200.
        setX(width>0 ? width * fractionX : 0);
        // Exactly one width off in either direction makes the layout fully transparent; other
        // fractions make it opaque again when it is not already.
        if (fractionX == 1 || fractionX == -1) {
            setAlpha(0);
        } else if ((fractionX < 1 || fractionX > -1) && getAlpha() != 1) {
            setAlpha(1);
        }
        if (listener != null) {
            listener.onTranslate(this, fractionX);
        }
    }

    public void setOnLayoutTranslateListener(OnLayoutTranslateListener listener) {
        this.listener = listener;
    }

    public interface OnLayoutTranslateListener {
        void onTranslate(FractionTranslateLayout layout, float fractionX);
    }

}
