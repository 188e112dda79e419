/*
 * Logs the user out on the server, then clears local session state and navigates. logout shows an
 * optional progress dialog, records withdrawFlag and calls the logout API. On success,
 * performLogout wipes the user, preferences and authorization, posts a LogoutEvent and navigates.
 * On error, it only hides the dialog, notifies the listener and shows a toast. The callback is
 * tied to this object through ActivityDestroyStatus.
 */
package com.veldelor.goods.app

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.text.TextUtils
import app.api.UserApi
import app.mapnav.ActivityDestroyStatus
import app.popup.PopupDialogManager
import app.util.ToastUtils
import com.veldelor.goods.http.ActivityCallback
import com.veldelor.goods.http.ErrorBean
import com.veldelor.goods.http.ResultObject
import com.veldelor.goods.ui.activity.MainTabsActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import event.LogoutEvent

class UserLogoutManager(
    private var activity: Activity?,
    private var isShowProcess: Boolean = true
): ActivityDestroyStatus {

    companion object {
        fun startMainTabs(context: Context) {
            val intent = Intent(context, MainTabsActivity::class.java)
            // NEW_TASK with CLEAR_TASK starts MainTabsActivity in a fresh task, and the tracked
            // stack is then finished as well.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            context.startActivity(intent)
            ActivityStack.getInstance().finishAllActivities()
        }
    }

    private var withdrawFlag: String = ""
    /**
     * A null activity counts as destroyed.
     */
    override val getAcitivityIsDestroy: Boolean
        get() = activity?.isDestroyed?: true

    /**
     * exec performLogout on main thread
     */
    fun logoutOnMainThread() {
        // performLogout ends up starting activities, so calls made off the main thread are moved
        // to the main dispatcher.
        if (Looper.getMainLooper().thread != Thread.currentThread()) {
            GlobalScope.launch(Dispatchers.Main) {
                performLogout()
            }
        } else {
            performLogout()
        }
    }

    /**
     * direct to other activities after logout
     * @param isWithdraw
     */
    fun navigateAfterLogout(isWithdraw: String) {
        // 注销APP传1
        if(!TextUtils.isEmpty(isWithdraw) && isWithdraw=="1"){
            // "1" exits the whole app instead of returning to the main tabs.
            ActivityStack.getInstance().exitApp(activity)
        }else {
            // Current activities are marked before MainTabsActivity is started, and the marked
            // ones are finished afterwards, with isWithdraw passed along as an extra.
            ActivityStack.getInstance().markFlagActivities()
            val intent = Intent(activity, MainTabsActivity::class.java)
            intent.putExtra("isWithdraw", isWithdraw)
            activity?.startActivity(intent)
            ActivityStack.getInstance().finishFlagActivities()
        }
    }

    /**
     * clear user, sp and authorization
     * when logout succeeded
     */
    fun performLogout() {
        // 修改用户对象
        AppConfig.setUser(null)
        // 修改单例sp
        UserPrefs.clearAllData(activity)
        // 修改authorization
        AppConfig.setAuthorization("")
        AppConfig.configVersion = -1
        EventBus.getDefault().post(LogoutEvent())
        // 强制弹窗
        PopupDialogManager.forceShow = true
        // Uses the flag stored by the last logout call. If it was never set, it is the empty
        // string, which leads to the main tabs.
        navigateAfterLogout(withdrawFlag)
    }

    fun logout(listener: LoadListener?,withdrawFlag:String?) {
        if (isShowProcess) {
            ProcessDialogHelper.showProcessDialog(activity, false)
        }
        // A null flag keeps the previously stored value instead of clearing it.
        withdrawFlag?.let { this.withdrawFlag=withdrawFlag }
        UserApi.getInstance().logout(object : ActivityCallback<ResultObject>(this) {
            override fun handleSuccess(resultBean: ResultObject?) {
                // onLoading fires on success before local state is cleared and navigation starts.
                listener?.onLoading()
                if (isShowProcess) {
                    ProcessDialogHelper.hideProcessDialog(activity)
                }
                performLogout()
            }

            override fun handleError(errorBean: ErrorBean) {
                if (isShowProcess) {
                    ProcessDialogHelper.hideProcessDialog(activity)
                }
                listener?.onLoadFailed(errorBean.msg)
                ToastUtils.showCenterToastText(errorBean.msg)
            }
        })
    }

}
