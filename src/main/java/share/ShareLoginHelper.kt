/*
 * Links a third-party account to the current user and reports each step to a ShareAuthListener.
 * startAuth checks for WeChat, records the platform in shareMedia and resolves an activity. It
 * then either fetches the bound accounts from the server or goes straight to third-party login. An
 * empty account list leads to login. A completed login sends the id and nickname to the bind API,
 * whose result becomes onBindSuccess or onBindError. Progress dialogs run on mActivity, while
 * request callbacks are tied to the current top activity.
 */
package share

import androidx.appcompat.app.AppCompatActivity
import app.api.UserApi
import app.base.callback.ProcessDialogController
import app.mapnav.ActivityDestroyStatus
import app.tracking.BuriedPointManager
import app.util.ToastUtils
import com.veldelor.goods.R
import com.veldelor.goods.app.ActivityStack
import com.veldelor.goods.app.StringResolver
import com.veldelor.goods.bean.OtherAccountBean
import com.veldelor.goods.http.ActivityCallback
import com.veldelor.goods.http.ErrorBean
import com.veldelor.goods.http.ResultObject
import com.veldelor.goods.pay.PayTypeUtil
import com.veldelor.goods.util.ShareHelper
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.bean.SHARE_MEDIA
import org.json.JSONException
import org.json.JSONObject

