/*
 * Shows at most one popup per call for a fragment, and only when the top activity is alive and the
 * fragment is visible. The notification reminder dialog comes first when NotificationRemindDialog
 * allows it. Otherwise the level popup is handed to VipPopupDialog.showIfNeeded, which decides
 * whether to display it.
 */
package com.veldelor.goods.util

import android.app.Activity
import androidx.fragment.app.Fragment
import com.veldelor.goods.app.ActivityStack
import com.veldelor.goods.bean.UserLevelBean
import com.veldelor.goods.ui.widget.dialog.NotificationRemindDialog
import app.vip.VipPopupDialog

object UserLevelHelper {

    private fun tryShowNotificationDialog(mActivity: Activity): Boolean {
        if (NotificationRemindDialog.ifShowNotificationDialog(mActivity)) {
            // Launched with 0 as its second argument.
            NotificationRemindDialog.launch(mActivity, 0)
            return true
        }
        return false
    }

    private fun showUserLevelDialog(bean: UserLevelBean, activity: Activity, fragment: Fragment) {
        // The hidden check here guards the private path independently of the caller's checks.
        if (fragment.isHidden) return
        VipPopupDialog.showIfNeeded(activity, bean)
    }

    fun showUserLevelIfVisible(userLevel: UserLevelBean, fragment: Fragment) {
        val activity = ActivityStack.getInstance().topActivity
        // The fragment must be both not hidden and marked user-visible. Either one failing skips
        // both popups.
        if (activity == null || activity.isDestroyed || fragment.isHidden || !fragment.userVisibleHint) return

        // When the notification dialog is shown, the level popup is skipped for this call.
        if (tryShowNotificationDialog(activity)) return

        showUserLevelDialog(userLevel, activity, fragment)
    }
}
