/*
 * A text view that breaks its own text into lines one character at a time, so wrapping ignores
 * word boundaries. On each draw it compares the current width and text with the cached lastWidth
 * and lastText. When either differs, it rebuilds the wrapped string and sets it back as the text.
 * buildWrappedText can first map the text to full-width or half-width form. It then measures each
 * character with the view's paint and inserts a newline wherever the next character would overflow
 * the width inside the padding.
 */
package com.veldelor.goods.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.TextView

@SuppressLint("AppCompatCustomView")
class AutoAdjustTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    TextView(context, attrs, defStyleAttr) {

    private var textWidth = 0f
    private var viewHeight = 0f
    private var paint: Paint? = null

    /**
     * 字符宽度模式，0：原样，1：全角字符，2：半角字符
     */
    private var charWidthMode = 0

    /**
     * Starts at -1 so that the first onDraw always wraps, whatever the width.
     */
    private var lastWidth = -1
    /**
     * Holds the wrapped string that was set. Because setText stores this same string, the next
     * draw sees no change and does not wrap again.
     */
    private var lastText: String? = null

    init {
        initAttributes(context, attrs)
    }

    private fun initAttributes(context: Context, attrs: AttributeSet?) {
    }

    override fun onDraw(canvas: Canvas) {
        if (lastWidth != width || lastText != text.toString()) {
            lastText = buildWrappedText(this)
            setText(lastText)
            lastWidth = width
        }
        super.onDraw(canvas)
    }

    /**
     * 按可用宽度逐字符插入换行
     */
    private fun buildWrappedText(myTextView: AutoAdjustTextView): String {
        val oriText: CharSequence = myTextView.text
        val repText: String = when (charWidthMode) {
            1 -> {
                // 将本字符串全部转为全角字符
                toFullWidth(oriText.toString())
            }

            2 -> {
                // 将本字符串全部转为半角字符
                toHalfWidth(oriText.toString())
            }

            else -> {
                // 原样显示
                oriText.toString()
            }
        }
        paint = myTextView.getPaint()
        // The line budget is the view width minus the left and right padding.
        textWidth = (myTextView.getWidth() - myTextView.getPaddingLeft() - myTextView.getPaddingRight()).toFloat()
        viewHeight = myTextView.getHeight().toFloat()
        // Existing line breaks are dropped so the whole text is rewrapped from scratch.
        val newText = repText.replace("\n", "")
        val sb = StringBuilder()
        var width = 0f
        paint?.let { textPaint ->
            if (textPaint.measureText(newText) > textWidth) {
                var i = 0
                while (i < newText.length) {
                    val temp = newText[i]
                    width += textPaint.measureText(temp.toString())
                    // A character stays on the current line if it still fits or if the line is
                    // empty. This way a character wider than the line is placed on its own line
                    // instead of being retried forever.
                    if (width <= textWidth || sb.isEmpty() || sb.last() == '\n') {
                        sb.append(temp)
                    } else {
                        // Example: with textWidth 100 and characters 30 wide, the fourth character
                        // brings width to 120. A newline is appended, i-- retries that character
                        // on the fresh line, and width becomes 30.
                        sb.append("\n")
                        width = 0f
                        i--
                    }
                    i++
                }
            } else {
                sb.append(newText)
            }
        }
        return sb.toString()
    }

    /**
     * 将全部字符串转为全角字符
     */
    private fun toFullWidth(input: String): String {
        val c = input.toCharArray()
        for (i in c.indices) {
            // Spaces become the ideographic space U+3000.
            if (c[i] == ' ') {
                c[i] = '\u3000'
            } else if (c[i].code < '\u007f'.code) {
                c[i] = (c[i].code + 65248).toChar()
            }
        }
        return String(c)
    }

    /**
     * 将全部字符串转为半角字符
     */
    private fun toHalfWidth(input: String): String {
        val c = input.toCharArray()
        for (i in c.indices) {
            // 12288 is the same ideographic space as U+3000 and turns back into a plain space.
            if (c[i].code == 12288) {
                c[i] = ' '
            } else if (c[i].code in 65281..65374) {
                c[i] = (c[i].code - 65248).toChar()
            }
        }
        return String(c)
    }

    companion object
}
