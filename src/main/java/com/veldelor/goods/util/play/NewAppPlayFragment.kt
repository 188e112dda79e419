/*
 * Runs one payment inside a fragment with no visible content, for Alipay or WeChat, and reports
 * the outcome to a listener. Callers first pass order and payment settings through toSQBWxZfbPlay
 * and initPlay. initData then calls getPayment, which either opens a WeChat or Alipay mini program
 * directly or asks the view model to create a payment. When the view model answers, toPlay hands
 * it to the matching payment SDK. Results from the Alipay callbacks and the success/fail overrides
 * go through toPlaySuscees or toPlayError, then through playObserver to the toast and
 * mOnPlayLinener.
 */
package com.veldelor.goods.util.play

import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity

import androidx.appcompat.app.AppCompatActivity
import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.viewbinding.ViewBinding

import app.databinding.LinearRootBinding
import app.util.ToastUtils

import com.veldelor.goods.R
import com.veldelor.goods.app.AppApplication
import com.veldelor.goods.app.AppConfig
import com.veldelor.goods.base.viewbase.VbBaseFragment
import com.veldelor.goods.bean.CreatePaymentBean
import com.veldelor.goods.bean.WeexPayInfo
import com.veldelor.goods.bean.WeexPayUrlInfo
import com.veldelor.goods.bean.WxApplets
import com.veldelor.goods.mvvm.viewmodel.AppPlayViewModel
import com.veldelor.goods.pay.AliPayUrl
import com.veldelor.goods.pay.OnPlayStatusLinsener
import com.veldelor.goods.pay.PayTypeUtil
import com.veldelor.goods.pay.WxPayJavaUrl
import com.veldelor.goods.receiver.WXPayBroadcastReceiver
import com.veldelor.goods.util.JsonUtil
import com.veldelor.goods.util.UrlUtils
import com.veldelor.goods.util.CountdownTimer

