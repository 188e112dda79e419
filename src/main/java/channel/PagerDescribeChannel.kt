package channel

import android.app.Activity
import io.flutter.plugin.common.BinaryMessenger
import listener.OnSetPagerDescribeListener

/**
 * "setPagerDescribe": the page names itself; the text goes to the listener (the host screen).
 */
class PagerDescribeChannel(
    messenger: BinaryMessenger,
    private val listener: OnSetPagerDescribeListener?,
    private val activity: Activity
) : BaseFlutterChannel(messenger, "zhier.flutter.channel/pagerDescribe") {

    override fun onMethodCall(method: String, arguments: Any?): Any? {
        if (method == "setPagerDescribe" && !activity.isFinishing) {
            listener?.onSetPagerDescribe(arguments?.toString() ?: "")
        }
        return null
    }
}
