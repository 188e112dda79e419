package channel

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.veldelor.goods.flutter.bean.FlutterDataUp
import eventbus.EventBus2
import eventbus.EventObserver
import io.flutter.plugin.common.BinaryMessenger

/**
 * "add" / "remove" (argument: a bus channel name) start and stop forwarding what is posted on that
 * app bus channel to the page's event stream. All are removed when the host screen finishes.
 */
class EventListenerChannel(
    messenger: BinaryMessenger,
    private val activity: Activity,
    private val call: FlutterEventListenerCall?
) : BaseFlutterChannel(messenger, "zhier.flutter.channel/eventListener") {

    private val observers = HashMap<String, EventObserver>()

    private val lifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(a: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityStarted(a: Activity) {}
        override fun onActivityResumed(a: Activity) {}
        override fun onActivityPaused(a: Activity) {}
        override fun onActivityStopped(a: Activity) {}
        override fun onActivitySaveInstanceState(a: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(a: Activity) {
            if (a === activity) {
                removeAll()
                activity.application.unregisterActivityLifecycleCallbacks(this)
            }
        }
    }

    init {
        activity.application.registerActivityLifecycleCallbacks(lifecycleCallbacks)
    }

    override fun onMethodCall(method: String, arguments: Any?): Any? {
        val name = arguments?.toString() ?: return null
        when (method) {
            "add" -> if (!observers.containsKey(name)) {
                val observer = EventObserver { data ->
                    if (activity.isFinishing) {
                        removeAll()
                    } else {
                        call?.update(FlutterDataUp(name, "", data))
                    }
                }
                observers[name] = observer
                EventBus2.get(name).observe(observer)
            }
            "remove" -> observers.remove(name)?.let { EventBus2.get(name).removeObserver(it) }
        }
        return null
    }

    private fun removeAll() {
        for ((name, observer) in observers) EventBus2.get(name).removeObserver(observer)
        observers.clear()
    }
}
