/*
 * Runs a one-click login page for an activity and closes it when the login finishes or the flow
 * moves elsewhere. The factory attaches this ViewModel to the given activity, and it stays there
 * across calls. It listens for login-success events, watches other activities through application
 * lifecycle callbacks, and shows ConfigViewModel errors as toasts. showLoginDialog builds an
 * AuthLoginHelper whose callbacks trade the received token for a login, broadcast a JS event and
 * finish the activity. The ViewModel acts as its own LifecycleOwner by borrowing the activity's
 * lifecycle, so activity must be set before any LiveData is observed.
 */
package com.veldelor.goods.auth

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.mobile.auth.gatewayauth.activity.AuthWebVeiwActivity
import com.veldelor.goods.app.ActivityStack
import com.veldelor.goods.app.AppApplication
import com.veldelor.goods.app.AppConfig
import com.veldelor.goods.app.WebUrls
import com.veldelor.goods.base.bean.JsCallObserverData
import com.veldelor.goods.mvvm.viewmodel.ConfigViewModel
import com.veldelor.goods.ui.activity.WebLoadActivity
import com.veldelor.goods.ui.widget.dialog.ActivityWebDialog
import com.veldelor.goods.util.LoginUtil
import com.veldelor.goods.util.WebRouter
import app.popup.LoginAuthCallback
import app.util.ToastUtils
import eventbus.EventBus2
import eventbus.EventObserver

