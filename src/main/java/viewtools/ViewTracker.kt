package viewtools

import android.view.View

/**
 * Shows guide views that start hidden.
 */
object ViewTracker {
    @JvmStatic
    fun show(view: View) {
        view.visibility = View.VISIBLE
    }
}
