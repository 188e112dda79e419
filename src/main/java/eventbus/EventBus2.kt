package eventbus

import android.os.Handler
import android.os.Looper
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Named event channels: what is posted on a channel reaches every observer registered with it,
 * on the main thread (at once when posted there). get, channel, getChannel, with, create and
 * observe all name the same channel.
 */
object EventBus2 {

    private val channels = ConcurrentHashMap<String, Channel>()
    private val mainHandler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun get(name: String): Channel = channels.getOrPut(name) { Channel(name) }

    @JvmStatic
    fun channel(name: String): Channel = get(name)

    @JvmStatic
    fun getChannel(name: String): Channel = get(name)

    @JvmStatic
    fun with(name: String): Channel = get(name)

    @JvmStatic
    fun create(name: String): Channel = get(name)

    @JvmStatic
    fun <T> observe(name: String): Channel = get(name)

    class Channel internal constructor(val name: String) {
        private val observers = CopyOnWriteArrayList<EventObserver>()

        fun post(data: Any?) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                for (o in observers) o.update(data)
            } else {
                mainHandler.post { for (o in observers) o.update(data) }
            }
        }

        fun send(data: Any?) = post(data)

        fun observe(observer: EventObserver) {
            if (!observers.contains(observer)) observers.add(observer)
        }

        fun observeForever(observer: EventObserver) = observe(observer)

        fun register(observer: EventObserver) = observe(observer)

        fun addObserver(observer: EventObserver) = observe(observer)

        fun subscribe(observer: EventObserver) = observe(observer)

        fun removeObserver(observer: EventObserver) {
            observers.remove(observer)
        }

        fun unregister(observer: EventObserver) = removeObserver(observer)

        /** Drops the channel with all its observers. */
        fun remove() {
            observers.clear()
            channels.remove(name)
        }
    }
}
