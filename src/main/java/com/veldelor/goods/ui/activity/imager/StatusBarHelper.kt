/*
 * Sets a window's status-bar colour and lets the content draw behind the bar. On API 23 and later,
 * a background that is not dark also gets dark status-bar icons. A null window returns at once.
 */
package com.veldelor.goods.ui.activity.imager

import android.os.Build
import android.view.View
import android.view.Window

/**
 * 状态栏颜色设置工具
 */
object StatusBarHelper {

    fun setStatusBarColor(window: Window?, color: Int, isDarkBackground: Boolean) {
        if (window == null) return
        val version = Build.VERSION.SDK_INT
        window?.decorView?.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
        window?.statusBarColor = color

        if (version >= Build.VERSION_CODES.M) {
            if (!isDarkBackground) {
                // This replaces the flags set above instead of adding to them, so on this path
                // only LAYOUT_FULLSCREEN and LIGHT_STATUS_BAR remain.
                window?.decorView?.systemUiVisibility =
                    (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
            }
        }

    }
}
