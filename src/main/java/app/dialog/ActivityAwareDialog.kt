/*
 * Ties a dialog to its host activity's lifecycle. When the context it was built with implements
 * ActivityVisibilityManager, the dialog registers itself as an ActivityLifecycleListener and
 * dismisses itself when the activity is destroyed, and also on pause if a subclass opts in. show()
 * does nothing while that host reports not visible. A flag keeps registration from repeating
 * between construction and show().
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import app.base.callback.ActivityLifecycleListener
import app.base.callback.ActivityVisibilityManager

/**
 * 防止activity被销毁的时候dialog未销毁的问题
 */
abstract class ActivityAwareDialog(private val context: Context, themeResId: Int) : Dialog(context, themeResId), ActivityLifecycleListener {
    /**
     * Guards registerActivityCallback so the listener is added at most once until dismiss() clears
     * it again.
     */
    private var callbackRegistered = false

    /**
     * Registration happens at construction and again on show(), and only dismiss() unregisters,
     * so every constructed dialog should end in dismiss().
     */
    init {
        registerActivityCallback()
    }

    private fun isActivityVisible(): Boolean {
        // Contexts that do not implement ActivityVisibilityManager count as visible, so show()
        // always proceeds for them.
        return if (context is ActivityVisibilityManager) {
            context.currentActivityIsVisible()
        } else {
            true
        }
    }

    private fun registerActivityCallback() {
        if (!callbackRegistered && context is ActivityVisibilityManager) {
            context.registerOnActivitDestroyCallLinsener(this)
            callbackRegistered = true
        }
    }

    private fun unregisterActivityCallback() {
        if (context is ActivityVisibilityManager) {
            context.unRegisterOnActivitDestroyCallLinsener(this)
            callbackRegistered = false
        }
    }

    override fun dismiss() {
        unregisterActivityCallback()
        super.dismiss()
    }

    override fun onActivityDestroy() {
        // Only a dialog that is showing is dismissed here.
        if (isShowing) {
            dismiss()
        }
    }

    override fun onActivityResume() {
    }

    override fun onActivityPause() {
        // 仅当需要在Activity暂停时消失时才使用
        if (shouldDismissOnPause() && isShowing) {
            dismiss()
        }
    }

    /**
     * Subclasses return true to have onActivityPause dismiss a showing dialog; the default keeps
     * it up across pauses.
     */
    open fun shouldDismissOnPause(): Boolean = false

    override fun show() {
        // When the host is not visible, the call does nothing and the dialog stays unshown.
        // Registering again restores a listener that an earlier dismiss() removed.
        if (isActivityVisible()) {
            registerActivityCallback()
            super.show()
        }
    }
}
