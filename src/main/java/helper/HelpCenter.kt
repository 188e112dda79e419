package helper

import com.veldelor.goods.app.AppConfig
import com.veldelor.goods.app.AppManager
import com.veldelor.goods.util.WebRouter

/**
 * Opens the help center page from the top activity, telling it the page it came from (source)
 * and whether the user is on the buying side.
 */
object HelpCenter {

    @JvmStatic
    fun openHelpCenter(source: Int, buy: Boolean) {
        val url = AppConfig.help_center_url + "?source=" + source + "&buy=" + (if (buy) 1 else 0)
        WebRouter.openWebPage(AppManager.getInstance().topActivity, url, null)
    }
}
