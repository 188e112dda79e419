/*
 * Centres a text view's top compound drawable and its text vertically as one block by shifting
 * them in onDraw.
 */
package com.veldelor.goods.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

public class DrawableTopCenterTextView extends TextView {
    public DrawableTopCenterTextView(Context context) {
        super(context);
    }

    public DrawableTopCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableTopCenterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    //这里重写onDraw将绘制的位置进行偏移，偏移到我么想要的位置
    @Override
    protected void onDraw(Canvas canvas) {
        //拿到绘制图片
        Drawable drawable = getCompoundDrawables()[1];
        if (drawable != null) {
            TextPaint paint = getPaint();
            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            float textHeight = fontMetrics.descent - fontMetrics.ascent;
            int drawablePadding = getCompoundDrawablePadding();
            float allheight = textHeight + drawable.getIntrinsicHeight() + drawablePadding;

            // Index 1 of the compound drawables is the top one. The block is the drawable, the
            // padding gap and one line of text. A top padding equal to the spare height pushes
            // that block to the bottom, and translating up by half of the spare height centres it.
            // Example: view height 100 and block 60 give padding 40 and a shift of 20, so the
            // block spans 20 to 80.
            setPadding(getPaddingLeft(), (int) (getHeight() - allheight),
                    getPaddingRight(), getPaddingBottom());
            canvas.translate(0,-(getHeight() - allheight) / 2);
        }
        super.onDraw(canvas);
    }
}