class AuthLoginManagerVideModel : ViewModel(), DefaultLifecycleObserver, LifecycleOwner,
    LoginAuthCallback {
    /**
     * Points at the latest activity passed to create; the ViewModel outlives individual activity
     * instances, so create reassigns this on each call.
     */
    @SuppressLint("StaticFieldLeak")
    private var activity: AppCompatActivity? = null
    private var shouldObserveLifecycle = false
    private var loginDialog: AuthLoginHelper? = null
    private var configViewModel: ConfigViewModel? = null
    /**
     * Set by onPrivacyClicked and read by the next AuthWebVeiwActivity creation. It is cleared
     * there, so only one such activity is closed per click.
     */
    private var pendingAuthClose: Boolean = false
    /**
     * Set in onDestroy so that a later create call on the reused instance registers its observers
     * and callbacks again.
     */
    private var listenersReleased = false

    private val loginSuccessListener = EventObserver {
        onLoginSuccessEvent(it)
    }

    private val activityCallbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(finishingAct: Activity, savedInstanceState: Bundle?) {
            if (finishingAct is AuthWebVeiwActivity && pendingAuthClose) {
                pendingAuthClose = false

                // Finishing inside onActivityCreated closes the page as soon as it is created, and
                // it is also dropped from ActivityStack.
                finishingAct.finish()
                ActivityStack.getInstance().removeActivity(finishingAct)
            }
        }

        override fun onActivityStarted(activity: Activity) {
        }

        override fun onActivityResumed(activity: Activity) {
            if (activity is WebLoadActivity) {
                // Only a resumed WebLoadActivity is checked, and a null currUrl is ignored.
                val url = activity.currUrl
                // The bind-phone page replaces the one-click login page
                if (url != null && url.contains("login/bind-phone")) {
                    loginDialog?.releaseLoginPage()
                }
            }
        }

        override fun onActivityPaused(activity: Activity) {
        }

        override fun onActivityStopped(activity: Activity) {
        }

        override fun onActivitySaveInstanceState(
            activity: Activity,
            outState: Bundle
        ) {
        }

        override fun onActivityDestroyed(activity: Activity) {
        }
    }


    companion object Factory {
        fun create(mActivity: Activity): AuthLoginManagerVideModel {
            if (mActivity is AppCompatActivity) {
                // ViewModelProvider hands back the same instance for the same activity.
                // Re-registration happens only after onDestroy has released the listeners.
                return ViewModelProvider(mActivity).get(AuthLoginManagerVideModel::class.java)
                    .apply {
                        this.activity = mActivity
                        if (listenersReleased) {
                            listenersReleased = false
                            EventBus2.get("loginSuccess").observeForever(loginSuccessListener)
                            AppApplication.getInstance().registerActivityLifecycleCallbacks(activityCallbacks)
                            LoginUtil.addLastingLoginCallback(this, mActivity)
                        }
                        // activity is assigned first because bindViewModel and
                        // initLifecycleObserver both read it, directly or through the lifecycle
                        // getter.
                        shouldObserveLifecycle = true
                        bindViewModel()
                        initLifecycleObserver()
                    }
            }

            // A non-AppCompatActivity gets a plain instance with no activity. On that instance
            // showLoginDialog goes to finishAuthPage, which returns without acting.
            return AuthLoginManagerVideModel().apply {
                activity = null
                shouldObserveLifecycle = false
                EventBus2.get("loginSuccess").removeObserver(loginSuccessListener)
                AppApplication.getInstance().unregisterActivityLifecycleCallbacks(activityCallbacks)
                LoginUtil.removeLoginCallback(this, activity)
            }
        }
    }

    override fun getOpenLoginAuthStatus(boolean: Boolean) {
        // Only true releases the login page; false does nothing.
        if (boolean) {
            loginDialog?.releaseLoginPage()
        }
    }

    /**
     * Borrows the activity's lifecycle, so activity must be non-null before anything observes with
     * this owner.
     */
    override val lifecycle: Lifecycle
        get() = activity!!.lifecycle

    /**
     * Runs inside ViewModelProvider.get, before the factory's apply block, so activity is still
     * null here and registerLifecycleObserver returns early.
     */
    init {
        EventBus2.get("loginSuccess").observeForever(loginSuccessListener)
        registerLifecycleObserver()

        AppApplication.getInstance().registerActivityLifecycleCallbacks(activityCallbacks)
        LoginUtil.addLastingLoginCallback(this, activity)
    }

    fun initLifecycleObserver() {
        if (!shouldObserveLifecycle) return
        activity?.lifecycle?.addObserver(this)
    }

    /**
     * Fires when the observed activity is destroyed. It detaches the event observer, the login
     * callback and the activity callbacks, then marks them released for create.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        EventBus2.get("loginSuccess").removeObserver(loginSuccessListener)
        LoginUtil.removeLoginCallback(this, activity)
        loginDialog = null
        AppApplication.getInstance().unregisterActivityLifecycleCallbacks(activityCallbacks)
        listenersReleased = true
    }

    private fun registerLifecycleObserver() {
        val a = activity ?: return
        if (!a.isFinishing) {
            a.lifecycle.addObserver(this)
        }
    }

    private fun bindViewModel() {
        activity?.let { configViewModel = ViewModelProvider(it).get(ConfigViewModel::class.java) }
        configViewModel?.apply {
            // Old observers are removed first so repeated create calls don't stack duplicate toast
            // observers.
            getExceptionLiveData().removeObservers(this@AuthLoginManagerVideModel)
            getErrorMessageLiveData().removeObservers(this@AuthLoginManagerVideModel)
            getExceptionLiveData().observe(this@AuthLoginManagerVideModel) { ex ->
                ToastUtils.showCenterToastText(ex.message)
            }
            getErrorMessageLiveData().observe(this@AuthLoginManagerVideModel) { em ->
                ToastUtils.showCenterToastText(em.msg)
            }
        }
    }

    private fun onLoginSuccessEvent(any: Any?) {
        // The event payload is ignored; only the stored login state decides whether the page is
        // released.
        if (AppConfig.isLoggedIn()) {
            loginDialog?.releaseLoginPage()
        }
    }

    fun showLoginDialog() {
        // Without a config ViewModel or an activity, the flow falls back to the home login route.
        if (configViewModel == null || activity == null) {
            finishAuthPage()
            return
        }

        loginDialog = AuthLoginHelper(activity!!, object : AuthLoginCallback {
            override fun onTokenReceived(token: String) {
                // Each token starts a new request, and its LiveData is observed under the
                // activity's lifecycle through this owner.
                configViewModel?.loginByMobileOneClick(token)?.observe(
                    this@AuthLoginManagerVideModel
                ) { data ->
                    val obj = JsCallObserverData()
                    obj.name = "OneClickLoginSuccessEmit"
                    obj.data = ""
                    obj.isDelete = false
                    EventBus2.get("js_call").post(obj)

                    // The login is recorded before the activity finishes and the page is released.
                    LoginUtil.onLoginSuccess(activity, data.user)
                    activity?.finish()
                    loginDialog?.releaseLoginPage()
                }
            }

            override fun onPrivacyClicked() {
                pendingAuthClose = true
            }

            override fun onSwitchToSmsLogin() {
            }

            override fun onCheckBoxChanged(isChecked: Boolean) {
                val param = mutableMapOf<String, String>()
                // Checked gives isAgreeOrNot=2 and isShowBackgroundMask=2, unchecked gives 1 for
                // both; hideHeader is always 1.
                param["isAgreeOrNot"] = if (isChecked) "2" else "1"
                param["hideHeader"] = "1"
                param["isShowBackgroundMask"] = if (isChecked) "2" else "1"
                // Started from the application context, not from the activity.
                ActivityWebDialog.start(
                    AppApplication.getInstance(),
                    WebUrls.authWeichatLogin,
                    param
                )
            }

            override fun onLoginCancelled() {
                finishAuthPage()
            }

            override fun onError(msg: String) {
                finishAuthPage()
            }
        })
        // init runs only after loginDialog is assigned, so callbacks that release the page can
        // reach it.
        loginDialog?.init()
    }

    fun finishAuthPage() {
        // With no activity nothing is opened.
        val a = activity ?: return
        WebRouter.openHomeLogin(a)
    }
}
