/*
 * Computes the width of one of three items laid across the screen's short side, after subtracting
 * home or normal padding plus a fixed extra.
 */
package com.veldelor.goods.util

import com.veldelor.goods.app.AppApplication

object ItemWidthCalculator {

    private const val HOME_PADDING_DP = 146
    private const val NORMAL_PADDING_DP = 50
    private const val EXTRA_PADDING_DP = 20

    fun calculateItemWidth(isHome: Boolean): Int {
        val context = AppApplication.getInstance().applicationContext
        val screenWidth = ScreenUtils.getScreenShortSide(context)
        val totalPadding = if (isHome) HOME_PADDING_DP else NORMAL_PADDING_DP
        val paddingPx = AndroidUtil.dpToPxInt(context, totalPadding)
        val extraPx = AndroidUtil.dpToPxInt(context, EXTRA_PADDING_DP)
        // Integer division truncates. For example, a short side of 1080 with paddings of 438 and
        // 60 px gives (1080 - 438 - 60) / 3 = 194.
        return (screenWidth - paddingPx - extraPx) / 3
    }
}
