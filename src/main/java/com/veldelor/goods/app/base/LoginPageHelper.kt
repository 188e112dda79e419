/*
 * Tracks web pages whose current URL is a login URL, recognised by substring match. loginPageCount
 * goes up for each visited login URL and down for each stopped login activity. When it reaches
 * zero while the user is not logged in, the pending post-login targets held in AppConfig are
 * cleared. After login, launchPendingPage consumes those targets, and finishLoginActivities closes
 * the login pages left on the stack.
 */
package com.veldelor.goods.app.base

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import com.veldelor.goods.app.ActivityStack
import com.veldelor.goods.app.AppConfig
import com.veldelor.goods.app.UserPrefs
import com.veldelor.goods.ui.activity.WebLoadActivity
import com.veldelor.goods.ui.router.AppUriRouter
import listener.WebActivityListener

/**
 * 登录相关页面
 */
object LoginPageHelper {

    /**
     * Example: two login visits give 2, the first stop gives 1 and clears nothing, and the second
     * gives 0, which clears the targets if the user is not logged in; the <= 0 check also covers
     * negative counts.
     */
    private var loginPageCount = 0//登录页访问计数

    /**
     * 判断是否登录页
     */
    private fun isLoginActivity(activity: Activity?): Boolean {
        if (activity == null) {
            return false
        }
        // Only activities that implement WebActivityListener and have a non-null current URL can
        // count as login pages.
        if (activity is WebActivityListener) {
            val currUrl = activity.currUrl
            if (currUrl != null) {
                return isLoginUrl(currUrl)
            }
        }
        return false
    }

    /**
     * 判断给定页面链接是否登录链接
     */
    private fun isLoginUrl(url: String?): Boolean {
        if (url == null) {
            return false
        }
        // Matching is by substring anywhere in the URL, so a URL containing login/bind-phone
        // followed by query parameters still matches.
        return if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(url) && (url.contains("login/app-weichat-login") || url.contains(
                "login/app-half-weichat-login"
            ) || url.contains("login/home-login") || url.contains("login/bind-phone"))
        ) {
            //登录链接
            true
        } else false

    }

    /**
     * 清除登录成功前需跳转页面缓存
     */
    private fun clearPendingLoad() {
        AppConfig.setToken(null)
        AppConfig.setWebLoadData(null)
    }

    /**
     * 访问登录页时，记数加一
     */
    fun onLoginUrlVisited(url: String?) {
        if (isLoginUrl(url)) {
            loginPageCount++
        }
    }

    /**
     * 已登录时，如有需要打开的页面直接跳转
     */
    fun launchPendingPage(context: Context) {
        // Nothing is launched unless UserPrefs reports a login.
        if (!UserPrefs.isLoggedIn()) {
            return
        }
        // The URL stored under the token takes precedence over web load data; each target is
        // cleared before it is launched, so it opens once.
        if (AppConfig.getToken() != null) {
            val url = AppConfig.getToken()
            AppConfig.setToken(null)
            AppUriRouter.launch(context, url)
        } else if (AppConfig.getWebLoadData() != null) {
            val loadData = AppConfig.getWebLoadData()
            AppConfig.setWebLoadData(null)
            WebLoadActivity.startWithData(context, loadData)
        }
    }

    /**
     * 销毁活动栈中的所有登录页面
     */
    fun finishLoginActivities() {
        val stack = ActivityStack.getInstance().activityStack
        for (activity in stack) {
            if (isLoginActivity(activity)) {
                activity.finish()
            }
        }
    }

    /**
     * 登录页面计数减一，无登录页且未登录时清除缓存
     */
    fun onActivityStopped(activity: Activity?) {
        if (isLoginActivity(activity)) {
            loginPageCount--
            //如果没有登录，清除缓存
            if (loginPageCount <= 0 && !AppConfig.isLoggedIn()) {
                clearPendingLoad()
            }
        }
    }

}