import eventbus.EventBus2
import eventbus.EventObserver

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NewAppPlayFragment : VbBaseFragment<AppPlayViewModel, LinearRootBinding>(),
    WXPayBroadcastReceiver.OnPayResultListener, OnPlayStatusLinsener {

    private var mOnPlayLinener: PlayStatusListener? = null

    //拆单中(1:是 0:不是)是否是拆单
    private var isSplitPay: Boolean = false

    private var mActivity: AppCompatActivity? = null

    private var mWeexPayInfo: WeexPayInfo? = null

    private var mWeexPayUrlInfo: WeexPayUrlInfo? = null

    private var isOpenSqb = false//是否开启收钱吧

    private var mCreatePaymentBean: CreatePaymentBean? = null

    private var payType = 1//1=阿里 2=微信

    private var isWxPaySuccess = false//微信是否支付成功

    //pay广播
    private var payBroadcastReceiver: WXPayBroadcastReceiver? = null

    //是否是收钱吧支付
    private var isSqbPlay = false

    /**
     * Only stores state and reads nothing from the view, so it must run before initData for
     * getPayment to see the order; isWechat true selects payType 2 (WeChat), and false selects 1
     * (Alipay).
     */
    fun toSQBWxZfbPlay(
        mWeexPayUrlInfo: WeexPayUrlInfo,

        mWeexPayInfo: WeexPayInfo,

        isWechat: Boolean,
    ) {
        this.mWeexPayInfo = mWeexPayInfo

        this.mWeexPayUrlInfo = mWeexPayUrlInfo

        // A null or "0" isSplit gives false; only the exact string "1" marks a split payment.
        isSplitPay = "1" == mWeexPayUrlInfo.isSplit

        isOpenSqb = mWeexPayInfo.isShouQianBaOpen == 1

        if (isWechat) {

            payType = 2
        } else {

            payType = 1
        }

    }

    override fun onReloadData() {
    }

    override fun startObserve() {
        super.startObserve()
        // Each payment the view model creates is stored and launched at once; the progress dialog
        // is closed first so it doesn't stay over the external payment app.
        mViewModel.createPaymentLiveData.observe(this) {

            dismissProgressDialog()

            mCreatePaymentBean = it

            toPlay(it)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Removed again in onDestroy; the two calls must stay paired.
        EventBus2.get("wx_play_result").observeForever(mWxOpenAppOnObserver)
    }

    private fun initPayListener() {
        val filter = IntentFilter(AppConfig.wxPayAction)

        val receiver = WXPayBroadcastReceiver(this)
        payBroadcastReceiver = receiver

        // With RECEIVER_NOT_EXPORTED, Android delivers only broadcasts sent from this app; if the
        // fragment has no activity yet, nothing is registered and onDestroy skips the unregister.
        activity?.let {
            it.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
        }
    }


    //拉起支付
    private fun toPlay(it: CreatePaymentBean) {
        //支付宝
        if ("1" == it.payType) {
            //收钱吧
            if (mWeexPayInfo != null && isOpenSqb) {

                // The payment URL is opened with a plain VIEW intent, so it is checked first that
                // Alipay is installed; without the check the launch could find no app to open it.
                if (!PayTypeUtil.isAliPayInstalled(context)) {
                    ToastUtils.showCenterToastText("没有安装支付宝")
                    return
                }


                isSqbPlay = true
                val uri = Uri.parse((it.payUrl))
                val intent = Intent(Intent.ACTION_VIEW, uri)
                requireContext().startActivity(intent)
            } else {
                alPlay(AliPayUrl(it.payUrl))
            }
        } else if ("2" == it.payType) {//微信支付
            // The server's payUrl for WeChat is a JSON object, parsed into WxPayJavaUrl.Url before
            // use.
            toWxPlay(WxPayJavaUrl(JsonUtil.fromJson(it.payUrl, WxPayJavaUrl.Url::class.java)))
        }
    }

    //拉起支付宝支付
    private fun alPlay(alPayUrl: AliPayUrl) {
        if (TextUtils.isEmpty(alPayUrl.url)) {
            ToastUtils.showCenterToastText("支付参数错误")
            return
        }

        isZfbPlayProtist = true
        // mActivity comes only from initPlay, so initPlay must be called before any Alipay route.
        PayTypeUtil.aliPay(
            mActivity, alPayUrl.url,
            object : PayTypeUtil.OnAliPayListener {
                override fun onConfirming(msg: String) {}


                override fun onFail(msg: String) {
                    // During a split payment, single Alipay results are not reported; the same
                    // rule applies to success and to the WeChat success/fail overrides.
                    if (!isSplitPay) {
                        toPlayError(4)
                    }
                }

                override fun onSuccess() {
                    if (!isSplitPay) {
                        toPlaySuscees()
                    }
                }
            })
    }
    private var isZfbPlayProtist = false

    private fun toWxPlay(wxPayJavaUrl: WxPayJavaUrl) {
        if (wxPayJavaUrl.url == null) {
            ToastUtils.showCenterToastText("支付参数错误")
            return
        }

        // Any exception thrown while starting WeChat is reported as a payment failure instead of
        // crashing the fragment.
        try {
            PayTypeUtil.wxPayJava(wxPayJavaUrl)
        } catch (exception: Exception) {
            toPlayError(10)
        }
    }

    override fun fail(errCode: Int, errMessage: String?) {


        isWxPaySuccess = false

        if (!isSplitPay) {
            toPlayError(5)
        }
    }

    private var mQuerySplitPalyTime: CountdownTimer? = null

    private val mWxOpenAppOnObserver = EventObserver {


    }

    //支付成功,延迟500ms后通知
    private fun toPlaySuscees() {

        // The result is published on the main thread after a 500 ms wait, since LiveData.value may
        // only be set on the main thread; the wait runs on IO and does not block the UI.
        GlobalScope.launch(Dispatchers.Main) {
            withContext(Dispatchers.IO) {
                delay(500)
            }

            playObserver.value = PLAY_SUCESS


        }
    }

    //支付失败,延迟500ms后通知
    private fun toPlayError(errorCode: Int) {
        // Same delayed main-thread publish as toPlaySuscees, but posting PLAY_ERROR.
        GlobalScope.launch(Dispatchers.Main) {
            withContext(Dispatchers.IO) { delay(500) }

            playObserver.value = PLAY_ERROR
        }
    }

    private val playObserver: MutableLiveData<Int> by lazy { MutableLiveData<Int>() }

    override fun initView() {
        initPayListener()


        // Observing with the fragment as lifecycle owner means results reach the UI only while it
        // is active.
        playObserver.observe(this, Observer {

            // A result arriving after the host activity is gone or closing is dropped, so no toast
            // is shown and the listener is not called.
            if (activity == null || requireActivity().isFinishing) {
                return@Observer
            }

            when (it) {

                PLAY_SUCESS -> {

                    ToastUtils.showCenterToastText("支付成功")

                    mOnPlayLinener?.onPaySuccess()
                }

                PLAY_ERROR -> {

                    ToastUtils.showCustomToast(AppApplication.getInstance(), R.drawable.toast_image_exclamation, "支付失败", Gravity.CENTER)


                    mOnPlayLinener?.onPayFail()
                }


            }
        })


    }


    /**
     * 参数转码 生成Url
     */
    private fun appUrl(url: String, payId: String, isWH: Boolean, payMoney: String): String {

        // Without order data no query can be built, so an empty string is returned.
        if (mWeexPayUrlInfo == null) {
            return ""
        }

        // isWH picks the separator: for example, url "pages/pay" with isWH true gives
        // "pages/pay?query=..." and url "" with isWH false gives "&query=...". The value after
        // query= is the whole URL-encoded parameter list.
        val sb = StringBuilder(url)
        if (isWH) {
            sb.append("?")
        } else {
            sb.append("&")
        }

        return sb.append("query=")
            .append(
                UrlUtils.urlEncode(
                    "orderUserId=" + AppConfig.getUserId() +
                            "&orderId=" + mWeexPayUrlInfo!!.orderId +
                            "&payId=" + payId +
                            "&isSplit=" + mWeexPayUrlInfo!!.isSplit +

                            "&payOrderType=" + (if (TextUtils.isEmpty(mWeexPayUrlInfo!!.payOrderType)) "0" else mWeexPayUrlInfo!!.payOrderType) +
                            "&productNum=" + mWeexPayUrlInfo!!.productNum +

                            "&fromApp=1" +
                            "&orderNo=" + mWeexPayUrlInfo!!.orderNo +
                            "&payMoney=" + payMoney
                )
            )
            .toString()
    }

    /**
     * 获取支付数据和支付方式并拉起支付
     */
    private fun getPayment() {
        // Both objects come from toSQBWxZfbPlay; if it was never called, no payment starts and no
        // listener call is made.
        if (mWeexPayInfo == null || mWeexPayUrlInfo == null) {
            return
        }

        val payId = mWeexPayUrlInfo!!.payId
        val payMoney = mWeexPayUrlInfo!!.payMoney

        // Routing order: the WeChat mini program when that option is enabled, payType is WeChat
        // and a user name is set; next the Alipay mini program under the same option with an app
        // id; otherwise a server-created payment, answered through createPaymentLiveData.
        if (isOpenSqb && payType == 2 && !TextUtils.isEmpty(mWeexPayInfo!!.wechatUserName)) {
            isSqbPlay = true
            //微信小程序
            mWeexPayInfo?.let { weexPayInfo ->

                val wx = WxApplets()
                wx.wechatUserName = weexPayInfo.wechatUserName
                // The mini-program path gets the encoded order query appended after "?".
                wx.wechatPath = appUrl(weexPayInfo.wechatPath, payId, true, payMoney)
                PayTypeUtil.wxApplets(wx, this)
            }
            return
        }

        if (isOpenSqb && payType == 1 && !TextUtils.isEmpty(mWeexPayInfo!!.alipayAppId)) {
            isSqbPlay = true
            mWeexPayInfo?.let { weexPayInfo ->


                //支付宝小程序
                PayTypeUtil.zfbApplets(
                    mActivity,
                    this,
                    weexPayInfo.alipayAppId,
                    weexPayInfo.alipayPath,
                    appUrl("", payId, false, payMoney)
                )
            }
            return
        }

        // onPayStart fires only on the server-created path, never for the mini-program routes
        // above.
        mOnPlayLinener?.onPayStart()
        // payType is sent as its string form, "1" or "2", the same values that toPlay later
        // compares against.
        mWeexPayUrlInfo?.let { weexPayUrlInfo ->
            mViewModel.createPlay(
                payType.toString(),
                weexPayUrlInfo.orderNo,
                weexPayUrlInfo.orderId,
                isSplitPay,
                payId,
                weexPayUrlInfo.payOrderType, weexPayUrlInfo.productNum
                )
        }


    }

    override fun isShowTitle(): Boolean = false

    override fun getPageTitle(): String = "支付空页面"

    /**
     * initData starts the payment; initView has already registered the receiver and the result
     * observer.
     */
    override fun initData() {
        getPayment()

    }

    fun initPlay(activity: AppCompatActivity?) {
        mActivity = activity
    }



    override fun onDestroy() {
        super.onDestroy()
        // Unregisters only when initPayListener created a receiver.
        if (payBroadcastReceiver != null) {
            activity?.unregisterReceiver(payBroadcastReceiver)
        }

        mQuerySplitPalyTime?.dispose()

        EventBus2.get("wx_play_result").removeObserver(mWxOpenAppOnObserver)

    }


    override fun providerVMClass(): Class<AppPlayViewModel>? = AppPlayViewModel::class.java

    override fun getVbBindingView(): ViewBinding = LinearRootBinding.inflate(
        layoutInflater
    )

    /**
     * Marks WeChat as paid and reports success unless a split payment is running.
     */
    override fun success() {
        isWxPaySuccess = true
        if (!isSplitPay) {
            toPlaySuscees()
        }
    }




    /**
     * Closes only the progress dialog; no failure is reported to mOnPlayLinener.
     */
    override fun onNotInstall(type: String) {
        dismissProgressDialog()
    }

    companion object {

        /**
         * Two distinct codes that playObserver carries and that the observer in initView matches.
         */
        const val PLAY_SUCESS = 0x3e9
        const val PLAY_ERROR = 0x3ea

    }

    /**
     * An entry point for callers that already have the WeChat payment JSON; it skips getPayment
     * and the view model.
     */
    fun toWexPlay(url: String) {
        toWxPlay(WxPayJavaUrl(JsonUtil.fromJson(url, WxPayJavaUrl.Url::class.java)))
    }

    /**
     * Same idea for Alipay: the given string is passed directly as the Alipay order URL.
     */
    fun toZFBPlay(url: String) {
        alPlay(AliPayUrl(url))
    }

    override fun getPagerDescribe(): String = "统一的支付不可见fragment"

}
