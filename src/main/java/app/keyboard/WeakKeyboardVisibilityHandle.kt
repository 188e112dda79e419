/*
 * Holds weak references to an activity and a global-layout listener, so the listener can later be
 * detached from the first child of the activity's content view without keeping either object
 * alive. unregister clears both references, so any later call does nothing.
 */
package app.keyboard

import android.app.Activity
import android.view.ViewGroup
import android.view.ViewTreeObserver
import java.lang.ref.WeakReference

internal class WeakKeyboardVisibilityHandle(
    activity: Activity,
    globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener
) : Unregisterable {

    private val activityRef: WeakReference<Activity> = WeakReference(activity)
    private val listenerRef: WeakReference<ViewTreeObserver.OnGlobalLayoutListener> =
        WeakReference(globalLayoutListener)

    override fun unregister() {
        val activity = activityRef.get()
        val listener = listenerRef.get()

        if (activity != null && listener != null) {
            // If the content view is missing or has no child, view is null and no listener is
            // removed.
            val view = activity.findViewById<ViewGroup>(android.R.id.content)?.getChildAt(0)
            view?.viewTreeObserver?.removeOnGlobalLayoutListener(listener)
        }

        activityRef.clear()
        listenerRef.clear()
    }
}
