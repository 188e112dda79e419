package channel

import android.app.Activity
import app.util.StatusBarUtils
import io.flutter.plugin.common.BinaryMessenger

/**
 * Device features: "setStatusBarStyle" (true: dark icons on a light bar) and "isVivoOrOppoV5".
 */
class FeatureChannel(messenger: BinaryMessenger, private val activity: Activity) :
    BaseFlutterChannel(messenger, "zhier.flutter.channel/feature") {

    override fun onMethodCall(method: String, arguments: Any?): Any? {
        return when (method) {
            "setStatusBarStyle" -> {
                StatusBarUtils.setStatusBarDark(arguments == true, activity)
                null
            }
            "isVivoOrOppoV5" -> StatusBarUtils.isVivoOrOppoLegacy()
            else -> null
        }
    }
}
