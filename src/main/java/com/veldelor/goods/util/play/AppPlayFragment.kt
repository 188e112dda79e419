/*
 * Runs one payment for an order from a fragment that has no visible content of its own. startPlay
 * stores the order, the host activity and a listener. initData loads pay-init data through the
 * view model and then shows a SplitPayDialog for choosing how to pay. Submitting either first
 * queries split-payment status or creates a payment. The payment is then launched as an Alipay or
 * WeChat SDK payment, a mini-program jump, or a browser intent. Results come from SDK callbacks, a
 * WeChat broadcast receiver, and order or split-status queries started in onResume. Every final
 * outcome goes through playObserver after a 500 ms delay. startPlay must be called before
 * initData, because every flow returns early while mPlayInfo is null.
 */
package com.veldelor.goods.util.play

import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import androidx.viewbinding.ViewBinding

import com.veldelor.goods.app.AppConfig
import com.veldelor.goods.base.viewbase.VbBaseFragment
import com.veldelor.goods.bean.CreatePaymentBean
import com.veldelor.goods.bean.PayInitDataBean
import com.veldelor.goods.bean.PayInitItemBean
import com.veldelor.goods.bean.PlayInfo
import com.veldelor.goods.bean.SplitPayResultBean
import com.veldelor.goods.bean.WxApplets
import com.veldelor.goods.mvvm.viewmodel.AppPlayViewModel
import com.veldelor.goods.pay.AliPayUrl
import com.veldelor.goods.pay.OnPlayStatusLinsener
import com.veldelor.goods.pay.PayTypeUtil
import com.veldelor.goods.pay.WxPayJavaUrl
import com.veldelor.goods.receiver.WXPayBroadcastReceiver
import com.veldelor.goods.ui.widget.dialog.SplitPayDialog
import com.veldelor.goods.util.CountdownTimer
import com.veldelor.goods.util.JsonUtil
import com.veldelor.goods.util.UrlUtils

import app.dialog.DialogHelper
import app.databinding.LinearRootBinding
import eventbus.EventBus2
import eventbus.EventObserver
import app.util.ToastUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The WeChat broadcast receiver reports through success and fail, and PayTypeUtil reports a
 * missing app through onNotInstall.
 */
