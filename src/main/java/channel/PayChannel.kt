package channel

import android.app.Activity
import io.flutter.plugin.common.BinaryMessenger

/**
 * "pay": no payment runs from a Flutter page in this build, so every request is answered as not
 * paid.
 */
class PayChannel(messenger: BinaryMessenger, private val activity: Activity) :
    BaseFlutterChannel(messenger, "zhier.flutter.channel/pay") {

    override fun onMethodCall(method: String, arguments: Any?): Any? {
        if (method != "pay") return null
        return mapOf("paid" to false, "msg" to "支付失败")
    }
}
