package channel

import android.app.Activity
import app.mapnav.PageTitleSource
import io.flutter.plugin.common.BinaryMessenger

/**
 * "getPrePageTitle": the title of the screen the user came from (for tracking), "" when unknown.
 */
class PrePageChannel(messenger: BinaryMessenger, private val activity: Activity) :
    BaseFlutterChannel(messenger, "zhier.flutter.channel/prePage") {

    override fun onMethodCall(method: String, arguments: Any?): Any? {
        if (method != "getPrePageTitle") return null
        return (activity as? PageTitleSource)?.prePageTitle ?: ""
    }
}
