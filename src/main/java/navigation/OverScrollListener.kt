package navigation

/**
 * Called when the title bar asks the page to scroll back to its top.
 */
interface OverScrollListener {
    fun onCallback()
}
