/*
 * Shows a one-time prompt that asks the user to turn on notifications, a short delay after
 * scheduleReminder is called. The delay runs through CountdownTimer. Its onTick callback checks
 * two things: that notifications are off and that the stored flag is still empty. If both hold, it
 * sets the flag and shows NotificationRemindDialog. When the activity is an
 * ActivityVisibilityManager, it also attaches ActivityResumeCallback, so push is initialised once
 * the user comes back with notifications enabled.
 */
package app.push

import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.NotificationManagerCompat
import app.base.callback.ActivityLifecycleListener
import app.base.callback.ActivityVisibilityManager
import com.veldelor.goods.app.UserPrefs
import com.veldelor.goods.app.coms.PushComponent
import com.veldelor.goods.ui.widget.dialog.NotificationRemindDialog
import com.veldelor.goods.util.CountdownTimer

/**
 * @className:NotificationRemindHelper
 * @description 推送权限弹框显示
 */
object NotificationRemindHelper {

    //默认延迟2秒
    private const val DEFAULT_DELAY_MILLIS = 2000L

    /**
     * 判断是否已经开启推送权限
     */
    private fun showReminderIfNeeded(activity: AppCompatActivity) {
        // This is read when the tick fires, not when scheduling, so a permission granted during
        // the delay stops the dialog.
        val notificationsEnabled =
            NotificationManagerCompat.from(activity).areNotificationsEnabled()
        val firstOpen = UserPrefs.getCommonString("oppo_is_first_is_open")
        // TextUtils.isEmpty treats both null and "" as not yet shown. Writing "true" before
        // showing the dialog makes later checks skip it, even if the user just dismisses it.
        if (!notificationsEnabled && TextUtils.isEmpty(firstOpen)) {
            UserPrefs.putCommonString("oppo_is_first_is_open", "true")
            // Other activities still get the dialog but no resume check, so push is never
            // initialised from this path for them.
            if (activity is ActivityVisibilityManager) {
                activity.registerOnActivitDestroyCallLinsener(ActivityResumeCallback(activity))
            }
            NotificationRemindDialog.launch(activity, 0)
        }
    }

    /**
     * 延迟显示未开启消息提醒按钮
     *
     * @param mActivity AppCompatActivity 上下文
     */
    fun scheduleReminder(mActivity: AppCompatActivity) {
        // Each call creates its own timer, so repeated calls start separate countdowns, all
        // guarded by the stored flag.
        val countdownTimer = CountdownTimer()
        countdownTimer.startCountdown(DEFAULT_DELAY_MILLIS, DelayedReminderCallback(mActivity))
    }

    /**
     * 延迟显示消息提醒按钮的回调，集中处理回调操作
     */
    class DelayedReminderCallback(private val activity: AppCompatActivity) :
        CountdownTimer.CountdownCallback {
        /**
         * Every tick reruns the check. The flag set on the first showing keeps later ticks from
         * reopening the dialog.
         */
        override fun onTick(millisUntilFinished: Long) {
            NotificationRemindHelper.showReminderIfNeeded(activity)
        }
    }

    /**
     * 绑定Activity生命周期，重新开启后判断
     *
     */
    class ActivityResumeCallback(private val activity: AppCompatActivity) :
        ActivityLifecycleListener {
        override fun onActivityResume() {
            // Runs on every resume, so PushComponent.init is called again each time the activity
            // resumes while notifications are enabled.
            if (NotificationManagerCompat.from(activity).areNotificationsEnabled()) {
                PushComponent.init()
            }
        }

        override fun onActivityPause() {
        }

        override fun onActivityDestroy() {
        }
    }

}
