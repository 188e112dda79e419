/*
 * Runs the confirm-and-draw page for one product batch: it loads a price subtotal, lets the user
 * pick an address and whether to use wallet balance, submits a draw order and then polls for the
 * outcome. initView reads batchId and productId and attaches the address fragment, and initData
 * creates the poll timer and requests the subtotal, which seckillDataLiveData renders. The confirm
 * button calls goToSeckill, which opens the confirm dialog and calls requestKillProd; a successful
 * seckillResultLiveData starts polling through requestKillProdRes. killResultLiveData either
 * retries while queryResult lasts or shows the result dialog, and a paid success goes through
 * PlayManager. batchId, productId, mAddressBean, mPaySubtotal, mSeckillDataInfo and queryResult
 * are shared by all of these steps.
 */
package com.veldelor.goods.ui.activity.play

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import androidx.viewbinding.ViewBinding
import com.veldelor.goods.R
import com.veldelor.goods.app.AppApplication
import com.veldelor.goods.app.AppManager
import com.veldelor.goods.app.UrlConfig
import com.veldelor.goods.base.viewbase.VbBaseActivity
import com.veldelor.goods.bean.AddressBean
import com.veldelor.goods.bean.PaySubtotal
import com.veldelor.goods.bean.PlayInfo
import com.veldelor.goods.bean.ProductKillResult
import com.veldelor.goods.bean.SeckillDataInfo
import com.veldelor.goods.bean.ShoppingProductBean
import com.veldelor.goods.mvvm.viewmodel.ProductSeckillViewModel
import com.veldelor.goods.pay.AliPayUrl
import com.veldelor.goods.pay.PayTypeUtil
import com.veldelor.goods.ui.activity.BuyOrderActivity
import com.veldelor.goods.ui.activity.BuyOrderDetailActivity
import com.veldelor.goods.ui.adapter.BuyProductListAdapter
import com.veldelor.goods.ui.fragment.AddressNewFragment
import com.veldelor.goods.ui.widget.dialog.RemindDialog
import com.veldelor.goods.ui.widget.dialog.SeckillConfirmDialog
import com.veldelor.goods.ui.widget.dialog.SeckillResultDialog
import com.veldelor.goods.util.PriceFormatter
import com.veldelor.goods.util.ListUtils
import com.veldelor.goods.ui.router.ActivityRouter
import com.veldelor.goods.util.CountdownTimer
import com.veldelor.goods.util.play.PlayCallback
import com.veldelor.goods.util.play.PlayManager
import app.model.PayOrderType
import databinding.ActivitySeckillNewBinding
import toast.ToastUtil

/**
 * Implements View.OnClickListener so the confirm and customer service buttons share onClick; the
 * view model and binding types come from the base class generics.
 */
