/*
 * FreeRoundImageView subclass whose only change is measurement: an exact width also yields an
 * equal height.
 */
package com.veldelor.goods.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

public class StretchWidthFreeRoundImageView extends FreeRoundImageView {
    public StretchWidthFreeRoundImageView(Context context) {
        super(context);
    }

    public StretchWidthFreeRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StretchWidthFreeRoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The incoming height spec is ignored, and the width spec is used for both dimensions.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
