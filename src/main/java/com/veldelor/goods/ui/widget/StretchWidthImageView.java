/*
 * ImageView measured with its width spec in both dimensions, ignoring the height spec. When the
 * width is exact, the view becomes a square of that width.
 */
package com.veldelor.goods.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class StretchWidthImageView extends ImageView {
    public StretchWidthImageView(Context context) {
        super(context);
    }

    public StretchWidthImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StretchWidthImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
