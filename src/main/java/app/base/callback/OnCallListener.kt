package app.base.callback

/**
 * Called with the data posted under the key it was registered for (registerCall).
 */
interface OnCallListener {
    fun onCall(data: Any?)
}
