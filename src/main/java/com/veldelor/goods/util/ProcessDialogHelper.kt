/*
 * Shows or hides the progress dialog on the top activity in ActivityStack. It does nothing when
 * there is no top activity, when that activity is destroyed, or when it does not implement
 * ProcessDialogController.
 */
package com.veldelor.goods.util

import com.veldelor.goods.app.ActivityStack
import app.base.callback.ProcessDialogController

object ProcessDialogHelper {
    fun hideProcessDialog() {
        val activity = ActivityStack.getInstance().topActivity
        if (activity != null && !activity.isDestroyed) {
            if (activity is ProcessDialogController) {
                activity.hideProcessDialog()
            }
        }
    }

    fun showProcessDialog() {
        val activity = ActivityStack.getInstance().topActivity
        if (activity != null && !activity.isDestroyed) {
            if (activity is ProcessDialogController) {
                activity.showProcessDialogMode(true)
            }
        }
    }
}
