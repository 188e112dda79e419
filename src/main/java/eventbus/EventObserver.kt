package eventbus

/**
 * Receives what is posted on an event channel it is registered with.
 */
fun interface EventObserver {
    fun update(data: Any?)
}
