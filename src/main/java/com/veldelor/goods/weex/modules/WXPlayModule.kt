/*
 * Answers Weex page requests about payment: whether WeChat or Alipay is installed, and starting a
 * payment in the hosting WeexActivity through PlayManager. The install check reports "1" or "0" in
 * a PlayResultInfo passed to the callback. The two pay methods act only when the Weex instance's
 * context is a WeexActivity, and do nothing otherwise.
 */
package com.veldelor.goods.weex.modules

import android.util.Log
import app.util.GsonUtils
import com.veldelor.goods.app.ActivityStack
import com.veldelor.goods.bean.WeexPayInfo
import com.veldelor.goods.bean.WeexPayUrlInfo
import com.veldelor.goods.pay.PayTypeUtil
import com.veldelor.goods.util.ShareHelper
import com.veldelor.goods.util.play.PlayManager
import com.veldelor.goods.weex.WeexActivity
import com.taobao.weex.annotation.JSMethod
import com.taobao.weex.bridge.JSCallback
import com.taobao.weex.common.WXModule
import com.umeng.socialize.bean.SHARE_MEDIA

class WXPlayModule : WXModule() {
    companion object {
        const val singleInstance = false
        const val NAME = "pay"
    }

    @JSMethod(uiThread = true)
    fun checkThirdPayInstall(isWeixin: Boolean, callback: JSCallback?) {
        Log.i("WXPlayModule", "checkThirdPayInstall")
        val ac = ActivityStack.getInstance().topActivity
        // A true isWeixin checks WeChat through ShareHelper and a false one checks Alipay; in both
        // cases "1" means installed and "0" means not installed.
        val resultInfo = when {
            isWeixin -> {
                if (ShareHelper.getInstance()
                        .isPlatformInstalled(ac, SHARE_MEDIA.WEIXIN)
                ) PlayResultInfo("1") else PlayResultInfo(
                    "0"
                )
            }
            else -> {
                if (PayTypeUtil.isAliPayInstalled(ac)) PlayResultInfo("1") else PlayResultInfo("0")
            }
        }
        callback?.invoke(resultInfo)
    }

    @JSMethod(uiThread = true)
    fun gotoNormalPay(params: Map<String, Any?>, isNewPlay: Boolean, callback: JSCallback?) {
        Log.i("WXPlayModule", "gotoNormalPay")
        // A missing payUrl key yields the text "null", because toString() on a null value returns
        // that.
        val payUrl = params["payUrl"].toString()

        (mWXSDKInstance.context as? WeexActivity)?.let {
            // setScreenplayZeb runs only for the old flow, and it runs before the payment starts.
            if (!isNewPlay) {
                it.setScreenplayZeb()
            }
            PlayManager(it, true).playWithUrl(payUrl, isNewPlay)
        }
    }

    @JSMethod(uiThread = true)
    fun gotoShouQianBaPay(params: String, urlQuery: String, isNewPlay: Boolean, callback: JSCallback?) {
        // Both arguments are JSON text, parsed into WeexPayInfo and WeexPayUrlInfo. Any exception
        // from parsing or from starting the payment is caught, and the call returns without a
        // result.
        try {
            val payParams = GsonUtils.fromJson(params, WeexPayInfo::class.java)
            val payUrlQuery = GsonUtils.fromJson(urlQuery, WeexPayUrlInfo::class.java)

            (mWXSDKInstance.context as? WeexActivity)?.let {
                val playManager = PlayManager(it, true)
                playManager.playSqbPay(payParams, payUrlQuery, isNewPlay)
            }
        } catch (e: Exception) {

        }

    }
}
