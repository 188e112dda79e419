package channel

import android.app.Activity
import com.veldelor.goods.flutter.bean.FlutterDataUp
import eventlistener.FlutterEventListener
import io.flutter.plugin.common.EventChannel

/**
 * The event stream to the Flutter page: bus events it listens to (update) and the host's
 * lifecycle ("lifecycle" with key onResume / onPause). Events sent while Dart is not listening
 * are dropped.
 */
class FlutterEventListenerCall(private val activity: Activity) : FlutterEventListener {

    private var sink: EventChannel.EventSink? = null

    override fun onListen(arguments: Any?, events: EventChannel.EventSink?) {
        sink = events
    }

    override fun onCancel(arguments: Any?) {
        sink = null
    }

    fun update(data: FlutterDataUp) {
        if (activity.isFinishing) return
        sink?.success(mapOf("name" to data.name, "key" to data.key, "data" to data.data))
    }

    fun onResume() {
        update(FlutterDataUp("lifecycle", "onResume"))
    }

    fun onPause() {
        update(FlutterDataUp("lifecycle", "onPause"))
    }

    fun onDestroy() {
        sink?.endOfStream()
        sink = null
    }
}
