package channel

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import io.flutter.plugin.common.BinaryMessenger

/**
 * "setResult" hands the page's result text to the callback; "getParams" answers the parameters
 * the page was opened with. The channel stops answering when the host fragment is destroyed.
 */
class PagerResultChannel(
    messenger: BinaryMessenger,
    private val activity: Activity,
    private val callback: Callback,
    host: Fragment
) : BaseFlutterChannel(messenger, "zhier.flutter.channel/pagerResult") {

    interface Callback {
        fun onResult(res: String)
        fun getParams(): Map<String, Any?>?
    }

    init {
        host.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                release()
            }
        })
    }

    override fun onMethodCall(method: String, arguments: Any?): Any? {
        return when (method) {
            "setResult" -> {
                if (!activity.isFinishing) callback.onResult(arguments?.toString() ?: "")
                null
            }
            "getParams" -> callback.getParams()
            else -> null
        }
    }
}