class ShareLoginHelper(
    mActivity: AppCompatActivity? = null,
    var mOnBinderInfoListener: ShareAuthListener? = null
) {
    /**
     * After construction only startAuth changes this, and only when it is null; authorize uses it
     * with !! after an empty account list.
     */
    var mActivity: AppCompatActivity? = mActivity
        private set

    /**
     * Set by startAuth before any request is made; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var shareMedia: SHARE_MEDIA
    private fun bindAccount(type: String, openId: String, nickname: String) {
        showProcessDialog()
        // The request is sent only when the top activity is alive and an AppCompatActivity; its
        // callback is bound to that activity cast to ActivityDestroyStatus, which is null if the
        // activity does not implement it.
        ActivityStack.getInstance().topActivity?.let { topActivity ->
            if (!topActivity.isDestroyed && topActivity is AppCompatActivity) {
                UserApi.getInstance().thirdBind(type, openId, nickname, object : ActivityCallback<ResultObject?>(topActivity as? ActivityDestroyStatus) {
                    override fun handleError(err: ErrorBean) {
                        hideProcessDialog()
                        // Only code 200012 reaches the listener, as onBindError; every other error
                        // only shows its message.
                        if (err.code == 200012) {
                            mOnBinderInfoListener?.onBindError(shareMedia, err.msg)
                        } else {
                            ToastUtils.showCenterToastText(err.msg)
                        }
                    }

                    @Suppress("UNCHECKED_CAST")
                    override fun handleSuccess(obj: ResultObject?) {
                        hideProcessDialog()
                        ToastUtils.showCenterToastText("")
                        // The data is cast to the account list without a check and passed on as it
                        // is, possibly null.
                        val data = obj?.data as List<OtherAccountBean>?
                        mOnBinderInfoListener?.onBindSuccess(shareMedia, data)
                    }
                })
            }
        }
    }

    /**
     * 查询已绑定的三方账号，为空则直接拉起微信授权
     */
    private fun fetchAccountList(authorizeIfEmpty: Boolean) {
        showProcessDialog()
        ActivityStack.getInstance().topActivity?.let { topActivity ->
            if (!topActivity.isDestroyed && topActivity is AppCompatActivity) {
                UserApi.getInstance().getThirdBindList(object : ActivityCallback<ResultObject?>(topActivity as? ActivityDestroyStatus) {
                    // A failed list request shows a toast and does not call the listener.
                    override fun handleError(err: ErrorBean) {
                        hideProcessDialog()
                        ToastUtils.showCenterToastText(err.msg)
                    }

                    @Suppress("UNCHECKED_CAST")
                    override fun handleSuccess(obj: ResultObject?) {
                        hideProcessDialog()
                        // A null or empty list leads to login with authorizeIfEmpty as needAuth;
                        // an existing binding skips login and reports onBindSuccess with that
                        // list.
                        val data: List<OtherAccountBean>? = obj?.data as List<OtherAccountBean>?
                        if (data.isNullOrEmpty()) {
                            authorize(this@ShareLoginHelper.mActivity!!, authorizeIfEmpty)
                        } else {
                            mOnBinderInfoListener?.onBindSuccess(shareMedia, data)
                        }
                    }
                })
            }
        }
    }

    private fun hideProcessDialog() {
        // Both dialog helpers act only when mActivity is alive and implements
        // ProcessDialogController.
        if (mActivity != null && !mActivity!!.isDestroyed && mActivity is ProcessDialogController) {
            (mActivity as ProcessDialogController).hideProcessDialog()
        }
    }

    private fun authorize(activity: AppCompatActivity, needAuth: Boolean = true) {
        ShareHelper.getInstance().login(activity, shareMedia, needAuth, object : UMAuthListener {
            override fun onStart(share_media: SHARE_MEDIA) {}
            override fun onComplete(share_media: SHARE_MEDIA, i: Int, map: Map<String, String>) {
                var otherPlatformId: String
                var nickname: String
                var type: String
                // type is empty in every branch; only the id and nickname differ by platform, and
                // other platforms bind with empty values.
                when (share_media) {
                    SHARE_MEDIA.WEIXIN -> {
                        type = ""
                        otherPlatformId = map["unionid"].toString()
                        nickname = map["name"].toString()
                    }
                    SHARE_MEDIA.QQ -> {
                        type = ""
                        otherPlatformId = map["openid"].toString()
                        nickname = map["screen_name"].toString()
                    }
                    SHARE_MEDIA.SINA -> {
                        type = ""
                        // Sina data arrives as JSON under result; a missing screen_name empties
                        // both fields, while a missing idstr empties only the id.
                        try {
                            val json = JSONObject(map["result"])
                            nickname = json.getString("screen_name")
                            try {
                                otherPlatformId = json.getString("idstr")
                            } catch (e: JSONException) {
                                otherPlatformId = ""
                                e.printStackTrace()
                            }
                        } catch (e: JSONException) {
                            otherPlatformId = ""
                            nickname = ""
                            e.printStackTrace()
                        }
                    }
                    else -> {
                        type = ""
                        otherPlatformId = ""
                        nickname = ""
                    }
                }
                // Fires before the bind request, so the listener sees it even if binding later
                // fails.
                mOnBinderInfoListener?.onAuthSuccess(shareMedia)
                bindAccount(type, otherPlatformId, nickname)
            }

            override fun onError(share_media: SHARE_MEDIA, i: Int, throwable: Throwable) {
                // Example: a message "timeout" gives the toast "timeout" followed by the fixed
                // suffix; a null message gives "null" followed by the suffix.
                val toast = throwable.message + ",可微信搜索\"示例商城\"小程序联系客服"
                try {
                    // Tracking failures are caught so that the toast below still shows.
                    BuriedPointManager.trackCustomerServiceBindWeChatFailed(throwable.message)
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
                ToastUtils.showCenterToastText(toast)
            }

            override fun onCancel(share_media: SHARE_MEDIA, i: Int) {
                ToastUtils.showCenterToastText("")
            }
        })
    }

    private fun showProcessDialog() {
        if (mActivity != null && !mActivity!!.isDestroyed && mActivity is ProcessDialogController) {
            (mActivity as ProcessDialogController).showProcessDialogMode(true)
        }
    }

    /**
     * With fetchBindList false, login runs with needAuth true; authWithoutAccountList matters only
     * on the list path.
     */
    fun startAuth(
        shareMedia: SHARE_MEDIA,
        fetchBindList: Boolean = true,
        authWithoutAccountList: Boolean = true,
    ) {
        //        报错是因为未安装微信
        if (!PayTypeUtil.wxApiRegister().isWXAppInstalled) {
            ToastUtils.showCenterToastText(
                StringResolver
                    .getStringOrDefault(R.string.app_no_wechat, "", null)
            )
            // Without WeChat the listener gets onAuthCancel, and the method returns before
            // shareMedia is set.
            mOnBinderInfoListener?.onAuthCancel(shareMedia)
            return
        }
        this.shareMedia = shareMedia
        // A given mActivity is kept; the top activity is used only when none was given and it is
        // an AppCompatActivity.
        if (mActivity == null && ActivityStack.getInstance().topActivity is AppCompatActivity) {
            mActivity = ActivityStack.getInstance().topActivity as AppCompatActivity
        }
        // With no activity, or a destroyed one, startAuth returns without calling the listener.
        mActivity?.let {
            if (!it.isDestroyed) {
                it.let {
                    if (fetchBindList) {
                        fetchAccountList(authWithoutAccountList)
                    } else {
                        authorize(it)

                    }
                }
            }
        }
    }
}
