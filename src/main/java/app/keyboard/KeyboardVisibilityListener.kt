package app.keyboard

/**
 * Listeners are told the new state directly and need not track earlier calls.
 */
interface KeyboardVisibilityListener {
    
    /**
     * Triggered every time the keyboard is shown/hidden.
     *
     * @param isOpen True when the keyboard becomes visible, false otherwise.
     */
    fun onVisibilityChanged(isOpen: Boolean)
}
