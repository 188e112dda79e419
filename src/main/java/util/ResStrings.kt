package util

import com.veldelor.goods.app.AppApplication

/**
 * Reads string resources through the application context.
 */
object ResStrings {
    @JvmStatic
    fun getString(id: Int): String = AppApplication.getInstance().resources.getString(id)
}
