package spannable

import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ReplacementSpan

/**
 * Builds a line of text piece by piece; a badge is drawn on a rounded background.
 */
class SpannableTextBuilder {
    private val builder = SpannableStringBuilder()

    fun append(text: CharSequence?): SpannableTextBuilder {
        if (text != null) builder.append(text)
        return this
    }

    /**
     * Appends [text] as a badge: [paddingDp] each side, corners of [radiusDp], and at most
     * [maxWidth] px wide (longer text is ellipsized).
     */
    fun appendBadge(
        text: String,
        bgColor: Int,
        textColor: Int,
        maxWidth: Float,
        paddingDp: Int,
        radiusDp: Int
    ): SpannableTextBuilder {
        val start = builder.length
        builder.append(text)
        val density = Resources.getSystem().displayMetrics.density
        builder.setSpan(
            BadgeSpan(bgColor, textColor, maxWidth, paddingDp * density, radiusDp * density),
            start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return this
    }

    fun build(): CharSequence = builder

    private class BadgeSpan(
        private val bgColor: Int,
        private val textColor: Int,
        private val maxWidth: Float,
        private val padding: Float,
        private val radius: Float
    ) : ReplacementSpan() {

        private fun label(paint: Paint, text: CharSequence, start: Int, end: Int): CharSequence {
            val avail = maxWidth - 2 * padding
            val sub = text.subSequence(start, end)
            if (paint.measureText(sub, 0, sub.length) <= avail) return sub
            return TextUtils.ellipsize(sub, TextPaint(paint), avail, TextUtils.TruncateAt.END)
        }

        override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
            val shown = label(paint, text, start, end)
            return Math.round(paint.measureText(shown, 0, shown.length) + 2 * padding)
        }

        override fun draw(
            canvas: Canvas, text: CharSequence, start: Int, end: Int,
            x: Float, top: Int, y: Int, bottom: Int, paint: Paint
        ) {
            val shown = label(paint, text, start, end)
            val width = paint.measureText(shown, 0, shown.length) + 2 * padding
            val oldColor = paint.color
            paint.color = bgColor
            canvas.drawRoundRect(RectF(x, top.toFloat(), x + width, bottom.toFloat()), radius, radius, paint)
            paint.color = textColor
            canvas.drawText(shown, 0, shown.length, x + padding, y.toFloat(), paint)
            paint.color = oldColor
        }
    }
}
