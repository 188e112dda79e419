package channel

import android.app.Activity
import com.veldelor.goods.ui.router.AppUriRouter
import io.flutter.plugin.common.BinaryMessenger

/**
 * "open" launches the router URL given as the argument (an app scheme URL or a web page).
 */
class RouterChannel(messenger: BinaryMessenger, private val activity: Activity) :
    BaseFlutterChannel(messenger, "zhier.flutter.channel/router") {

    override fun onMethodCall(method: String, arguments: Any?): Any? {
        val url = arguments?.toString()
        if (method == "open" && !url.isNullOrEmpty()) {
            AppUriRouter.launch(activity, url)
        }
        return null
    }
}
