/*
 * Draws a round badge: a filled translucent circle sized to the view's width, with a label
 * centered on it. Its side length comes from setMark, 100 dp when marked and 120 dp when not, and
 * is written into the layout params both when set and on attach.
 */
package com.veldelor.goods.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.veldelor.goods.util.AndroidUtil;

public class RoundSoldMarkView extends View {
    private Context context;
    private Paint paint;
    /**
     * ARGB value for semi-transparent black.
     */
    private int circleColor = 0x5c000000;
    private int textColor = 0xffffffff;
    /**
     * Set to 28 sp, converted to pixels, in the constructor.
     */
    private int textSize = 0;
    private String text = "已售";
    private int markSize = 0;
    private boolean marked = false;


    public RoundSoldMarkView(Context context) {
        this(context, null);
    }

    public RoundSoldMarkView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundSoldMarkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        paint = new Paint();
        textSize = AndroidUtil.spToPx(context, 28.0F);
        // marked starts false, so this call passes the equality check and sets markSize to 100 dp.
        setMark(true);
    }

    @Override
    protected void onAttachedToWindow() {
        // Applies markSize here too, because a view built by inflation has no layout params yet
        // when the constructor calls setMark.
        super.onAttachedToWindow();
        if (getLayoutParams() != null) {
            getLayoutParams().width = markSize;
            getLayoutParams().height = markSize;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Assumes a square view. For example, a width of 300 px puts the circle's center at (150,
        // 150) with radius 150.
        int radius = getWidth() / 2;

        paint.setColor(circleColor);              // 设置颜色
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(radius);

        paint.setAntiAlias(true);   // 设置画笔为抗锯齿
        canvas.drawCircle(radius, radius, radius, paint);
        if (!TextUtils.isEmpty(text)) {

            paint.setStrokeWidth(0);
            paint.setColor(textColor);
            paint.setTextSize(textSize);
            float width = paint.measureText(text);
            // The text is centered horizontally by its measured width. The baseline sits half the
            // text size below the center, using integer division.
            canvas.drawText(text, radius - width / 2, radius + textSize / 2, paint);
        }
    }


    public void setMark(boolean mark) {
        // Repeated calls with the same value are skipped.
        if (marked == mark) {
            return;
        }
        marked = mark;
        int sizeInDp = marked ? 100 : 120;
        markSize = AndroidUtil.dpToPxInt(context, sizeInDp);
        if (getLayoutParams() != null) {
            getLayoutParams().width = markSize;
            getLayoutParams().height = markSize;
        }
    }

    public void setText(String text) {
        this.text = text;
    }
}
