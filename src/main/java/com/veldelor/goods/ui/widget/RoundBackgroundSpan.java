package com.veldelor.goods.ui.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

public class RoundBackgroundSpan extends ReplacementSpan {

    private int textColor;

    private int backgroundColor;

    public RoundBackgroundSpan(int backgroundColor, int textColor) {
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
    }

    private float measureTextWidth(Paint paint, CharSequence text, int start, int end) {
        return paint.measureText(text, start, end);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {

        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // The background spans the measured text width. Its bottom edge lies the font's full height,
        // bottom minus top, below the line top. Corners use a 6 px radius.
        RectF rectF = new RectF(x, top, x + measureTextWidth(paint, text, start, end), top + fontMetrics.bottom - fontMetrics.top);
        //背景
        paint.setColor(backgroundColor);
        canvas.drawRoundRect(rectF, 6, 6, paint);
        //文字
        paint.setColor(textColor);
        canvas.drawText(text, start, end, x, y, paint);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // fm is left untouched, so line height comes from the text. The span adds no horizontal
        // padding.
        return Math.round(measureTextWidth(paint, text, start, end));
    }

}
