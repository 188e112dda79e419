/*
 * Starts a WeChat authorization through ShareManager and hands the resulting account info to every
 * callback queued since that request began. startBindWechat queues a callback and opens the
 * authorization only when none is pending, so callers that arrive in the meantime share one
 * result. Inside an AppCompatActivity the model is shared via ViewModelProvider and observes the
 * activity's lifecycle, dropping its callbacks and activity reference on destroy. Otherwise a bare
 * instance with no activity is returned.
 */
package com.veldelor.goods.app.coms

import android.annotation.SuppressLint
import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.util.ToastUtils
import com.veldelor.goods.bean.WechatLoginResult
import com.veldelor.goods.util.ShareManager
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.bean.SHARE_MEDIA
import org.json.JSONException
import org.json.JSONObject

class BindWechatModel : ViewModel(), DefaultLifecycleObserver {
    private var isViewMode = false

    @SuppressLint("StaticFieldLeak")
    private var mActivity: AppCompatActivity? = null
    /**
     * True while an authorization is in flight; every listener outcome clears it, and it decides
     * whether startBindWechat opens a new authorization.
     */
    private var isBindCancer = false
    /**
     * Callbacks waiting for the current authorization; emptied after a successful result or on
     * destroy, but kept on error or cancel, so they fire on the next success instead.
     */
    private val callList: ArrayList<OnBindWechatCall?> = ArrayList()

    companion object {
        fun getInstance(mActivity: Context?): BindWechatModel {
            if (mActivity != null && mActivity is AppCompatActivity) {
                val model = ViewModelProvider(mActivity)[BindWechatModel::class.java]
                model.isViewMode = true
                model.mActivity = mActivity
                model.initLifecycleObserver()
                return model
            } else {
                val model = BindWechatModel()
                model.isViewMode = false
                return model
            }
        }
    }

    init {
        initData()
    }

    private fun openWechat() {
        isBindCancer = true
        ShareManager.getInstance().login(mActivity, SHARE_MEDIA.WEIXIN, true, object : UMAuthListener {
            override fun onStart(shareMedia: SHARE_MEDIA) {}
            override fun onComplete(shareMedia: SHARE_MEDIA, i: Int, map: Map<String, String>?) {
                isBindCancer = false
                if (map == null) {
                    ToastUtils.showCenterToastText("登录错误，请重试！")
                    return
                }
                // Each branch reads that platform's keys; a missing key becomes the text "null"
                // through toString, and an unmatched platform leaves all three fields as empty
                // strings.
                var openid: String = ""
                var name: String = ""
                var source: String = ""
                val info = WechatLoginResult()
                if (shareMedia == SHARE_MEDIA.WEIXIN) {
                    //微信
                    openid = map["unionid"].toString()
                    name = map["name"].toString()
                    source = "1"
                } else if (shareMedia == SHARE_MEDIA.QQ) {
                    //QQ
                    openid = map["openid"].toString()
                    name = map["screen_name"].toString()
                    source = "2"
                } else if (shareMedia == SHARE_MEDIA.SINA) {
                    //微博
                    source = "3"
                    // For Sina the nested JSON under "result" is parsed; a JSONException on
                    // screen_name leaves both fields empty, while a missing idstr still keeps the
                    // parsed name.
                    try {
                        val user = JSONObject(map["result"])
                        name = user.getString("screen_name")
                        try {
                            openid = user.getString("idstr")
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
                info.source = source
                info.uid = openid
                info.nickName = name
                wechatBindCall(info)
            }

            override fun onError(shareMedia: SHARE_MEDIA, i: Int, throwable: Throwable) {
                ToastUtils.showCenterToastText("登录失败")
                isBindCancer = false
            }

            override fun onCancel(shareMedia: SHARE_MEDIA, i: Int) {
                ToastUtils.showCenterToastText("取消")
                isBindCancer = false
            }
        })
    }

    private fun wechatBindCall(result: WechatLoginResult) {
        for (call in callList) {
            call?.onBindWechatSuccess(result)
        }
        // Clearing after dispatch means each queued callback is told once per successful
        // authorization.
        callList.clear()
    }

    fun initData() {

    }

    fun initLifecycleObserver() {
        if (isViewMode) {
            mActivity?.lifecycle?.addObserver(this)
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        callList.clear()
        mActivity = null
    }

    /**
     * 开始绑定微信
     */
    fun startBindWechat(call: OnBindWechatCall?) {
        // Null callbacks are queued too and skipped at dispatch.
        callList.add(call)
        if (!isBindCancer) {
            openWechat()
        }
    }

}
