/*
 * Draws a white, anti-aliased rounded-rectangle outline inset from the view's edges. The inset
 * lives in rectWidth, which setRectWidth changes before asking for a redraw. onDraw uses the inset
 * once and then restores the default, so a custom inset lasts for a single draw.
 */
package com.veldelor.goods.ui.activity.scan.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * 对焦视图
 */
class FocusView : View {

    companion object {
        const val RECT_WIDTH = 10.0F
        const val ROUND_RADIUS = 10.0F
    }

    private val rect = RectF()
    private var paint: Paint? = null

    /**
     * Inset in pixels applied to every edge by the next onDraw.
     */
    private var rectWidth = RECT_WIDTH

    constructor(context: Context) : super(context) {
        initPaint(context, null)
    }

    constructor(context: Context, attributes: AttributeSet) : super(context, attributes) {
        initPaint(context, attributes)
    }

    constructor(context: Context, attributes: AttributeSet, defStyleAttr: Int) : super(
        context,
        attributes,
        defStyleAttr
    ) {
        initPaint(context, attributes)
    }

    //初始化
    private fun initPaint(context: Context, attributes: AttributeSet?) {

        paint = Paint().apply {
            isAntiAlias = true
        }
        paint?.color = Color.WHITE
        paint?.style = Paint.Style.STROKE
        paint?.strokeWidth = 3f
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val width = measuredWidth
        val height = measuredHeight

        // The box spans the measured size minus the inset on each side. For example, a 200 by 120
        // view with inset 10 gives a box from (10,10) to (190,110).
        rect.set(
            0f + rectWidth,
            0f + rectWidth, width - rectWidth, height - rectWidth
        )

        rectWidth = RECT_WIDTH
        canvas?.drawRoundRect(
            rect, ROUND_RADIUS, ROUND_RADIUS, paint!!
        )
    }

    /**
     * The new inset is read by the draw that invalidate schedules. Call this again before each
     * later draw that needs a non-default inset.
     */
    fun setRectWidth(rectWidth: Float) {
        this.rectWidth = rectWidth
        invalidate()
    }

}
