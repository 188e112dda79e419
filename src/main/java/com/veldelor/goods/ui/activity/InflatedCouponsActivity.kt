/*
 * Drives a confirm-purchase screen for one product, with an optional wallet balance and a payment
 * step. The view model's product result becomes a one-item list, and that triggers a balance load.
 * Balance results fill the wallet, subtotal, discount and pay rows. Tapping pay submits an order,
 * whose result either opens a PlayManager payment flow or goes straight to the success path. The
 * three cached results fill in the order product, then balance, then order, and later steps check
 * them before acting. The success path closes matching web pages, then opens a follow-up page
 * after a delay and finishes.
 */
package com.veldelor.goods.ui.activity

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.viewbinding.ViewBinding
import com.veldelor.goods.R
import com.veldelor.goods.app.AppManager
import com.veldelor.goods.app.UrlConfig
import com.veldelor.goods.base.viewbase.VbBaseActivity
import com.veldelor.goods.bean.InfatedCouponsMoneyInfo
import com.veldelor.goods.bean.InflatedCouponsInfo
import com.veldelor.goods.bean.PlaceAnOrderResInfo
import com.veldelor.goods.bean.PlayInfo
import com.veldelor.goods.bean.ShoppingProductBean
import com.veldelor.goods.mvvm.viewmodel.InflatedCouponsViewModel
import com.veldelor.goods.ui.adapter.BuyProductListAdapter
import com.veldelor.goods.util.ListUtils
import com.veldelor.goods.util.PriceFormatter
import com.veldelor.goods.ui.router.ActivityRouter
import com.veldelor.goods.util.CountdownTimer
import com.veldelor.goods.util.play.PlayCallback
import com.veldelor.goods.util.play.PlayManager
import databinding.ActivityInflatedCouponsBinding
import app.model.PayOrderType
import toast.ToastUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class InflatedCouponsActivity
    : VbBaseActivity<InflatedCouponsViewModel, ActivityInflatedCouponsBinding>(), View.OnClickListener {
    // Created lazily and shared by the order and payment steps; it is disposed on every payment
    // outcome except onPayStart, and in onDestroy.
    private val mRxTimerUtil by lazy {
        CountdownTimer()
    }
    private var productAdapter: BuyProductListAdapter? = null
    // Rebuilt on every non-null product result, so it never holds more than one item.
    private var products: ArrayList<ShoppingProductBean>? = null

    // Latest balance result; the pay button and the payment dialog both refuse to act while it is
    // null.
    private var mInfatedCouponsMoneyInfo: InfatedCouponsMoneyInfo? = null
    private var mInflatedCouponsInfo: InflatedCouponsInfo? = null
    // Set from every order result; cancelling the order and the success path both read its
    // orderId.
    private var mPlaceAnOrderResInfo: PlaceAnOrderResInfo? = null
    // The pending delayed jump, cancelled before a new one is launched and on destroy, so at most
    // one can fire.
    private var mJumpJob: Job? = null


    // Caches the result before the null check, so a null result clears the cached value while
    // leaving the views as they were.
    private fun bindBalanceText(mInfatedCouponsMoneyInfo: InfatedCouponsMoneyInfo?) {
        this.mInfatedCouponsMoneyInfo = mInfatedCouponsMoneyInfo

        if (mInfatedCouponsMoneyInfo == null) return

        // The wallet is disabled only when both amounts are zero or below; for example, a wallet
        // of 0 with 0 used unchecks and locks the checkbox.
        if (mInfatedCouponsMoneyInfo.userWallet <= 0 && mInfatedCouponsMoneyInfo.useWalletMoney <= 0) { //钱包余额不足
            binding.tvBalance.setTextColor(resources.getColor(R.color.text_color_b1111b))
            binding.cbWallet.isChecked = false
            binding.cbWallet.isEnabled = false
            binding.tvBalance.text = "余额￥0.00"
        } else {
            if (mInfatedCouponsMoneyInfo.useWalletMoney > 0) { //已使用钱包部分
                val balanceText = "余额￥" + PriceFormatter.format(mInfatedCouponsMoneyInfo.userWallet) + ",已使用"
                val fullText = balanceText + "￥" + PriceFormatter.format(mInfatedCouponsMoneyInfo.useWalletMoney)
                val builder = SpannableStringBuilder(fullText)
                // Highlight only the used amount
                builder.setSpan(ForegroundColorSpan(resources.getColor(R.color.text_color_fd5f5f)), balanceText.length, fullText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

                // Both branches with a usable balance re-enable the checkbox, undoing an earlier
                // disabled state.
                binding.tvBalance.setTextColor(resources.getColor(R.color.text_6588f5))
                binding.cbWallet.isEnabled = true
                binding.tvBalance.text = builder
            } else {
                binding.tvBalance.setTextColor(resources.getColor(R.color.text_6588f5))
                binding.cbWallet.isEnabled = true
                binding.tvBalance.text = "余额￥" + PriceFormatter.format(mInfatedCouponsMoneyInfo.userWallet)
            }
        }

        // payMoney is converted to Float before formatting, unlike the other amounts; the discount
        // row always mirrors useWalletMoney.
        binding.tvPayMoney.text = "￥" + PriceFormatter.format(mInfatedCouponsMoneyInfo.payMoney.toFloat())
        binding.tvSubtotal.text = "￥" + PriceFormatter.format(mInfatedCouponsMoneyInfo.subtotal)
        binding.tvDiscount.text = "-￥" + PriceFormatter.format(mInfatedCouponsMoneyInfo.useWalletMoney)

    }



    // Does nothing until an order exists; the cancelResult observer closes the screen once the
    // server answers.
    private fun cancerOder() {
        val orderId = mPlaceAnOrderResInfo?.orderId ?: return
        showProgressDialog()
        mViewModel.cancelOrder(orderId.toString())
    }
    // Needs both the order and the balance; a countDown of 0 or less starts no timer.
    private fun openSelectPayTypeDialog(placeAnOrderResInfo: PlaceAnOrderResInfo?) {
        if (placeAnOrderResInfo == null || mInfatedCouponsMoneyInfo == null) return

        if (placeAnOrderResInfo.countDown > 0) {
            // Disposing first keeps a repeated order from running two timers at once.
            mRxTimerUtil.dispose()
            mRxTimerUtil.startCountdown(placeAnOrderResInfo.countDown * 1000, object : CountdownTimer.CountdownCallback {
                override fun onTick(count: Long) {
                    if (!isFinishing) {
                        finish()
                    }
                }
            })
        }


        // The item count comes from products, so it reflects the single item built in setProInfo.
        PlayManager(this).play( PlayInfo(
            mInfatedCouponsMoneyInfo!!.payMoney.toFloat(),
            placeAnOrderResInfo.orderId,
            "",
            ListUtils.count(products),
            PayOrderType.PAY_ORDER_TYPE_NEW.type,
            "",
            0,
            false, false), object :
            PlayCallback {
            // Every outcome except onPayStart stops the countdown. Only a cancel also cancels the
            // order on the server.
            override fun onPaySuccess() {
                mRxTimerUtil.dispose()
                toPlayCuscees()
            }

            override fun onGiveUp() {
                mRxTimerUtil.dispose()
                cancerOder()
            }

            override fun onCountdownEnd() {
                mRxTimerUtil.dispose()
            }

            override fun onDismiss() {
                mRxTimerUtil.dispose()
            }

            override fun onPayFail() {
                mRxTimerUtil.dispose()
            }

            override fun onPayStart() {
            }
        })

    }

    // A null result is ignored and keeps the earlier product. The item is always marked forbidden
    // = 1, and the balance is then requested first with the wallet off.
    private fun setProInfo(inflatedCouponsInfo: InflatedCouponsInfo?) {
        if (inflatedCouponsInfo != null) {
            mInflatedCouponsInfo = inflatedCouponsInfo
            products = ArrayList()

            val bean = ShoppingProductBean()
            bean.brand = inflatedCouponsInfo.name
            bean.name = inflatedCouponsInfo.desc
            bean.forbidden = 1
            bean.returnText = inflatedCouponsInfo.forbiddenDesc
            bean.price = inflatedCouponsInfo.price
            bean.thumb = inflatedCouponsInfo.ico

            products?.add(bean)
            productAdapter?.setData(products)

            mViewModel.loadBalance(false)
        }
    }

    // Needs both the order and the product info, or it shows a toast and stops.
    private fun toPlayCuscees() {
        if (mPlaceAnOrderResInfo == null || mInflatedCouponsInfo == null) {
            ToastUtil.show("参数出错")
            return
        }
        val webList = AppManager.getInstance().findActivities(NewWebActivity::class.java)
        if (webList != null && webList.size > 0) {
            // Matching pages are collected first and finished afterwards, so nothing is finished
            // while the list from AppManager is being walked.
            val webDelList: ArrayList<NewWebActivity> = ArrayList()
            for (web in webList) {
                if (!web.isFinishing()) {
                    if (web.currUrl!!.contains("activity/promotion/swell")) {
                        webDelList.add(web)
                    }
                }
            }
            for (web in webDelList) {
                web.finish()
            }
        }


        mJumpJob?.cancel()
        // Runs on the main thread after 1.5 seconds; for example, activityUrl "a/b" with orderId
        // 42 opens "a/b?orderId=42".
        mJumpJob = GlobalScope.launch(Dispatchers.Main) {
            delay(1500L)
            val freePayUrl = mInflatedCouponsInfo?.activityUrl + "?orderId=" + mPlaceAnOrderResInfo?.orderId

            ActivityRouter.open(this@InflatedCouponsActivity, freePayUrl)

            finish()
        }
    }


    // Shows the loading state; it is cleared by the balance, exception or error observers.
    override fun getData() {
        super.getData()
        showLoadData()
        mViewModel.loadData()
    }

    override fun getVbBindingView(): ViewBinding {
        return ActivityInflatedCouponsBinding.inflate(layoutInflater)
    }

    // Starts the first load; every later step follows from the observers.
    override fun initData() {
        getData()
    }

    override fun initView() {
        setTitleName("确认购买")
        addNetWorkErrorTag("net_work_tag")
        productAdapter = BuyProductListAdapter(binding.recyclerProduct)
        binding.recyclerProduct.adapter = productAdapter

        binding.tvRule.setOnClickListener(this)


        binding.btnPay.setOnClickListener(this)
        // Each tap reloads the balance with the new checked state; the balance observer dismisses
        // the progress dialog.
        binding.cbWallet.setOnClickListener { view ->
            showProgressDialog()
            mViewModel.loadBalance(binding.cbWallet.isChecked)
        }
    }

    // Left empty, so the network-error retry does not reload anything here.
    override fun onReloadData() {}


    override fun getPageTitle(): String {
        return "膨胀券购买界面"
    }

    override fun getPagerDescribe(): String {
        return "膨胀券确定购买界面"
    }


    override fun startObserve() {
        super.startObserve()
        mViewModel.proInfo.observe(this) { infatedCouponsInfo -> setProInfo(infatedCouponsInfo) }
        mViewModel.balance.observe(this) { infatedCouponsMoneyInfo ->
            hideLoadData()
            dismissProgressDialog()
            bindBalanceText(
                infatedCouponsMoneyInfo
            )
        }
        // Stores the order before branching, so both the payment and the cancel path can find its
        // orderId.
        mViewModel.placeOrderResult.observe(this) { placeAnOrderResInfo ->
            dismissProgressDialog()
            mPlaceAnOrderResInfo = placeAnOrderResInfo
            // Only needPay == 1 opens payment; any other value is treated as already paid.
            if (placeAnOrderResInfo.needPay == 1) {
                openSelectPayTypeDialog(placeAnOrderResInfo)
            } else {
                ToastUtil.show("支付成功")
                toPlayCuscees()
            }
        }

        // Closes the screen on any cancel result, without reading its content.
        mViewModel.cancelResult.observe(this) { o ->
            dismissProgressDialog()
            finish()
        }


        mViewModel.getExceptionLiveData().observe(this) { throwable ->
            ToastUtil.show(throwable.message)
            hideLoadData()
            dismissProgressDialog()
        }
        mViewModel.getErrorMessageLiveData().observe(this) { errorMessage ->
            hideLoadData()
            dismissProgressDialog()
            ToastUtil.show(errorMessage.msg)
            // Only code 1005 closes the screen; other codes just show a toast.
            if (errorMessage.code == 1005) {
                finish()
            }
        }
    }

    override fun isShowTitle(): Boolean {
        return true
    }

    override fun providerVMClass(): Class<InflatedCouponsViewModel> {
        return InflatedCouponsViewModel::class.java
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.btn_pay -> {
                // Shows the toast here, then the elvis return on the next line stops the submit.
                if (mInfatedCouponsMoneyInfo == null) {
                    ToastUtil.show("参数信息不全，不能下单")
                }
                val info = mInfatedCouponsMoneyInfo ?: return
                showProgressDialog()
                // Sends the checkbox state together with the cached used amount as a string.
                mViewModel.submitOrder(binding.cbWallet.isChecked,
                    info.useWalletMoney.toString())
            }
            R.id.tvRule -> ActivityRouter.open(this, UrlConfig.RULE_URL)
            else -> {}
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the timer and any pending jump, so neither can act on a destroyed activity.
        mRxTimerUtil.dispose()
        mJumpJob?.cancel()
    }
}