class AppPlayFragment : VbBaseFragment<AppPlayViewModel, LinearRootBinding>(),
    WXPayBroadcastReceiver.OnPayResultListener, OnPlayStatusLinsener {

    companion object {
        /**
         * These are the only two values posted to playObserver, and the observer in initView
         * handles only these two.
         */
        const val PLAY_SUCESS = 1001
        const val PLAY_ERROR = 1002
    }

    //当前的activity
    private var mActivity: AppCompatActivity? = null

    //支付对象
    private var mPlayInfo: PlayInfo? = null

    //微信支付回调
    private var payBroadcastReceiver: WXPayBroadcastReceiver? = null

    //当前支付方式
    private var mPayType: Int = -1

    //微信支付状态
    private var isWxPaySuccess = false

    //生成支付信息
    private var mCreatePaymentBean: CreatePaymentBean? = null

    //是否是分账
    private var isSplitPay: Boolean = false
    /**
     * Set when the payment leaves the app through a mini-program or a browser intent, so
     * checkPlayResult queries the order when the user returns.
     */
    private var isSqbPlay: Boolean = false
    /**
     * Set when the Alipay SDK is launched; in split mode the next checkPlayResult clears it and
     * skips polling once.
     */
    private var isZfbPlayProtist: Boolean = false
    /**
     * Guard so only one split-status request is in flight; it is cleared by the result, exception
     * and error observers.
     */
    private var isChecking: Boolean = false
    /**
     * True when the split query was started by submitting the dialog; the result handler then goes
     * on to getPayment instead of polling again.
     */
    private var isPayHandlingCheck: Boolean = false

    //支付初始化数据
    private var mPayInitDataBean: PayInitDataBean? = null
    /**
     * Built once in openSelectPayTypeDialog and reused whenever the dialog is shown again.
     */
    private var payTypeChoiceDialog: SplitPayDialog? = null
    private var mOnPlayLinener: PlayStatusListener? = null
    /**
     * Values are set from main-thread coroutines, and the observer added in initView turns them
     * into UI and listener calls.
     */
    private val playObserver: MutableLiveData<Int> by lazy {
        MutableLiveData<Int>()
    }

    //查询分账支付次数
    private var querySplitPlay: Int = 3

    /**
     * Holds the pending poll delay; it is disposed before polling restarts and in onDestroy.
     */
    private var mQuerySplitPalyTime: CountdownTimer? = null

    override fun getVbBindingView(): ViewBinding {
        return LinearRootBinding.inflate(layoutInflater)
    }

    override fun isShowTitle() = false

    override fun providerVMClass() = AppPlayViewModel::class.java

    override fun getPageTitle(): String {
        return "支付空页面"
    }

    override fun getPagerDescribe(): String {
        return "统一的支付不可见fragment"
    }


    /**
     * The first call fetches pay-init data for the order, and payInitLiveData opens the dialog
     * when it arrives; later calls reuse the cached data.
     */
    override fun initData() {
        if (mPayInitDataBean == null) {
            mPlayInfo?.let {
                showProgressDialog()
                mViewModel.playInit(it.orderId)
            }
        } else {
            openSelectPayTypeDialog()
        }
    }


    override fun initView() {
        initPayListener()
        // Results are ignored once the activity is gone or finishing; an error closes the pay
        // dialog only when playErrorIsCloseDialog is true.
        playObserver.observe(this) { code ->
            if (activity != null && !requireActivity().isFinishing) {
                if (code == PLAY_SUCESS) {
                    onPlaySuccess()
                } else if (code == PLAY_ERROR) {
                    ToastUtils.showCenterToastText("支付失败")
                    if (mPlayInfo?.playErrorIsCloseDialog == true) {
                        payTypeChoiceDialog?.dismiss()
                    }
                    mOnPlayLinener?.onPayFail()
                }
            }
        }
    }

    override fun onReloadData() {
    }

    override fun startObserve() {
        super.startObserve()
        with(mViewModel) {
            // A created payment is kept and launched immediately according to its payType.
            createPaymentLiveData.observe(this@AppPlayFragment) {
                dismissProgressDialog()
                mCreatePaymentBean = it
                toPlay(it)
            }

            //支付初始化
            payInitLiveData.observe(this@AppPlayFragment) {
                mPayInitDataBean = it
                dismissProgressDialog()
                openSelectPayTypeDialog()
            }

            //统一的错误处理
            getMutableExceptionLiveData().observe(this@AppPlayFragment) {
                // Clearing the guard lets a later split query run after a failed request.
                isChecking = false
                ToastUtils.showCenterToastText(it.message)
                dismissProgressDialog()
                payTypeChoiceDialog?.dismiss()
                mOnPlayLinener?.onPayFail()
            }

            //查询分账支付结果
            splitPayResultLiveData.observe(this@AppPlayFragment) {
                isChecking = false
                // The progress dialog stays up between background polls and is hidden once
                // attempts run out or when the query came from submit.
                if (querySplitPlay <= 0 || isPayHandlingCheck) {
                    dismissProgressDialog()
                }
                handleFbPlayResult(it)
            }
            // Status 1 counts as paid and 0 as failed; any other status leaves the outcome
            // undecided.
            orderQueryLiveData.observe(this@AppPlayFragment) {
                dismissProgressDialog()
                it.order?.let { order ->
                    if (order.status == 1) {
                        toPlaySuscees()
                    } else if (order.status == 0) {
                        toPlayError(1)
                    }
                }
            }

            getErrorMessageLiveData().observe(this@AppPlayFragment) {
                // The guard is released, and with code 1002 another poll starts. The failure
                // toast and error are still reported.
                isChecking = false
                if (it.code == 1002) {
                    ysQuerySplitPlayResult()
                }
                ToastUtils.showCenterToastText(it.msg)
                dismissProgressDialog()
                toPlayError(2)
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The observer registered here has an empty body; it is removed again in onDestroy.
        EventBus2.channel("wx_play_result").observe(mWxOpenAppOnObserver)
    }

    /**
     * Undoes what the fragment set up: the receiver registered in initView, the poll timer, and
     * the pay dialog.
     */
    override fun onDestroy() {
        super.onDestroy()
        payBroadcastReceiver?.let {
            activity?.unregisterReceiver(it)
        }
        mQuerySplitPalyTime?.dispose()
        payTypeChoiceDialog?.let {
            it.release()
            if (it.isShowing) {
                it.dismiss()
            }
        }
        EventBus2.channel("wx_play_result").removeObserver(mWxOpenAppOnObserver)
    }

    /**
     * 打开支付方式选择dialog
     */
    private fun openSelectPayTypeDialog() {
        // Returns silently unless startPlay supplied both an order and an activity that is not
        // finishing.
        if (this.mPlayInfo == null) {
            return
        }
        val mActivity = this.mActivity ?: return
        if (mActivity.isFinishing) {
            return
        }
        val playInfo = this.mPlayInfo ?: return
        //隐藏进度loading
        dismissProgressDialog()

        // Countdown, split data and listeners are set only when the dialog is first built; later
        // opens only refresh the price and show it.
        if (payTypeChoiceDialog == null) {
            payTypeChoiceDialog = SplitPayDialog(mActivity, null).apply {
                //刷新倒计时
                startCountdown(playInfo.countDownTime)

                //刷新分账数据
                setSplitPayData(
                    mPayInitDataBean,
                    playInfo.orderId,
                    playInfo.payId,
                    playInfo.products
                )
                setOnDismissListener(SplitPayDialog.OnDismissListener {
                    //取消回调
                    mOnPlayLinener?.onDismiss()
                })
                setOnListener(object : SplitPayDialog.SplitPayListener {

                    override fun onPayTypeChanged(payType: Int) {

                    }

                    override fun onCountdownEnd() {
                        payTypeChoiceDialog?.dismiss()
                        mOnPlayLinener?.onCountdownEnd()
                    }


                    // For a split payment whose selected item is unpaid, split status is queried
                    // first, and the result handler then calls getPayment; otherwise a payment is
                    // requested directly.
                    override fun onSubmit(payType: Int, isSplit: Boolean) {
                        this@AppPlayFragment.isSplitPay = isSplit
                        this@AppPlayFragment.mPayType = payType
                        showProgressDialog()
                        val selectedItem = payTypeChoiceDialog?.selectedItem
                        if (isSplitPay && selectedItem != null && !selectedItem.isPaySuccess) {
                            //查询分账支付参数状态
                            checkSplitPayResult(true)
                        } else {
                            getPayment(
                                payType, isSplitPay, selectedItem
                            )
                        }
                    }


                    override fun onClose() {
                        openPayGiveUpDialog()
                    }

                })
            }
        }

        //重新选择支付，需要刷新
        payTypeChoiceDialog?.setPriceText(playInfo.payMoney)

        payTypeChoiceDialog?.show()
    }

    /**
     * 支付或生成支付单
     */
    private fun getPayment(payType: Int, isSplit: Boolean, it: PayInitItemBean?) {
        // Pay type 2 is WeChat and 1 is Alipay. With SQB enabled and a mini-program configured,
        // the user jumps to it with a query from appUrl, and no payment is created here. Otherwise
        // the view model creates the payment, and its result reaches createPaymentLiveData.
        if (mPayInitDataBean == null) {
            return
        }
        val payId = it?.payId ?: ""
        // A split payment charges only the selected item's amount; otherwise the order's full
        // payMoney is used, and mPlayInfo must be non-null.
        val payMoney = if (isSplit && it != null) {
            it.amount
        } else {
            mPlayInfo!!.payMoney.toString()
        }
        if (mPayInitDataBean!!.isOpenSqb && payType == 2) {
            if (!TextUtils.isEmpty(mPayInitDataBean!!.wechatUserName)) {
                //wxapp
                val wxApplets = WxApplets()
                wxApplets.wechatUserName = mPayInitDataBean!!.wechatUserName
                wxApplets.wechatPath =
                    appUrl(mPayInitDataBean!!.wechatPath, payId, true, payMoney)

                isSqbPlay = true
                PayTypeUtil.wxApplets(
                    wxApplets, this@AppPlayFragment
                )
                return
            }
        }
        if (mPayInitDataBean!!.isOpenSqb && payType == 1) {
            //支付宝小程序
            if (!TextUtils.isEmpty(mPayInitDataBean!!.alipayAppId)) {
                val appUrl = appUrl("", payId, false, payMoney)
                isSqbPlay = true
                PayTypeUtil.zfbApplets(
                    mActivity,
                    this@AppPlayFragment,
                    mPayInitDataBean!!.alipayAppId,
                    mPayInitDataBean!!.alipayPath,
                    appUrl
                )
                return
            }
        }
        mOnPlayLinener?.onPayStart()
        mPlayInfo?.let {
            mViewModel.createPlay(
                payType.toString(),
                it.orderNo,
                it.orderId.toString() + "",
                isSplit,
                payId,
                it.payOrderType,
                it.products.toString()
            )
        }
    }


    private fun onPlaySuccess() {
        ToastUtils.showCenterToastText("支付成功")
        mOnPlayLinener?.onPaySuccess()
        mPlayInfo?.publicToPager
    }


    /**
     * Listens on the activity for AppConfig.wxPayAction; the receiver is unregistered in
     * onDestroy.
     */
    private fun initPayListener() {
        val intentFilter = IntentFilter(AppConfig.wxPayAction)
        payBroadcastReceiver = WXPayBroadcastReceiver(this)
        activity?.registerReceiver(payBroadcastReceiver, intentFilter)
    }

    private val mWxOpenAppOnObserver = EventObserver {
    }

    /**
     * 查询支付结果
     */
    private fun queryPlayResult() {
        // Waits 500 ms, then shows progress and queries the order; orderQueryLiveData decides
        // success or failure from the order status.
        GlobalScope.launch(Dispatchers.Main) {
            withContext(Dispatchers.IO) {
                delay(500)
            }
            showProgressDialog()
            mPlayInfo?.let {
                mViewModel.queryOderDetail(it.orderId)
            }
        }
    }
    /**
     * The whole call is ignored when the info is null or the activity is null or finishing, so
     * earlier values stay in place.
     */
    fun startPlay(
        mPlayInfo: PlayInfo?,
        mActivity: AppCompatActivity? = null,
        mOnPlayLinener: PlayStatusListener? = null
    ) {
        if (mPlayInfo == null) return
        if (mActivity == null || mActivity.isFinishing) return

        this.mPlayInfo = mPlayInfo
        this.mActivity = mActivity
        this.mOnPlayLinener = mOnPlayLinener
    }

    /**
     * 微信付款成功
     */
    override fun success() {
        // In split mode the WeChat result is only recorded, and the outcome is decided by polling
        // split status on resume.
        isWxPaySuccess = true
        if (isSplitPay) {
            return
        }
        toPlaySuscees()
    }

    /**
     * 微信付款失败
     */
    override fun fail(errCode: Int, errStr: String?) {
        isWxPaySuccess = false
        if (isSplitPay) {
            return
        }
        toPlayError(5)
    }

    /**
     * For Alipay "1" with SQB enabled, payUrl is opened as a VIEW intent and the result is queried
     * on resume; otherwise the Alipay SDK is used. For WeChat "2", payUrl is parsed as JSON into
     * WxPayJavaUrl.Url.
     */
    private fun toPlay(createPaymentBean: CreatePaymentBean) {
        if (createPaymentBean.payType == "1") {

            if (mPayInitDataBean != null) {
                if (mPayInitDataBean!!.isOpenSqb) {
                    if (!PayTypeUtil.isAliPayInstalled(context)) {
                        ToastUtils.showCenterToastText("没有安装支付宝")
                        return
                    }
                    isSqbPlay = true
                    val uri = Uri.parse(createPaymentBean.payUrl)
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    requireContext().startActivity(intent)
                } else {
                    alPlay(AliPayUrl(createPaymentBean.payUrl))
                }
            } else {
                alPlay(AliPayUrl(createPaymentBean.payUrl))
            }
        } else if (createPaymentBean.payType == "2") {
            val wxPayJavaUrl = WxPayJavaUrl(
                JsonUtil.fromJson(
                    createPaymentBean.payUrl,
                    WxPayJavaUrl.Url::class.java
                )
            )
            toWxPlay(wxPayJavaUrl)
        }
    }

    private fun toWxPlay(wxPayJavaUrl: WxPayJavaUrl?) {
        // Missing parameters only show a toast; no failure is posted and the listener is not told.
        if (wxPayJavaUrl?.url == null) {
            ToastUtils.showCenterToastText("支付参数错误")
            return
        }
        try {
            PayTypeUtil.wxPayJava(wxPayJavaUrl)
        } catch (_: Exception) {
            // Failure codes passed to toPlayError are not read there; every failure posts
            // PLAY_ERROR.
            toPlayError(10)
        }
    }

    private fun alPlay(aliPayUrl: AliPayUrl) {
        if (TextUtils.isEmpty(aliPayUrl.url)) {
            ToastUtils.showCenterToastText("支付参数错误")
            return
        }
        // Marks an SDK launch so the resume that follows the Alipay screen does not start split
        // polling.
        isZfbPlayProtist = true
        PayTypeUtil.aliPay(mActivity, aliPayUrl.url, object : PayTypeUtil.OnAliPayListener {
            override fun onSuccess() {
                if (isSplitPay) {
                    return
                }
                toPlaySuscees()
            }

            override fun onConfirming(msg: String) {
                //暂时不处理
            }

            override fun onFail(msg: String) {
                if (isSplitPay) {
                    return
                }
                toPlayError(4)
            }
        })
    }

    /**
     * Runs on every resume. mPayType starts at -1 and isSplitPay at false, so a resume before any
     * submit does nothing. In split mode it restarts polling with three attempts. Otherwise WeChat
     * is queried only when no success was broadcast and SQB was used, and Alipay whenever SQB was
     * used.
     */
    private fun checkPlayResult() {
        if (isSplitPay) {
            if (isZfbPlayProtist) {
                isZfbPlayProtist = false
                return
            }
            //查询次数重置
            querySplitPlay = 3
            mQuerySplitPalyTime?.dispose()
            ysQuerySplitPlayResult()
            return
        }

        //判断支付结果
        if (mPayType == 2) {
            if (!isWxPaySuccess) {
                if (activity?.isDestroyed != true && isSqbPlay) {
                    queryPlayResult()
                }
            }
        } else if (mPayType == 1) {
            if (activity?.isDestroyed != true && isSqbPlay) {
                queryPlayResult()
            }
        }
    }

    /**
     * Delays follow the attempts left: 3 waits 200 ms, 2 waits 500 ms and 1 waits 1000 ms. After a
     * reset the tick drops the count to 2 and queries, and the result schedules 500 ms. Then the
     * count drops to 1, then 1000 ms, then 0, where polling stops after three queries.
     */
    private fun ysQuerySplitPlayResult() {
        if (querySplitPlay <= 0 || isChecking) {
            return
        }
        var time: Long = 0
        if (querySplitPlay == 2) {
            time = 500
        } else if (querySplitPlay == 1) {
            time = 1000
        } else {
            time = 200
        }
        mQuerySplitPalyTime = CountdownTimer().apply {
            startCountdown(time, object : CountdownTimer.CountdownCallback {
                override fun onTick(millisUntilFinished: Long) {
                    querySplitPlay--
                    checkSplitPayResult(false)
                }

            })
        }
    }

    /**
     * 查询分账支付结果
     */
    private fun checkSplitPayResult(isPayHandlingCheck: Boolean) {
        // Only one split query may run at a time. isChecking is cleared when a result or an error
        // arrives.
        if (isChecking) {
            return
        }
        isChecking = true
        this@AppPlayFragment.isPayHandlingCheck = isPayHandlingCheck
        showProgressDialog()
        // Uses the dialog's selected item, or an empty payId when nothing is selected.
        val payId = payTypeChoiceDialog!!.selectedItem?.payId ?: ""
        mViewModel.playQueryPayResult(payId)
    }

    /**
     * 处理分账支付结果响应
     */
    private fun handleFbPlayResult(splitPayResultBean: SplitPayResultBean?) {
        val selectedItem = payTypeChoiceDialog!!.selectedItem
        // With no result, a submit-triggered check still goes on to create the payment.
        if (splitPayResultBean == null || payTypeChoiceDialog == null) {
            if (isPayHandlingCheck) {
                getPayment(mPayType, isSplitPay, selectedItem)
            }
            return
        }

        //刷新分账支付方式状态
        if (splitPayResultBean?.isPaySuccess == true) {
            // Success is posted only when refreshSplitState on the dialog returns true; otherwise
            // the code below runs.
            if (payTypeChoiceDialog!!.refreshSplitState(mPlayInfo!!.countDownTime)) {
                toPlaySuscees()
                return
            }
        }
        // A negative expireTime is reported to the listener as the countdown ending.
        if (splitPayResultBean.expireTime < 0) {
            mOnPlayLinener?.onCountdownEnd()
        } else {
            if (!isPayHandlingCheck) {
                //轮询刷新
                ysQuerySplitPlayResult()
            }
            payTypeChoiceDialog?.startCountdown(splitPayResultBean.expireTime)

            // After the submit-triggered check has refreshed the countdown, the payment is created
            // for the currently selected item.
            if (isPayHandlingCheck) {
                getPayment(mPayType, isSplitPay, payTypeChoiceDialog!!.selectedItem)
                return
            }

            // An unpaid result fails only after polling is used up, no split items remain, and
            // mPayType is not 0.
            if (!splitPayResultBean.isPaySuccess) {
                //是否存在分账方式
                if (payTypeChoiceDialog!!.hasSplitItems()) {
                    return
                }
                if (mPayType == 0 || querySplitPlay > 0) {
                    return
                }
                toPlayError(3)
            }
        }
    }

    /**
     * 确定要放弃支付吗？
     */
    private fun openPayGiveUpDialog() {
        // With countDownTime 0 a short confirmation is shown; otherwise the text warns that the
        // order is cancelled after its time limit. In both, "放弃" dismisses the pay dialog and
        // reports onGiveUp, while "继续支付" leaves it open.
        if (mPlayInfo == null) {
            return
        }
        if (mPlayInfo!!.countDownTime == 0L) {
            val newBuilder = DialogHelper.DialogBuilder.create()
            newBuilder
                .setContentMsg("")
                .setContentMsg("确认放弃支付吗？")
                .setRightMsg("放弃")
                .setLeftMsg("继续支付")
                .setCallback(object : DialogHelper.ButtonClickCallback {
                    override fun onLeftClickCall(msg: String) {}
                    override fun onRightClickCall(msg: String) {
                        payTypeChoiceDialog?.dismiss()
                        mOnPlayLinener?.onGiveUp()
                    }
                })
            newBuilder.build(requireActivity()).show()
        } else {
            val newBuilder = DialogHelper.DialogBuilder.create()
            newBuilder.setContentMsg("超过订单支付时效后，订单将被取消，请尽快完成支付。").setTitle("确认放弃支付吗？")
                .setLeftMsg("继续支付")
                .setRightMsg("放弃").setCallback(object : DialogHelper.ButtonClickCallback {
                    override fun onLeftClickCall(msg: String) {}
                    override fun onRightClickCall(msg: String) {
                        payTypeChoiceDialog?.dismiss()
                        mOnPlayLinener?.onGiveUp()
                    }
                })
            newBuilder.build(requireActivity()).show()
        }

    }

    private fun toPlaySuscees() {
        // Runs in GlobalScope, so it still fires after the fragment is destroyed; the activity
        // check in initView's observer guards the UI.
        GlobalScope.launch(Dispatchers.Main) {
            withContext(Dispatchers.IO) {
                delay(500)
            }
            playObserver.setValue(PLAY_SUCESS)
        }

    }

    /**
     * The code argument is not read; every caller posts the same PLAY_ERROR after 500 ms.
     */
    private fun toPlayError(code: Int) {
        GlobalScope.launch(Dispatchers.Main) {
            withContext(Dispatchers.IO) {
                delay(500)
            }
            playObserver.setValue(PLAY_ERROR)
        }

    }

    /**
     * Builds the mini-program path. WeChat appends "?query=" to the path, and Alipay starts from
     * "" so the result begins with "&query=". For example, path "pages/pay" becomes
     * "pages/pay?query=" followed by the URL-encoded parameters. The result is "" while order or
     * init data is missing.
     */
    private fun appUrl(
        wxappPath: String, payId: String, isWeChat: Boolean, payMoney: String
    ): String {
        if (mPlayInfo == null || mPayInitDataBean == null) {
            return ""
        }
        val sb = StringBuilder(wxappPath)
        if (isWeChat) {
            sb.append("?")
        } else {
            sb.append("&")
        }
        // isSplit is sent as 1 or 0 from the current split flag, and payOrderType is always "0"
        // here.
        var url = ("orderUserId=" + AppConfig.getUserId() + "&orderId=" + mPlayInfo!!.orderId + "&payId=" + payId + "&isSplit=" + (if (isSplitPay) "1" else "0") + "&payOrderType=" + "0" + "&productNum=" + mPlayInfo!!.products.toString()
                + "&fromApp=1"
                + "&orderNo=" + mPlayInfo!!.orderNo
                + "&payMoney=" + payMoney)
        // The whole parameter string is encoded so it travels as a single query value.
        url = UrlUtils.urlEncode(url)
        sb.append("query=").append(url)
        return sb.toString()
    }

    override fun onResume() {
        super.onResume()
        // Each return to the fragment, such as coming back from a payment app, triggers a status
        // check.
        checkPlayResult()
    }



    /**
     * Only the progress dialog is hidden; no failure is posted and the listener is not notified.
     */
    override fun onNotInstall(type: String) {
        dismissProgressDialog()
    }


}
