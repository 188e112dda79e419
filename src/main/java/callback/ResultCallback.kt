package callback

import app.base.callback.OnCallListener

/**
 * A page result handed back under a key (ObserverActivity.registerCall): the data arrives in
 * onResult.
 */
interface ResultCallback : OnCallListener {
    fun onResult(result: Any?)

    override fun onCall(data: Any?) {
        onResult(data)
    }
}
