/*
 * Single-method callback that receives an Exception instance through onException.
 */
package app.base.callback

interface ExceptionCallback {
    fun onException(e: Exception)
}
