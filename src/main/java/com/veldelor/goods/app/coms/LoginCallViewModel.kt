/*
 * Collects login callbacks and invokes them when a "loginSuccess" event arrives on EventBus2. For
 * an AppCompatActivity, getInstance returns the activity-scoped ViewModel, which also observes
 * that activity's lifecycle; any other context gets a detached instance. One-shot callbacks are
 * dropped after they run. Lasting ones stay registered until they are removed or the activity is
 * destroyed. In activity mode, unless config turns it off, the event only sets a flag and the
 * callbacks run on the next onResume.
 */
package com.veldelor.goods.app.coms

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.veldelor.goods.app.AppConfig

import eventbus.EventBus2
import eventbus.EventObserver

import app.popup.LoginAuthCallback

class LoginCallViewModel : ViewModel(), DefaultLifecycleObserver, EventObserver {
    companion object {
        /**
         * Repeated calls with the same activity return the same ViewModel from its provider. A
         * null or non-AppCompatActivity context gets a new instance each time, and its callbacks
         * run as soon as the event arrives.
         */
        fun getInstance(mActivity: Context?): LoginCallViewModel {
            if (mActivity == null || mActivity !is AppCompatActivity) {
                val loginCallViewModel = LoginCallViewModel()
                loginCallViewModel.isViewMode = false
                return loginCallViewModel
            }
            val loginCallViewModel =
                ViewModelProvider(mActivity).get(LoginCallViewModel::class.java)
            loginCallViewModel.isViewMode = true
            loginCallViewModel.mActivity = mActivity
            loginCallViewModel.initLifecycleObserver()
            return loginCallViewModel
        }
    }

    // 生命周期管理
    private var isViewMode = false
    /**
     * Marks a deferred notification; update sets it and onResume consumes it.
     */
    private var isPageVisibleCall = false

    /**
     * Held only in activity mode and cleared in onDestroy.
     */
    @SuppressLint("StaticFieldLeak")
    private var mActivity: AppCompatActivity? = null
    private val callList: ArrayList<LoginAuthCallback> = ArrayList()
    private val lastingCallList: ArrayList<LoginAuthCallback> = ArrayList()

    // 是否页面显示后在回调
    private var isPageVisibleNotify = true

    /**
     * One-shot callbacks are cleared after notification, so a later login does not reach them.
     * Lasting ones are notified on every login event.
     */
    private fun loginSuccessCall() {
        if (!callList.isEmpty()) {
            for (call in callList) {
                call.getOpenLoginAuthStatus(true)
            }
            callList.clear()
        }
        if (!lastingCallList.isEmpty()) {
            for (call in lastingCallList) {
                call.getOpenLoginAuthStatus(true)
            }
        }
    }

    fun addLastingLoginCall(call: LoginAuthCallback?) {
        if (call != null && !lastingCallList.contains(call)) {
            lastingCallList.add(call)
        }
    }

    /**
     * A callback already in the list (by equals) is not added again, so adding the same callback
     * twice notifies it once.
     */
    fun addLoginCall(call: LoginAuthCallback?) {
        if (call != null && !callList.contains(call)) {
            callList.add(call)
        }
    }

    // 初始化生命周期监听
    fun initLifecycleObserver() {
        if (isViewMode && mActivity != null) {
            mActivity?.lifecycle?.addObserver(this)
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // The flag is cleared first, so one event leads to one notification even if the page
        // resumes several times.
        if (isPageVisibleCall) {
            isPageVisibleCall = false
            loginSuccessCall()
        }
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // Drops callbacks and the activity reference; the event bus registration is undone in onCleared.
        callList.clear()
        lastingCallList.clear()
        mActivity = null
        // Also drops a notification that is still waiting for onResume.
        isPageVisibleCall = false
    }

    override fun onCleared() {
        super.onCleared()
        EventBus2.get("loginSuccess").unregister(this)
    }

    fun removeLoginCall(call: LoginAuthCallback?) {
        if (call == null) return
        if (lastingCallList.contains(call)) {
            lastingCallList.remove(call)
        }
        if (callList.contains(call)) {
            callList.remove(call)
        }
    }

    /**
     * 登录回调
     */
    init {
        // A config value of "1" turns deferral off. Any other value, including empty, keeps
        // deferral on.
        val appConfig = AppConfig.getBaseConfig().isPageVisibleNotify
        isPageVisibleNotify = if (!TextUtils.isEmpty(appConfig) && appConfig == "1") {
            false
        } else {
            true
        }

        //登录成功
        EventBus2.get("loginSuccess").register(this)

    }

    /**
     * Called for each loginSuccess event; the data is ignored. In activity mode with deferral on,
     * the callbacks wait for the next onResume.
     */
    override fun update(data: Any?) {
        if (isViewMode && isPageVisibleNotify) {
            isPageVisibleCall = true
        } else {
            loginSuccessCall()
        }
    }
}
