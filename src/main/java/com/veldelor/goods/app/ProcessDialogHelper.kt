/*
 * Forwards show and hide requests for a progress dialog to the activity, passing the show flag
 * through unchanged. It does nothing when the activity is null, destroyed, or not a
 * ProcessDialogController.
 */
package com.veldelor.goods.app

import android.app.Activity
import app.base.callback.ProcessDialogController

object ProcessDialogHelper {

    fun hideProcessDialog(activity: Activity?) {
        if (activity != null && !activity.isDestroyed) {
            if (activity is ProcessDialogController) {
                activity.hideProcessDialog()
            }
        }
    }
    fun showProcessDialog(activity: Activity?, show: Boolean) {
        if (activity != null && !activity.isDestroyed) {
            if (activity is ProcessDialogController) {
                activity.showProcessDialogMode(show)
            }
        }
    }
}
