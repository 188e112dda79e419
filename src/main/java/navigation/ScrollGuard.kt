package navigation

/**
 * Lets a page keep its scroll position: returning true stops the title bar from scrolling it to top.
 */
interface ScrollGuard {
    fun onIsUseOrNotScrollCall(): Boolean
}
