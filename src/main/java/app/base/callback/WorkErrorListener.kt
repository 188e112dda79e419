/*
 * Single-method callback that receives a work name string paired with an Exception.
 */
package app.base.callback

interface WorkErrorListener {
    fun onNewWorkErrorCall(workName: String, error: Exception)
}
