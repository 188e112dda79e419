package gesture

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View

/**
 * Watches a header view for a downward drag; past the threshold it calls the listener once per gesture.
 */
class NavigationHelper(private val thresholdDp: Float = 48f) {

    @SuppressLint("ClickableViewAccessibility")
    fun bind(view: View, listener: OverScrollListener) {
        val threshold = thresholdDp * view.resources.displayMetrics.density
        var downY = 0f
        var fired = false
        view.setOnTouchListener { _, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    downY = event.rawY
                    fired = false
                }
                MotionEvent.ACTION_MOVE -> if (!fired && event.rawY - downY > threshold) {
                    fired = true
                    listener.onTrigger()
                }
            }
            false
        }
    }
}
