/*
 * Drives a phone-number one-click login through PhoneNumberAuthHelper and reports each outcome to
 * an AuthLoginCallback. init must run first: it loads the privacy toast text, creates the helper
 * with the single TokenResultListener that receives every result, wires UI clicks and logging, and
 * starts an environment check. A 600024 result calls preloadLoginPage, whose success calls
 * showLoginPage; that registers the WeChat and close views, builds the page config and requests a
 * token, and a 600000 result hands the token to the callback. Token failures, unlisted success
 * codes and the close view call releaseLoginPage, which detaches the listener and quits the page.
 */
package com.veldelor.goods.auth

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import app.util.ToastUtils
import com.mobile.auth.gatewayauth.AuthRegisterViewConfig
import com.mobile.auth.gatewayauth.AuthUIConfig
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.mobile.auth.gatewayauth.PnsLoggerHandler
import com.mobile.auth.gatewayauth.PreLoginResultListener
import com.mobile.auth.gatewayauth.TokenResultListener
import com.mobile.auth.gatewayauth.model.TokenRet
import com.veldelor.goods.R
import com.veldelor.goods.app.ActivityStack
import com.veldelor.goods.app.AppEnv
import com.veldelor.goods.app.WebUrls
import com.veldelor.goods.ui.activity.WebLoadActivity
import com.veldelor.goods.util.AndroidUtil
import com.veldelor.goods.util.ScreenUtils
import org.json.JSONObject

/**
 * 一键登录帮助类
 * 处理一键登录 SDK 的初始化、唤起和结果回调
 */
