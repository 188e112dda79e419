package span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

/**
 * A label drawn in its own text size and colour on a rounded background, with padding around the
 * text (left, top, right, bottom in px); the background is centred on the line.
 */
public class RoundBackgroundSpan extends ReplacementSpan {
    private final int backgroundColor;
    private final int radius;
    private final int textColor;
    private final int textSize;
    private final int paddingLeft;
    private final int paddingTop;
    private final int paddingRight;
    private final int paddingBottom;

    public RoundBackgroundSpan(int backgroundColor, int radius, int textColor, int textSize,
                               int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        this.backgroundColor = backgroundColor;
        this.radius = radius;
        this.textColor = textColor;
        this.textSize = textSize;
        this.paddingLeft = paddingLeft;
        this.paddingTop = paddingTop;
        this.paddingRight = paddingRight;
        this.paddingBottom = paddingBottom;
    }

    private Paint labelPaint(Paint paint) {
        Paint p = new Paint(paint);
        p.setTextSize(textSize);
        return p;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        return Math.round(labelPaint(paint).measureText(text, start, end)) + paddingLeft + paddingRight;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Paint p = labelPaint(paint);
        Paint.FontMetrics fm = p.getFontMetrics();
        float textHeight = fm.descent - fm.ascent;
        float width = p.measureText(text, start, end) + paddingLeft + paddingRight;
        float height = textHeight + paddingTop + paddingBottom;
        float centerY = (top + bottom) / 2f;
        RectF rect = new RectF(x, centerY - height / 2f, x + width, centerY + height / 2f);
        p.setColor(backgroundColor);
        canvas.drawRoundRect(rect, radius, radius, p);
        p.setColor(textColor);
        float baseline = rect.top + paddingTop - fm.ascent;
        canvas.drawText(text, start, end, x + paddingLeft, baseline, p);
    }
}
