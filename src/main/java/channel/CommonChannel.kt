package channel

import android.app.Activity
import io.flutter.plugin.common.BinaryMessenger
import toast.ToastUtil

/**
 * "toast" shows the text; "close" finishes the host screen.
 */
class CommonChannel(messenger: BinaryMessenger, private val activity: Activity) :
    BaseFlutterChannel(messenger, "zhier.flutter.channel/common") {

    override fun onMethodCall(method: String, arguments: Any?): Any? {
        when (method) {
            "toast" -> ToastUtil.show(arguments?.toString() ?: "")
            "close" -> activity.finish()
        }
        return null
    }
}
