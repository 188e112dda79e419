/*
 * Scales a size by the inverse of the display density.
 */
package com.veldelor.goods.util

import android.content.Context

object ScaleUtil {
    private var DESIGN_WIDTH: Int = 375

    fun scaleSize(context: Context, size: Int): Int {
        val screenW: Float = ScreenUtils.getScreenShortSide((context)).toFloat()
        val density = context.resources.displayMetrics.density
        val pxInDP = screenW / density
        // screenW cancels out, so scale is 1/density. A size of 30 at density 3.0 gives 10,
        // truncated toward zero.
        val scale = pxInDP * 1.0F / screenW
        return (size * scale).toInt()
    }
}
