/*
 * Runs a third-party social login through the Umeng share SDK and reports the outcome to a
 * WechatLoginCallback. create() stores the activity, and only for an AppCompatActivity does it
 * register the manager as a lifecycle observer. startWechatLogin() then either reports that WeChat
 * is missing or hands control to the SDK, with this object as the auth listener. Completion builds
 * a WechatLoginResult for onSuccess. Errors and cancels send onError codes 2 and 3 and run
 * finishAndCleanup, which may close the page. From the second resume onward a three-second timer
 * also triggers cleanup.
 */
package com.veldelor.goods.ui.activity.login

import app.mapnav.ActivityDestroyStatus
import android.annotation.SuppressLint
import android.app.Activity
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.veldelor.goods.app.StringResolver
import com.veldelor.goods.bean.WechatLoginResult
import com.veldelor.goods.util.CountdownTimer
import com.veldelor.goods.util.ShareManager
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.bean.SHARE_MEDIA
import org.json.JSONException
import org.json.JSONObject
import app.util.ToastUtils
import app.wechat.WechatLoginCallback

class WeChatLoginManager : UMAuthListener, ActivityDestroyStatus, DefaultLifecycleObserver {

    /**
     * onDestroy clears this reference, so the observer does not keep a destroyed page.
     */
    @SuppressLint("StaticFieldLeak")
    private var activity: AppCompatActivity? = null
    /**
     * Set only by create(). It makes registerLifecycle a no-op for activities that are not
     * AppCompat.
     */
    private var lifecycleBound = false
    private var closePageOnFinish = false
    private var loginCallback: WechatLoginCallback? = null

    /** 进入页面次数  */
    private var resumeCount = 0

    /** 用于延迟3秒检测  */
    private var delayTimer: CountdownTimer? = null
    /**
     * Set on the first delivered result. Later completions only show a toast and do not call
     * onSuccess again.
     */
    private var loggingIn = false
    private var startTime: Long = System.currentTimeMillis()


    companion object {

        // For a non-AppCompat activity no activity is kept and no lifecycle is observed. The
        // resume timer never runs, and closePageOnFinish has no page to finish.
        fun create(mActivity: Activity, isClosePage: Boolean, mOnWechatLoginCall: WechatLoginCallback?): WeChatLoginManager {
            if (mActivity is AppCompatActivity) {
                val shareManager = WeChatLoginManager()
                shareManager.activity = mActivity
                shareManager.lifecycleBound = true
                shareManager.loginCallback = mOnWechatLoginCall
                shareManager.closePageOnFinish = isClosePage
                shareManager.registerLifecycle()
                return shareManager
            } else {
                val shareManager = WeChatLoginManager()
                shareManager.activity = null
                shareManager.lifecycleBound = false
                shareManager.closePageOnFinish = isClosePage
                shareManager.loginCallback = mOnWechatLoginCall
                return shareManager
            }
        }

    }


    private fun registerLifecycle() {
        if (!lifecycleBound) {
            return
        }
        activity?.lifecycle?.addObserver(this)
    }

    fun startWechatLogin() {
        if (!ShareManager.getInstance().isPlatformInstalled(activity, SHARE_MEDIA.WEIXIN)) {
            ToastUtils.showCenterToastText(StringResolver.getStringOrDefault(2131952150, "请先安装微信", null))
            // Cleanup runs before onError code 1, so a page set to close is already finishing when
            // the callback arrives.
            finishAndCleanup()
            loginCallback?.onError(1, "未安装微信")
            return
        }
        ShareManager.getInstance().login(activity, SHARE_MEDIA.WEIXIN, true, this)
    }


    private fun notifyLoginResult(uid: String, openid: String, type: String, uname: String, icon: String) {
        if (loggingIn) {
            ToastUtils.showCenterToastText("登录中")
            return
        }
        loggingIn = true

        val mWechatLoginResult = WechatLoginResult(uid, openid, type, uname, icon)
        loginCallback?.onSuccess(mWechatLoginResult)
    }


    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // Adding an observer replays events up to the current state. Example: created before the
        // page resumes, the first resume is the page appearing, and returning from WeChat is
        // resume 2, which arms the timer.
        resumeCount++
        // 第二次及以后回到页面时，3秒后结束并清理
        if (resumeCount >= 2) {
            // Disposing any earlier timer keeps at most one countdown pending across repeated
            // resumes.
            delayTimer?.dispose()
            delayTimer = CountdownTimer()
            delayTimer?.startCountdown(3000, object : CountdownTimer.CountdownCallback {

                override fun onTick(time: Long) {
                    // finishAndCleanup disposes and nulls this timer.
                    finishAndCleanup()
                }
            })
        }
    }

    private fun finishAndCleanup() {
        if (closePageOnFinish) {
            activity?.finish()
        }
        delayTimer?.dispose()
        delayTimer = null
    }

    //**************************友盟回调********************************

    override fun onStart(platform: SHARE_MEDIA?) {
    }

    /**
     * The success path does not call finishAndCleanup. Closing is left to the resume timer or the
     * callback's owner. Null data gives a toast and cleanup but no callback.
     */
    override fun onComplete(platform: SHARE_MEDIA?, action: Int, data: Map<String, String>?) {
        if (data == null) {
            ToastUtils.showCenterToastText("登录错误，请重试！")
            finishAndCleanup()
            return
        }
        var uid: String? = null
        var openid: String? = null
        var uname: String? = null
        var icon: String? = null
        var type: String? = null
        // Type codes: WeChat is "1", with unionid as uid and openid required. QQ is "2", with
        // openid as uid. Sina is "3", parsed from the JSON in "result".
        if (platform === SHARE_MEDIA.WEIXIN) {
            uid = data["unionid"]
            openid = data["openid"]
            if (TextUtils.isEmpty(openid)) {
                ToastUtils.showCenterToastText("授权失败")
                // An empty openid gives only a toast, with no callback and no cleanup.
                return
            }
            uname = data["name"]
            icon = data["iconurl"]
            type = "1"
        } else if (platform === SHARE_MEDIA.QQ) {
            uid = data["openid"]
            uname = data["screen_name"]
            type = "2"
        } else if (platform === SHARE_MEDIA.SINA) {
            type = "3"
            try {
                val result = JSONObject(data["result"])
                uname = result.getString("screen_name")
                uid = result.getString("idstr")
            } catch (e: JSONException) {
                // On a parse failure, uid and uname stay null and are passed on as empty strings.
                e.printStackTrace()
            }
        }
        // Any other platform reaches here with every field, type included, as an empty string.
        notifyLoginResult(uid ?: "", openid ?: "", type ?: "", uname ?: "", icon ?: "")
    }

    override fun onError(platform: SHARE_MEDIA?, action: Int, t: Throwable?) {
        // Code 2 carries the throwable's message. A null message becomes the text "null" through
        // toString.
        val error = if (t != null) t.message.toString() else "登录错误"
        loginCallback?.onError(2, error)
        finishAndCleanup()
    }

    override fun onCancel(platform: SHARE_MEDIA?, action: Int) {
        loginCallback?.onError(3, "取消三方登录:$action")
        finishAndCleanup()
    }

    /**
     * Reports destroyed when no activity is held, either never set or cleared by onDestroy, or
     * when the held one is destroyed.
     */
    override val getAcitivityIsDestroy: Boolean
        get() = !(activity != null && !activity!!.isDestroyed)


    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        activity = null
    }

}