class AuthLoginHelper(
    private var context: Context?,
    private var callback: AuthLoginCallback?
) {

    /**
     * Stays null until init, so every `?.` call before then does nothing. The `!!` uses in init
     * and onCheckBoxCustomClick rely on init having assigned it.
     */
    private var authHelper: PhoneNumberAuthHelper? = null
    /**
     * Set from R.string.Read_Privacy in init and shown as the toast in handleUiClick; it is left
     * unchanged when context is null.
     */
    private var privacyText: String = ""

    /**
     * 预加载登录页面
     */
    fun preloadLoginPage() {
        // Success goes straight to showLoginPage. Failure only reports "取号失败" and, unlike the
        // token failure path, does not call releaseLoginPage.
        authHelper?.accelerateLoginPage(700, object : PreLoginResultListener {
            override fun onTokenSuccess(vendor: String?) {
                showLoginPage()
            }

            override fun onTokenFailed(vendor: String?, ret: String?) {
                callback?.onError("取号失败")
            }
        })
    }

    /**
     * 关闭登录页面并移除监听
     */
    fun releaseLoginPage() {
        // Reached from token failures, unlisted success codes and the close view. The listener is
        // detached before the page is quit.
        authHelper?.setAuthListener(null)
        authHelper?.quitLoginPage()
    }

    /**
     * 初始化 SDK
     */
    fun init() {
        context?.let {
            privacyText = it.resources.getString(R.string.Read_Privacy)
        }

        // This one listener serves both the checkEnvAvailable call at the end of init and the
        // getLoginToken call in showLoginPage, so both results are routed by ret.code below.
        authHelper = PhoneNumberAuthHelper.getInstance(context, object : TokenResultListener {
            override fun onTokenFailed(code: String?) {
                try {
                    if (AppEnv.isDebug() && code != null) {
                        Log.i("AuthLoginHelp", code)
                    }
                    // Parse errors, and exceptions thrown by the callbacks, are swallowed by the
                    // catch below.
                    val ret = TokenRet.fromJson(code)

                    // For example, code 700001 gives onLoginCancelled, 700000 gives
                    // onSwitchToSmsLogin, and any other code gives onError with a generic message.
                    if ("700001" == ret.code) {
                        callback?.onLoginCancelled()
                    } else if ("700000" == ret.code) {
                        callback?.onSwitchToSmsLogin()
                    } else {
                        callback?.onError("登录出现问题")
                    }
                } catch (e: Exception) {
                    // 忽略异常
                }
                // Sits outside the try, so the page is released after every failure, even when
                // parsing throws.
                releaseLoginPage()
            }

            override fun onTokenSuccess(code: String?) {
                if (AppEnv.isDebug() && code != null) {
                    Log.i("AuthLoginHelp", code)
                }

                try {
                    val ret = TokenRet.fromJson(code)
                    // 600024 starts the preload, whose success then shows the page. 600001 is left
                    // alone, so the page stays open.
                    if ("600024" == ret.code) {
                        preloadLoginPage()
                    } else if ("600000" == ret.code) {
                        // 获取 LoginToken 成功
                        callback?.onTokenReceived(ret.token)
                    } else if ("600001" == ret.code) {
                        // 无需处理
                    } else {
                        // Any other success code reports an empty error message and closes the
                        // page.
                        callback?.onError("")
                        releaseLoginPage()
                    }
                } catch (e: Exception) {
                    // 忽略异常
                }
            }
        })

        // UI 点击事件处理
        authHelper?.setUIClickListener { code, context, jsonObj -> handleUiClick(code, context, jsonObj) }

        // 设置日志
        authHelper!!.getReporter().setLoggerEnable(true)
        // Logging is switched on, but this handler drops every message.
        authHelper!!.getReporter().setLoggerHandler(NoOpLoggerHandler())

        // 设置 SDK 密钥
        authHelper?.setAuthSDKInfo("AUTH_SDK_SECRET_PLACEHOLDER")

        // 检验环境
        authHelper?.checkEnvAvailable(2)
    }

    /**
     * 显示登录页面
     */
    @SuppressLint("Range")
    fun showLoginPage() {
        // The button width is the short side minus twice dpToPxInt(context, 20). For example, a
        // 1080 short side with a 60 result gives 1080 - 120 = 960.
        val screenW = ScreenUtils.getScreenShortSide(context)
        ScreenUtils.getScreenLongSide(context)

        val rightPadding = AndroidUtil.dpToPxInt(context, 20) * 2
        val btnWidth = screenW - rightPadding

        // Clears earlier registrations so that repeated calls keep only the two views added below
        // under the same keys.
        authHelper?.removeAuthRegisterViewConfig()

        // 微信登录按钮
        val rightButton = AuthRegisterViewConfig.Builder()
            .setView(createWechatLoginView())
            .setRootViewId(0)
            .setCustomInterface { context -> onCheckBoxCustomClick(context) }
            .build()

        // 关闭按钮
        val finishButton = AuthRegisterViewConfig.Builder()
            .setView(createDeleteView())
            .setRootViewId(0)
            .setCustomInterface { context -> onFinishViewClick(context) }
            .build()

        // The custom-interface lambdas route taps to onCheckBoxCustomClick and onFinishViewClick.
        authHelper?.addAuthRegistViewConfig("weichat_login", rightButton)
        authHelper?.addAuthRegistViewConfig("finish_login", finishButton)

        // The builder below dereferences context with `!!`, so returning here keeps those calls
        // from throwing. The views above are already registered at this point.
        if (context == null) {
            callback?.onError("")
            return
        }

        // setPrivacyState(false) starts the agreement checkbox unchecked. Layout offsets and sizes
        // are passed to the SDK as plain numbers.
        authHelper?.let { helper ->
            val uiBuilder = AuthUIConfig.Builder()
                .setAppPrivacyOne(
                    context!!.resources.getString(R.string.alert_user_clause),
                    WebUrls.CLAUSE_USER_PLATFORM_URL
                )
                .setAppPrivacyTwo(
                    context!!.resources.getString(R.string.alert_user_clause3),
                    WebUrls.getPrivacyUrl()
                )
                .setAppPrivacyColor(Color.GRAY, Color.parseColor("#1F665E"))
                .setProtocolLayoutGravity(Gravity.LEFT)
                .setProtocolGravity(Gravity.LEFT)
                .setPrivacyOperatorIndex(2)
                .setPrivacyConectTexts(
                    arrayOf(
                        context!!.resources.getString(R.string.alert_user_clause1),
                        context!!.resources.getString(R.string.alert_user_clause2),
                        ""
                    )
                )
                .setPrivacyBefore(context!!.resources.getString(R.string.alert_user_clause_before))
                .setCheckedImgPath("select_xy_login")
                .setUncheckedImgPath("login_xy_not_select")
                .setPrivacyState(false)
                .setCheckboxHidden(false)
                .setStatusBarColor(Color.WHITE)
                .setNavColor(Color.BLACK)
                .setStatusBarUIFlag(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
                .setLightColor(true)
                .setAuthPageActIn("in_activity", "out_activity")
                .setAuthPageActOut("in_activity", "out_activity")
                .setProtocolShakePath("protocol_shake")
                .setVendorPrivacyPrefix(context!!.resources.getString(R.string.vendor_privacy_head))
                .setVendorPrivacySuffix(context!!.resources.getString(R.string.vendor_privacy_body))
                .setLogoImgPath("login_icon")
                .setLogoWidth(100)
                .setLogoHeight(50)
                .setLogBtnToastHidden(true)
                .setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT)
                .setNavHidden(true)
                .setWebNavColor(Color.WHITE)
                .setWebNavTextColor(Color.BLACK)
                .setWebNavTextSizeDp(16)
                .setWebNavReturnImgDrawable(ContextCompat.getDrawable(context!!, R.drawable.web_icon_back))
                .setNavReturnImgPath("")
                .setLogoOffsetY(50)
                .setNumFieldOffsetY(130)
                .setSloganOffsetY(180)
                .setSloganTextSizeDp(12)
                .setLogBtnText(context!!.resources.getString(R.string.oneclick_login))
                .setLogBtnTextColor(Color.WHITE)
                .setLogBtnWidth(btnWidth)
                .setLogBtnHeight(40)
                .setLogBtnOffsetY(230)
                .setLogBtnBackgroundPath("auth_login_bt")
                .setSwitchAccText(context!!.resources.getString(R.string.switch_other_login))
                .setSwitchAccTextColor(Color.parseColor("#262626"))
                .setSwitchAccTextSizeDp(14)
                .setSwitchOffsetY(290)
                .setPrivacyOffsetY(330)
                .setCheckBoxWidth(14)
                .setCheckBoxHeight(14)

            // Passes through customizeBuilder just before create, so final adjustments can be made
            // there.
            helper.setAuthUIConfig(customizeBuilder(uiBuilder).create())
        }

        authHelper?.expandAuthPageCheckedScope(true)
        authHelper?.prohibitUseUtdid()
        // The token result arrives in the TokenResultListener created in init.
        authHelper?.getLoginToken(context, 2000)
    }

    /**
     * Returns the builder it was given, so the configuration from showLoginPage is used unchanged.
     */
    @SuppressLint("Range")
    private fun customizeBuilder(builder: AuthUIConfig.Builder): AuthUIConfig.Builder {
        return builder
    }

    /**
     * A 100×50 dp close view with zero margins. Its tap is handled by onFinishViewClick.
     */
    private fun createDeleteView(): View {
        val delete = View.inflate(context, R.layout.onekey_login_close, null)
        val params: RelativeLayout.LayoutParams =
            RelativeLayout.LayoutParams(AndroidUtil.dpToPxInt(context, 100), AndroidUtil.dpToPxInt(context, 50))
        delete.layoutParams = params
        params.setMargins(0, 0, 0, 0)
        return delete
    }

    /**
     * The width is the short side minus 200 dp, with a left margin of 100 dp and a top margin of
     * the long side minus 108 dp. For example, with a 1080 short side and a 600 result for 200 dp,
     * the width is 480 and the left margin is 300, leaving 300 on the right, so the view is
     * centred.
     */
    private fun createWechatLoginView(): View {
        val screenW = ScreenUtils.getScreenShortSide(context)
        val screenH = ScreenUtils.getScreenLongSide(context)

        val wechat = View.inflate(context, R.layout.onekey_login_wechat, null)
        val params = RelativeLayout.LayoutParams(
            screenW - AndroidUtil.dpToPxInt(context, 200),
            AndroidUtil.dpToPxInt(context, 50)
        )
        // params is the same object that setMargins changes next, so the margins still take
        // effect.
        wechat.layoutParams = params
        params.setMargins(
            AndroidUtil.dpToPxInt(context, 200) / 2,
            screenH - AndroidUtil.dpToPxInt(context, 108),
            0,
            0
        )
        return wechat
    }

    /**
     * Forwards the current checkbox state, read from the helper, to the callback. This is
     * reachable only through the view that showLoginPage registers.
     */
    private fun onCheckBoxCustomClick(context: Context?) {
        callback?.onCheckBoxChanged(authHelper!!.queryCheckBoxIsChecked())
    }

    /**
     * The close view quits the page without notifying the callback.
     */
    private fun onFinishViewClick(context: Context?) {
        releaseLoginPage()
    }

    /**
     * Clicks with an empty code or empty JSON are ignored.
     */
    private fun handleUiClick(code: String?, context: Context?, jsonStr: String?) {
        if (TextUtils.isEmpty(code) || TextUtils.isEmpty(jsonStr)) return

        // Malformed JSON becomes an empty object instead of propagating the parse error.
        val jsonObject = try {
            JSONObject(jsonStr!!)
        } catch (e: Exception) {
            JSONObject()
        }

        // With code 700002 and isChecked false, the privacy hint is shown as a centred toast.
        if ("700002" == code) {
            val checked = jsonObject.getBoolean("isChecked")
            if (!checked) {
                ToastUtils.showCenterToastText(privacyText)
            }
        }

        // With code 700004 and a non-empty url, the callback is told first, then the url opens in
        // WebLoadActivity from the top activity.
        if ("700004" == code) {
            val url = jsonObject.getString("url")
            if (!TextUtils.isEmpty(url)) {
                callback?.onPrivacyClicked()
                val topActivity = ActivityStack.getInstance().topActivity
                WebLoadActivity.startWithUrl(topActivity, url)
            }
        }
    }

    /**
     * Every log method has an empty body, so all SDK log output is discarded.
     */
    private class NoOpLoggerHandler : PnsLoggerHandler {
        override fun debug(msg: String?) {}
        override fun verbose(msg: String?) {}
        override fun info(msg: String?) {}
        override fun warning(msg: String?) {}
        override fun error(msg: String?) {}
        override fun monitor(msg: String?) {}
    }
}
