package click

import android.app.Activity
import android.view.View
import com.veldelor.goods.app.StatisticsHelper
import com.veldelor.goods.util.ClickUtils

/**
 * Binds a tap to a callback, dropping taps that come too fast after the last one.
 */
class ViewClickHelper {

    fun bindClick(view: View?, callback: ClickCallback?) {
        view?.setOnClickListener {
            if (!ClickUtils.isFastClick()) {
                callback?.onClick()
            }
        }
    }

    companion object {
        /** Records the tap on the page (its class name) for the click statistics. */
        @JvmStatic
        fun onViewClick(activity: Activity) {
            StatisticsHelper.onEvent("ViewClick", activity.javaClass.simpleName)
        }
    }
}
