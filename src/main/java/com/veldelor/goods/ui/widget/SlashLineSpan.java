package com.veldelor.goods.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ReplacementSpan;

import androidx.core.content.ContextCompat;

/**
 * Draws an image in place of the spanned characters, as tall as the text and vertically centred,
 * with marginDp of space on either side.
 */
public class SlashLineSpan extends ReplacementSpan {
    private final Drawable drawable;
    private final int margin;

    public SlashLineSpan(Context context, int resId, int marginDp) {
        drawable = ContextCompat.getDrawable(context, resId);
        margin = (int) (marginDp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private int imageWidth(Paint paint) {
        if (drawable == null) return 0;
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        int height = fm.descent - fm.ascent;
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        // Scaled to the text height, keeping the image's proportions.
        return (w > 0 && h > 0) ? w * height / h : height;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        return imageWidth(paint) + margin * 2;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        if (drawable == null) return;
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        int left = (int) x + margin;
        int imgTop = y + fm.ascent;
        drawable.setBounds(left, imgTop, left + imageWidth(paint), y + fm.descent);
        drawable.draw(canvas);
    }
}
