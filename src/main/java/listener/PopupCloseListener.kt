package listener

/**
 * Closes the popup that holds a filter view.
 */
interface PopupCloseListener {
    fun onPopupClose()
}
