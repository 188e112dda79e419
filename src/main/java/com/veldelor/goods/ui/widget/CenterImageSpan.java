/*
 * An image span that places its drawable on a text line: bottom-aligned by default, lifted by the
 * font descent for baseline alignment, or centred on the text with an optional pixel offset.
 * getSize also rewrites the line's font metrics so that the line height fits the drawable.
 */
package com.veldelor.goods.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 文件描述：垂直居中
 */

public class CenterImageSpan extends ImageSpan {

    private float offset=0;
    private int alignmentMode = ALIGN_CENTER;
    public CenterImageSpan(Context context, int resourceId, int verticalAlignment) {
        super(context, resourceId, verticalAlignment);
    }
    public CenterImageSpan(Context context, int resourceId, int verticalAlignment, float offset) {
        super(context, resourceId, verticalAlignment);
        this.offset=offset;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        canvas.save();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Start from bottom alignment, with the drawable's bottom edge on the line bottom.
        float transY = bottom - drawable.getBounds().bottom;
        if (mVerticalAlignment == ALIGN_BASELINE) {
            transY -= fm.descent;
        } else if (mVerticalAlignment == alignmentMode) {
            // Centre case: with y 100, ascent -40, descent 10 and bounds bottom 30, transY is (110
            // + 60 - 30) / 2 = 70, so the drawable's middle, 85, meets the text's middle.
            transY = ((y + fm.descent) + (fm.ascent + y) - drawable.getBounds().bottom) / 2.0f+offset; //计算y方向的位置
        }
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Rect rect = getDrawable().getBounds();
        if (fm != null) {
            //重置描述尺寸，让前面的任何字体都忽略此为高度
            Paint.FontMetricsInt fmo = paint.getFontMetricsInt();
            int moHeight = fmo.bottom - fmo.top;
            int drHeight = rect.bottom - rect.top;
            // With font height 40 and drawable height 60, above is 40 and below is 20, so the line
            // is exactly the drawable's height, raised by a quarter of the font height.
            int above = drHeight / 2 + moHeight / 4;
            int below = drHeight / 2 - moHeight / 4;
            fm.ascent = -above;
            fm.top = -above;
            fm.bottom = below;
            fm.descent = below;
        }
        return rect.right;
    }
}
