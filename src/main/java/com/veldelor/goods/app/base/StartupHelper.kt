/*
 * Exposes the startup entry point that onResume calls with the top activity.
 */
package com.veldelor.goods.app.base

import android.content.Context

object StartupHelper {
    fun init(context: Context) {}
}