class ProductSeckillNewActivity :
    VbBaseActivity<ProductSeckillViewModel, ActivitySeckillNewBinding>(), View.OnClickListener {
    /**
     * Set once by initUserAddressFragment; a non-null value means the fragment is already
     * attached.
     */
    private var addressFragment: AddressNewFragment? = null
    /**
     * Fed a one-item list by setProInfo each time page info loads.
     */
    private var productAdapter: BuyProductListAdapter? = null

    //地址
    private var mAddressBean: AddressBean? = null

    //价格
    private var mPaySubtotal: PaySubtotal? = null

    /**
     * Set only when a poll returns result 1; it supplies the orderId used for payment and the
     * order detail page, and toProductInfo does nothing while it is null.
     */
    private var mProductKillResult: ProductKillResult? = null
    /**
     * Last loaded page info; rotationInterval sets the poll period and rollingDuration sets the
     * retry budget.
     */
    private var mSeckillDataInfo: SeckillDataInfo? = null
    /**
     * Rebuilt on every load with a single product; its size goes into PlayInfo.
     */
    private var products: ArrayList<ShoppingProductBean>? = null
    /**
     * Drives result polling; it is disposed when a result prompt shows, in every payment callback
     * and in onDestroy.
     */
    private var mRxTimerUtil: CountdownTimer? = null
    /**
     * Created on first use and reused; its dismiss listener refreshes the subtotal.
     */
    private var mSeckillConfirmDialog: SeckillConfirmDialog? = null
    /**
     * Created on first use and reused; later results only update its state.
     */
    private var mSecKillResultDialog: SeckillResultDialog? = null

    /**
     * Rejects an empty url with a toast before calling PayTypeUtil.aliPay; on success it goes to
     * the order detail page through toPlayCuscees, and onConfirming does nothing.
     */
    private fun alPlay(url: AliPayUrl) {
        if (TextUtils.isEmpty(url.url)) {
            ToastUtil.show("支付参数错误")
            return
        }
        PayTypeUtil.aliPay(this, url.url, object : PayTypeUtil.OnAliPayListener {
            override fun onFail(msg: String) {
                ToastUtil.showWithIcon(
                    AppApplication.getInstance(),
                    2131624385,
                    "支付失败",
                    Gravity.CENTER
                )
            }

            override fun onSuccess() {
                ToastUtil.show("支付成功")
                toPlayCuscees()
            }

            override fun onConfirming(msg: String) {}
        })
    }

    override fun getVbBindingView(): ViewBinding {
        return ActivitySeckillNewBinding.inflate(layoutInflater)
    }

    override fun providerVMClass(): Class<ProductSeckillViewModel> =
        ProductSeckillViewModel::class.java

    override fun getPageTitle(): String = "盲盒抢购"

    override fun getPagerDescribe(): String = "抢购确认购买界面"

    /**
     * The timer must exist before any poll can start; getData then issues the first subtotal
     * request.
     */
    override fun initData() {
        mRxTimerUtil = CountdownTimer()
        getData()
    }

    /**
     * Shows the loading state, which the page info observer or the exception observer hides again.
     */
    override fun getData() {
        super.getData()
        showLoadData()
        getSeckillInfo()
    }

    override fun initView() {
        setTitleName("确认购买")
        // Both ids are stored as strings for the view model requests; without params they stay
        // empty.
        val param = getParam()
        if (param != null) {
            batchId = "${param.getLong("batchId")}"
            productId = "${param.getLong("productId")}"
        }

        // The address fragment has to be attached before confirming, because goToSeckill reads
        // mAddressBean.
        initUserAddressFragment()
        addNetWorkErrorTag("net_work_tag")
        productAdapter = BuyProductListAdapter((binding as ActivitySeckillNewBinding).glv)
        binding!!.glv.adapter = productAdapter
        binding!!.btnConfirm.setOnClickListener(this)
        binding!!.btnCustomerService.setOnClickListener(this)
        // Toggling the balance checkbox re-requests the subtotal; getSeckillInfo reads the new
        // checked state, and the progress dialog is dismissed by the data, exception or error
        // observer.
        binding!!.chkBalance.setOnClickListener {
            showProgressDialog()
            getSeckillInfo()
        }
    }

    //是否有购买资格
    private var hasKillPer = false

    /**
     * 使用余额逻辑
     * 当点击使用余额的时候，调用计算接口重新计算金额
     */
    private fun bindBalanceText(mPaySubtotal: PaySubtotal?) {
        // The field is stored even when null, so a null subtotal also blocks goToSeckill and
        // openSelectPayTypeDialog afterwards.
        this.mPaySubtotal = mPaySubtotal
        mPaySubtotal ?: return
        // With no wallet balance and nothing used, the checkbox is forced off and disabled.
        if (mPaySubtotal.userWallet <= 0 && mPaySubtotal.useWalletMoney <= 0) {
            binding!!.txtBloneyUnUse.setTextColor(resources.getColor(R.color.color_bbb))
            binding!!.chkBalance.isChecked = false
            binding!!.chkBalance.isEnabled = false
            binding!!.txtBloneyUnUse.text = "余额￥0.00"
        } else {
            // The span runs from the end of the label to the end of the text, so only the used
            // amount is colored; for example, with a 7-character balance part and the 4-character
            // label, indices 11 to the end are colored.
            if (mPaySubtotal.useWalletMoney > 0) {
                val balanceText = "余额￥" + PriceFormatter.format(mPaySubtotal.userWallet)
                val usedLabel = ",已使用"
                val usedAmountText = "￥" + PriceFormatter.format(mPaySubtotal.useWalletMoney)
                val builder = SpannableStringBuilder(balanceText + usedLabel + usedAmountText)
                builder.setSpan(
                    ForegroundColorSpan(resources.getColor(R.color.color_ff2e49)),
                    (balanceText + usedLabel).length,
                    (balanceText + usedLabel + usedAmountText).length,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                )
                binding!!.txtBloneyUnUse.setTextColor(resources.getColor(R.color.color_333))
                binding!!.chkBalance.isEnabled = true
                binding!!.txtBloneyUnUse.text = builder
            } else {
                binding!!.txtBloneyUnUse.setTextColor(resources.getColor(R.color.color_333))
                binding!!.chkBalance.isEnabled = true
                binding!!.txtBloneyUnUse.text = "余额￥" + PriceFormatter.format(mPaySubtotal.userWallet)
            }
        }


        // The actual payment shows payMoney, while the total below shows subtotal before the
        // wallet deduction.
        binding!!.txtActualPayment.text = "￥${PriceFormatter.format(mPaySubtotal.payMoney)}"

        val text = PriceFormatter.format(mPaySubtotal.subtotal)
        binding!!.txtTotalPrice.text = "￥$text" //商品销售价

        // The deduction row is shown only when some balance is applied.
        if (mPaySubtotal.useWalletMoney > 0) {
            binding!!.linBalanceUse.visibility = View.VISIBLE
            binding!!.txtBalanceDetail.text = "-￥${PriceFormatter.format(mPaySubtotal.useWalletMoney)}"
        } else {
            binding!!.linBalanceUse.visibility = View.GONE
        }
    }

    /**
     * 设置页面数据
     *
     * @param mSeckillDataInfo 数据对象
     */
    private fun setProInfo(mSeckillDataInfo: SeckillDataInfo?) {
        // A null value leaves the previous page state untouched.
        if (mSeckillDataInfo != null) {
            this.mSeckillDataInfo = mSeckillDataInfo
            // Each load resets the poll retry budget to rollingDuration.
            queryResult = mSeckillDataInfo.rollingDuration
            products = ArrayList()
            val proBean = ShoppingProductBean()
            proBean.brand = mSeckillDataInfo.brandName
            proBean.name = mSeckillDataInfo.productName
            proBean.forbidden = 1
            proBean.returnText = mSeckillDataInfo.returnText
            proBean.price = mSeckillDataInfo.price
            proBean.marketPrice = mSeckillDataInfo.marketPrice
            proBean.thumb = mSeckillDataInfo.productImage
            products?.add(proBean)
            productAdapter?.setData(products)
            // An isClick of 0 disables the confirm button; any other value enables it.
            if (mSeckillDataInfo.isClick == 0) {
                binding!!.btnConfirm.text = "今日机会已用完"
                binding!!.btnConfirm.isEnabled = false
                binding!!.btnConfirm.setBackgroundResource(R.drawable.bg_shape_cccccc_r6)
            } else {
                binding!!.btnConfirm.text = "立即抽取"
                binding!!.btnConfirm.isEnabled = true
                binding!!.btnConfirm.setBackgroundResource(R.drawable.bg_shape_gold_bkg_r6)
            }
        }


    }

    /**
     * 立即购买
     */
    private fun goToSeckill() {

        // Without a subtotal nothing is submitted and no dialog opens.
        mPaySubtotal ?: return

        // The confirm dialog opens before the request; closing it later triggers getSeckillInfo
        // through its dismiss listener.
        openPanicBuyingDialog()

        val isUseBalance = if (binding!!.chkBalance.isChecked) "1" else "0"
        // onClick returns before this point when no address is selected.
        val addressId = "${mAddressBean!!.id}"
        val paySubtotal = mSeckillDataInfo!!.paySubtotal!!
        //调用盲盒-创建抽盒子订单 接口
        mViewModel.requestKillProd(
            batchId,
            productId,
            addressId,//用户地址
            isUseBalance,
            "${paySubtotal.useWalletMoney}"
        )
    }

    /**
     * 定时查询抽取结果
     */
    private fun querySkillResult() {
        // The poll delay is rotationInterval seconds in milliseconds; for example, 3 gives 3000
        // ms, and without page info it is 1000 ms.
        var duration = if (mSeckillDataInfo != null) {
            1000L * mSeckillDataInfo!!.rotationInterval
        } else {
            1000L
        }

        // Each tick requests the result; a result 0 with budget left calls this method again,
        // which restarts the countdown.
        mRxTimerUtil?.startCountdown(duration, object : CountdownTimer.CountdownCallback {
            override fun onTick(number: Long) {

                callquerySkillResult()
            }

        })
    }

    /**
     * The answer arrives through killResultLiveData.
     */
    private fun callquerySkillResult() {
        mViewModel.requestKillProdRes(batchId, productId)
    }

    /**
     * Sends an empty address id when none is selected yet; the reply comes through
     * seckillDataLiveData.
     */
    private fun getSeckillInfo() {
        val isUseBalance = if (binding!!.chkBalance.isChecked) "1" else "0"//是否使用余额

        mViewModel.requestSeckillSubtotal(
            batchId,
            productId,
            if (mAddressBean != null) "${mAddressBean!!.id}" else "",
            isUseBalance
        )
    }

    /**
     * Only onAddressSelected changes state, and selecting an address does not refresh the subtotal
     * here.
     */
    private val callback: AddressNewFragment.AddressSelectCallback =
        object : AddressNewFragment.AddressSelectCallback() {
            fun onAddressEmpty() {}
            fun onAddressCancel() {}
            override fun onAddressSelected(addressBean: AddressBean) {
                mAddressBean = addressBean
            }
        }

    /**
     * The guard keeps a single fragment; commitNowAllowingStateLoss runs the transaction
     * synchronously even after state has been saved.
     */
    private fun initUserAddressFragment() {
        if (addressFragment != null) {
            return
        }
        addressFragment =
            AddressNewFragment.newInstance(getString(R.string.SHIP_ADDRESS), false, true)
        addressFragment?.setAddressSelectCallback(callback)
        val beginTransaction = supportFragmentManager.beginTransaction() //开启一个事务
        beginTransaction.replace(R.id.fragmentAddressLayout, addressFragment!!).commitNowAllowingStateLoss()
    }

    /**
     * Outcome of the last draw, read by promptForPanicBuyingResults.
     */
    private var isPanicBuying = false
    private var productId = ""
    private var batchId = ""

    override fun startObserve() {
        super.startObserve()

        val mViewModel = this.mViewModel
        // Renders the product and balance, then clears both loading indicators.
        mViewModel.seckillDataLiveData.observe(this) { info: SeckillDataInfo ->
            //获取盲盒页面信息
            setProInfo(info)
            bindBalanceText(info.paySubtotal)
            hideLoadData()
            dismissProgressDialog()
        }

        // Shows the exception message and clears the loading indicators.
        mViewModel.getExceptionLiveData().observe(this) {
            ToastUtil.show(it.message)
            hideLoadData()
            dismissProgressDialog()
        }

        //监听抽取结果
        mViewModel.seckillResultLiveData.observe(this) {
            // A null or unsuccessful order creation counts as no draw, and the fail dialog follows
            // after a 500 ms countdown; the dispose before starting keeps repeated failures from
            // stacking timers.
            hasKillPer = it != null && it.isSuccess

            if (hasKillPer) {
                querySkillResult()
            } else {
                if (mAlterRxTimerUtil == null) {
                    mAlterRxTimerUtil = CountdownTimer()
                }

                mAlterRxTimerUtil?.dispose()
                mAlterRxTimerUtil?.startCountdown(500, object : CountdownTimer.CountdownCallback {
                    override fun onTick(number: Long) {
                        setSeckillStates(false, false)
                    }

                })
            }
        }


        mViewModel.killResultLiveData.observe(this) {

            // Once the pay dialog is open, late poll results are ignored so the result dialog
            // cannot reappear over payment; onPayFail, onGiveUp and onCountdownEnd clear this flag.
            if (isPlay) {
                return@observe
            }

            // 0 means not decided yet, 1 means success and 2 means failure; other values are
            // ignored.
            when (it.result) {
                //未确定
                0 -> {
                    // Trace with a budget of 3: three answers of 0 lower it to 0 and poll again
                    // each time, and a fourth answer of 0 opens the order list on item 1.
                    if (queryResult > 0) {
                        queryResult--
                        querySkillResult()
                    } else {
                        closePanicBuyingDialog()
                        restData()
                        //查询次数用完，跳转订单列表
                        val bundle = Bundle()
                        bundle.putInt("DISPLAY_ITEM", 1)
                        gotoActivityWithBundle(BuyOrderActivity::class.java, bundle)
                    }
                }
                //成功
                1 -> {
                    // Stored before the prompt so that payment and navigation have the orderId.
                    mProductKillResult = it
                    restData()
                    // needPay equal to 1 decides whether the success dialog leads to payment.
                    setSeckillStates(true, it.needPay == 1)
                }
                //失败
                2 -> {
                    restData()
                    setSeckillStates(false, false)
                }
            }
        }

        // Runs together with the earlier exception observer and also closes the confirm dialog.
        mViewModel.getExceptionLiveData().observe(this) {
            hideLoadData()
            closePanicBuyingDialog()
        }

        // Every error shows its message; code 1003 also closes the confirm dialog and clears
        // hasKillPer, and code 1004 closes it and resets the retry budget.
        mViewModel.getErrorMessageLiveData().observe(this) {
            ToastUtil.show(it.msg)
            hideLoadData()
            dismissProgressDialog()
            if (it.code == 1003) {
                closePanicBuyingDialog()
                hasKillPer = false
            } else if (it.code == 1004) {
                closePanicBuyingDialog()
                restData()
            }
        }
    }

    /**
     * Resets the retry budget to rollingDuration, or to 3 without page info.
     */
    private fun restData() {
        if (mSeckillDataInfo != null) {
            queryResult = mSeckillDataInfo!!.rollingDuration
        } else {
            queryResult = 3
        }
    }

    /**
     * The flags must be set before promptForPanicBuyingResults reads them.
     */
    private fun setSeckillStates(isPanicBuying: Boolean, isPlayMoney: Boolean) {
        this.isPanicBuying = isPanicBuying
        this.isPlayMoney = isPlayMoney
        promptForPanicBuyingResults()
    }

    /**
     * Guards killResultLiveData while payment is open; see the comments at the observer and at
     * openSelectPayTypeDialog.
     */
    private var isPlay = false
    /**
     * Whether a successful draw still requires payment.
     */
    private var isPlayMoney = false
    /**
     * Created lazily by the failure path of seckillResultLiveData.
     */
    private var mAlterRxTimerUtil: CountdownTimer? = null
    /**
     * Remaining poll retries while the result is still 0.
     */
    private var queryResult = 3

    /**
     * Disposing both timers stops ticks from calling the view model after the activity is
     * destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        mRxTimerUtil?.dispose()
        mAlterRxTimerUtil?.dispose()
    }

    /**
     * 提示抢购结果
     */
    private fun promptForPanicBuyingResults() {
        // Closing the confirm dialog fires its dismiss listener, which refreshes the subtotal;
        // disposing the timer stops polling.
        closePanicBuyingDialog()
        mRxTimerUtil?.dispose()

        if (isPanicBuying) {
            //抢购成功
            showResultDialog(SeckillResultDialog.STATE_SUCCESS, isPlayMoney)
        } else {
            //抢购失败
            showResultDialog(SeckillResultDialog.STATE_FAIL, isPlayMoney)
        }
    }

    /**
     * The first call fixes the listener, and later calls only pass the new state through
     * updateState; onResult true opens payment and false goes to the order detail page.
     */
    private fun showResultDialog(state: Int, needPay: Boolean) {
        if (mSecKillResultDialog == null) {
            mSecKillResultDialog =
                SeckillResultDialog(this, state, needPay, object : SeckillResultDialog.ResultDialogListener {
                    override fun goBack() {}
                    override fun onResult(state: Boolean) {
                        if (state) {
                            //抢购成功跳转购买
                            openSelectPayTypeDialog()
                            return
                        }
                        toProductInfo()
                    }

                })
        }
        mSecKillResultDialog?.updateState(needPay, state)
        // A dialog that is already showing is only updated, never shown twice.
        if (mSecKillResultDialog?.isShowing == true) {
            return
        }
        mSecKillResultDialog?.show()
    }

    private fun closePanicBuyingDialog() {
        if (mSeckillConfirmDialog != null && mSeckillConfirmDialog!!.isShowing) {
            mSeckillConfirmDialog?.dismiss()
        }
    }

    /**
     * When the dialog is already open it is dismissed and shown again, and that dismiss also
     * triggers getSeckillInfo.
     */
    private fun openPanicBuyingDialog() {

        if (mSeckillConfirmDialog == null) {
            mSeckillConfirmDialog =
                SeckillConfirmDialog(this@ProductSeckillNewActivity, 0L).apply {
                    setOnDismissListener {
                        getSeckillInfo()
                    }
                }
        }
        if (mSeckillConfirmDialog != null && mSeckillConfirmDialog!!.isShowing) {
            mSeckillConfirmDialog!!.dismiss()
        }
        mSeckillConfirmDialog?.show()

    }

    /**
     * Needs page info, a subtotal and a kill result; payMoney comes from mPaySubtotal, and
     * countDownTime is divided by 1000, so 900000 becomes 900.
     */
    private fun openSelectPayTypeDialog() {

        mSeckillDataInfo ?: return
        val paySubtotal = mPaySubtotal ?: return
        val killResult = mProductKillResult ?: return

        val orderId = killResult.orderId
        val payMoney = paySubtotal.payMoney.toFloat()
        val playInfo = PlayInfo(
            payMoney, orderId, "",
            ListUtils.getSize(products), PayOrderType.PAY_ORDER_TYPE_NEW.type,
            "", killResult.countDownTime / 1000
        )

        // A new PlayManager is built for each payment attempt.
        val mPlayManager = PlayManager(this)
        mPlayManager.play(playInfo, object :
            PlayCallback {
            override fun onPayStart() {
                mRxTimerUtil?.dispose()
            }

            override fun onPaySuccess() {
                mRxTimerUtil?.dispose()
                toPlayCuscees()
            }

            // Failure and countdown end both clear isPlay and open the order detail page, while
            // onGiveUp clears it and closes this page.
            override fun onPayFail() {
                mRxTimerUtil?.dispose()
                isPlay = false
                toProductInfo()
            }

            override fun onDismiss() {
                mRxTimerUtil?.dispose()
            }

            override fun onGiveUp() {
                mRxTimerUtil?.dispose()
                isPlay = false
                finish()
            }

            override fun onCountdownEnd() {
                mRxTimerUtil?.dispose()
                isPlay = false
                toProductInfo()
            }
        })
        // Set after the dialog is requested, so callbacks that run later still see true until they
        // clear it. onPayStart, onDismiss and onPaySuccess leave it set.
        isPlay = true
    }

    /**
     * Success uses the same navigation as the other cases.
     */
    private fun toPlayCuscees() {
        toProductInfo()
    }


    /**
     * Opens the order detail page with displayPay 1, then finishes this activity through
     * AppManager; nothing happens without a kill result.
     */
    private fun toProductInfo() {
        mProductKillResult ?: return
        val bundle = Bundle()
        bundle.putLong("orderId", mProductKillResult!!.orderId)
        //1 显示支付按钮
        bundle.putInt("displayPay", 1)
        gotoActivityWithBundle(BuyOrderDetailActivity::class.java, bundle)
        AppManager.getInstance().finishActivity(this)
    }


    /**
     * The customer service button opens a URL; the confirm button checks the inputs and then
     * submits.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.btn_customer_service -> {
                ActivityRouter.openUrl(this, UrlConfig.CUSTOMER_SERVICE_URL)
            }
            //确认购买
            R.id.btn_confirm -> {
                //check data
                if (mPaySubtotal == null) {
                    ToastUtil.show("参数信息不全，不能下单")
                }

                // Without an address, a reminder dialog shows and the draw is not submitted.
                if (mAddressBean == null) {
                    val dialog = RemindDialog(this)
                    dialog.setTitle("")
                    dialog.setContent("请选择物流地址信息")
                    dialog.setOnCancelBtn("", null)
                    dialog.setOnOkBtn("好的", null)
                    dialog.show()
                    return
                }
                goToSeckill()
            }
        }
    }


    override fun isShowTitle(): Boolean {
        return true
    }

    override fun onReloadData() {

    }

}
