package app.keyboard

/**
 * WeakKeyboardVisibilityHandle's unregister does nothing further once its references are cleared.
 */
interface Unregisterable {

    /**
     * Removes the registered listener.
     */
    fun unregister()

}
