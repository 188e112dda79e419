package gesture

/**
 * Called when the user pulls a bound view down far enough.
 */
interface OverScrollListener {
    fun onTrigger()
}
