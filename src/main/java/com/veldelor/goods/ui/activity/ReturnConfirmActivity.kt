/*
 * Runs the confirm-return screen for a set of selected products. It reads the products, address
 * and an optional order id from the launch bundle. It then asks VGoodsReturnedViewModel either for
 * a price calculation (new return) or for an existing order's pay detail (when isPayAgain is
 * true), and renders fees, coupon, wallet and product rows from the returned NotToStandardData in
 * setValue. Coupon picks and wallet taps rerun the calculation; confirming creates a return order
 * and then either opens the pay page or finishes when nothing is left to pay. A countdown started
 * from the order's pay timeout reloads data when it ticks.
 */
package com.veldelor.goods.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.veldelor.goods.R
import com.veldelor.goods.app.ActivityStack
import com.veldelor.goods.app.WebUrls
import com.veldelor.goods.app.coms.WebCallManager
import com.veldelor.goods.base.bean.ErrorMessage
import com.veldelor.goods.bean.AddressBean
import com.veldelor.goods.bean.NewAddressBean
import com.veldelor.goods.bean.NewProductInfo
import com.veldelor.goods.bean.NewRetunPayData
import com.veldelor.goods.bean.NotToStandardData
import com.veldelor.goods.bean.PackSellQuoteBean
import com.veldelor.goods.bean.PlayInfo
import com.veldelor.goods.bean.UserGiftBean
import com.veldelor.goods.mvvm.viewmodel.VGoodsReturnedViewModel
import com.veldelor.goods.receiver.WXPayBroadcastReceiver
import com.veldelor.goods.ui.adapter.ReturnConfirmProductListAdapter
import com.veldelor.goods.ui.fragment.AddressNewFragment
import com.veldelor.goods.util.CountdownTimer
import com.veldelor.goods.util.ListViewUtil
import com.veldelor.goods.util.ListUtils
import com.veldelor.goods.util.ModelConverter
import com.veldelor.goods.util.NumberFormatUtil
import com.veldelor.goods.util.ResStringUtil
import com.veldelor.goods.util.ViewAnimator2
import com.veldelor.goods.util.play.PlayManager
import app.model.PayOrderType
import app.util.GsonUtils
import app.util.ToastUtils
import org.greenrobot.eventbus.EventBus
import event.RefreshEvent
import java.io.Serializable

class ReturnConfirmActivity : LoadDataBaseActivity() {

    /**
     * Assigned in initViewModel; the request methods assert it non-null, so it must be set before
     * loadData or any click triggers a request.
     */
    private var mVGoodsReturnedViewModel: VGoodsReturnedViewModel? = null

    /**
     * Return address, filled from the bundle, the address fragment callback, or the existing order
     * in pay-again mode; checkOtherReturnProducts refuses to continue while it is null.
     */
    private var selectAddress: AddressBean? = null

    /**
     * Only records the address the fragment reports; it triggers no recalculation, and clicks on
     * the address are ignored.
     */
    private val callback = object : AddressNewFragment.AddressSelectCallback() {
        override fun onAddressSelected(addressBean: AddressBean) {
            selectAddress = addressBean
        }

        override fun onAddressClick() {
        }
    }

    /**
     * 请求服务器数据
     */
    private fun getProData(isRe: Boolean) {
        // Pay-again mode fetches the order's pay detail; otherwise the calculation needs at least
        // one selected product and a non-empty id string, and falls to the fail view without a
        // request or dialog when either is missing.
        if (isPayAgain){
            getRePayData()
        }else {
            if (ListUtils.isEmpty(selectProducts) || TextUtils.isEmpty(getSelectProductIds())) {
                setLoadViewFail()
                return
            }
            calReduceMoney(if (isUseWallet){"1"}else{"0"})
        }
        // The progress dialog is shown only for non-refresh loads; the observers in getRePayData,
        // calReduceMoney and the error callbacks hide it again.
        if (!isRe) {
            showProcessDialog()
        }
    }

    private var selectProducts: List<PackSellQuoteBean.SimilarProduct>? = null
    private var selectProductIds: String? = null
    /**
     * Builds and caches the comma-joined id string, e.g. products with ids 12 and 34 give "12,34";
     * once cached it is returned on later calls, while a null product list gives "" and leaves the
     * cache empty.
     */
    private fun getSelectProductIds(): String? {
        if (!TextUtils.isEmpty(selectProductIds)) {
            return selectProductIds
        }
        if (selectProducts == null) {
            return ""
        }
        val ids = mutableListOf<String>()
        for (product in selectProducts!!) {
            ids.add(product.id.toString() + "")
        }
        selectProductIds = TextUtils.join(",", ids)
        return selectProductIds
    }

    /**
     * Builds a fresh id list on every call and asserts selectProducts non-null, so callers throw
     * if no products were loaded.
     */
    private fun getSelectProductIdsList(): List<String> {
        val ids = mutableListOf<String>()
        for (product in selectProducts!!) {
            ids.add(product.id.toString() + "")
        }
        return ids
    }


    /**
     * 初始化ViewModel *
     */
    private fun initViewModel() {
        // Created here so onDestroy always has a timer to dispose once initView has run.
        rxTimerUtil = CountdownTimer()
        val model = ViewModelProvider(this)[VGoodsReturnedViewModel::class.java]
        mVGoodsReturnedViewModel = model
        // Business errors hide the dialog and toast the message; only code 1004 additionally
        // switches the page to its empty state, other codes leave the current view as it is.
        model.getErrorMessageLiveData().observe(this
        ) { errorMessage: ErrorMessage ->
            val (msg, _, code) = errorMessage
            hideProcessDialog()
            ToastUtils.showCenterToastText(msg)
            when (code) {
                1004 -> {
                    setEmptyText("暂无数据")
                    setLoadViewEmpty()
                }
            }
        }
        // Request exceptions show the fail view instead of a toast.
        mVGoodsReturnedViewModel!!.getExceptionLiveData().observe(
            this
        ) {
            hideProcessDialog()
            setLoadViewFail()
        }
    }

    /**
     * Latest calculation or pay-detail response; stays null until the first response arrives,
     * which is why wallet taps and confirmation check it first.
     */
    private var notToStandardData: NotToStandardData? = null

    /**
     * 试算、详情
     */
    @SuppressLint("SetTextI18n")
    private fun setValue() {
        // Requires notToStandardData non-null. Each money row is shown only when its amount is
        // above zero and is formatted through NumberFormatUtil; rows with zero or negative amounts
        // are hidden rather than showing zero.
        if (notToStandardData!!.waitPayAmount > 0) {
            ll_pay_name!!.visibility = View.VISIBLE
            tv_wallet_pay_money!!.text =
                "¥" + NumberFormatUtil.formatTwoDecimalsDouble(notToStandardData!!.waitPayAmount)
        } else {
            ll_pay_name!!.visibility = View.GONE
        }
        if (notToStandardData!!.walletUseAmount > 0) {
            ll_wallet_deduction!!.visibility = View.VISIBLE
            tv_wallet_sum!!.text =
                "-¥" + NumberFormatUtil.formatTwoDecimalsDouble(notToStandardData!!.walletUseAmount)
        } else {
            ll_wallet_deduction!!.visibility = View.GONE
        }
        tv_remind_title!!.text = notToStandardData!!.tips
        tv_remind_title!!.visibility =
            if (TextUtils.isEmpty(notToStandardData!!.tips)) View.GONE else View.VISIBLE
        if (!TextUtils.isEmpty(notToStandardData!!.freeTips)) {
            tv_express_fee_desc!!.text = notToStandardData!!.freeTips
            tv_express_fee_desc!!.visibility = View.VISIBLE
        } else {
            tv_express_fee_desc!!.visibility = View.GONE
        }
        tv_return_express_name!!.text = notToStandardData!!.logisticsName
        tv_return_express_fee!!.text =
            "¥" + NumberFormatUtil.formatTwoDecimalsDouble(notToStandardData!!.shippingAmount)
        if (notToStandardData!!.waitPayAmount > 0) {
            ll_pay_name!!.visibility = View.VISIBLE
            tv_wallet_pay_money!!.text =
                "¥" + NumberFormatUtil.formatTwoDecimalsDouble(notToStandardData!!.waitPayAmount)
        } else {
            ll_pay_name!!.visibility = View.GONE
        }
        if (notToStandardData!!.totalAmount > 0) {
            ll_exit_free!!.visibility = View.VISIBLE
            tv_huli_fee!!.text =
                "¥" + NumberFormatUtil.formatTwoDecimalsDouble(notToStandardData!!.totalAmount)
        } else {
            ll_exit_free!!.visibility = View.GONE
        }

        // When the coupon section is on, the coupon discount line appears only if the response
        // carries coupon text.
        if (notToStandardData!!.isShowCoupon) {
            tv_v3_uip_alter!!.text = "优惠券"
            fl_return_coupon!!.isEnabled = true
            if (TextUtils.isEmpty(notToStandardData!!.couponText)) {
                ll_v3_vip_wallet_money!!.visibility = View.GONE
            } else {
                ll_v3_vip_wallet_money!!.visibility = View.VISIBLE
                tv_v3_vip_money!!.text = notToStandardData!!.couponText
            }
        } else {
            ll_v3_vip_wallet_money!!.visibility = View.GONE
        }

        // The divider is kept whenever either the coupon or the wallet section is present.
        if (notToStandardData!!.isShowCoupon || notToStandardData!!.isShowWallet) {
            last_line?.visibility = View.VISIBLE
        } else {
            last_line?.visibility = View.GONE
        }

        // The coupon picker row is offered only for a new return. It is disabled when the coupon
        // text equals the fixed no-coupon literal, and the enabled state drives the icon, bold
        // weight and text colour together.
        if (!isPayAgain && notToStandardData!!.isShowCoupon) {
            fl_return_coupon!!.visibility = View.VISIBLE
            fl_return_coupon!!.isEnabled = true
            //默认可用
            var defaultEnabled = true
            val couponText: String? = notToStandardData!!.couponText
            if (!notToStandardData!!.isShowCoupon || couponText == "暂无可用") {
                defaultEnabled = false
            }
            fl_return_coupon!!.isEnabled = defaultEnabled
            //设置显示样式.
            tv_coupon_name!!.text = couponText
            val iconId = if (defaultEnabled) R.drawable.ic_goods_item_edit else R.drawable.icon_arrow_right_gray
            val couponColor = if (defaultEnabled) -0xcccccd else -0x666667
            // A positive couponUseAmount replaces the coupon line set above with the negative
            // discount amount.
            if (notToStandardData!!.couponUseAmount > 0) {
                ll_v3_vip_wallet_money!!.visibility = View.VISIBLE
                tv_v3_uip_alter!!.text = "优惠券"
                tv_v3_vip_money!!.text =
                    "-¥" + NumberFormatUtil.formatTwoDecimalsDouble(notToStandardData!!.couponUseAmount)
            } else {
                ll_v3_vip_wallet_money!!.visibility = View.GONE
            }
            //设置样式2
            tv_coupon_name!!.setCompoundDrawablesWithIntrinsicBounds(0, 0, iconId, 0)
            tv_coupon_name!!.typeface = Typeface.defaultFromStyle(if (defaultEnabled) Typeface.BOLD else Typeface.NORMAL)
            tv_coupon_name!!.setTextColor(couponColor)
        } else if (notToStandardData!!.userCouponId > 0) {
            fl_return_coupon!!.isEnabled = false
            fl_return_coupon!!.visibility = View.VISIBLE
            tv_coupon_name!!.text = notToStandardData!!.couponText
        } else {
            fl_return_coupon!!.visibility = View.GONE
        }
        // The checkbox is locked in pay-again mode; for a new return it is enabled only while the
        // wallet balance is positive.
        if (notToStandardData!!.isShowWallet) {
            val userWalletAmount = notToStandardData!!.userWalletAmount
            val walletMoney =
                ResStringUtil.getResStr(this, R.string.description_wallet_can_use_money, NumberFormatUtil.formatTwoDecimalsDouble(userWalletAmount))
            tv_wallet_money!!.text = walletMoney
            if (isPayAgain) {
                tb_wallet_pay!!.isEnabled = false
            } else {
                tb_wallet_pay!!.isEnabled = userWalletAmount > 0
            }
            tv_wallet_money!!.text = walletMoney
        }
        // For an existing order, the wallet block stays visible and checked only if the order
        // actually used wallet money; otherwise isUseWallet is reset so later requests do not send
        // it.
        if (isPayAgain) {
            if (notToStandardData!!.userWalletAmount > 0 && isPayAgain && notToStandardData!!.walletUseAmount > 0) {
                tb_wallet_pay!!.isChecked = true
                tb_wallet_pay!!.isEnabled = false
                ll_wallet_info!!.visibility = View.VISIBLE
            } else {
                ll_wallet_info!!.visibility = View.GONE
                isUseWallet = false
                tb_wallet_pay!!.isChecked = false
            }
        } else {
            // For a new return, the wallet is hidden and unchecked when the balance is zero or the
            // coupon already covers the total, e.g. totalAmount 20 with couponUseAmount 20 hides
            // it and clears isUseWallet.
            if (notToStandardData!!.userWalletAmount > 0) {
                if (notToStandardData!!.couponUseAmount < notToStandardData!!.totalAmount) {
                    tb_wallet_pay!!.isEnabled = notToStandardData!!.userWalletAmount > 0
                    ll_wallet_info!!.visibility = View.VISIBLE
                } else {
                    ll_wallet_info!!.visibility = View.GONE
                    isUseWallet = false
                    tb_wallet_pay!!.isChecked = false
                }
            } else {
                isUseWallet = false
                tb_wallet_pay!!.isChecked = false
                ll_wallet_info!!.visibility = View.GONE
            }
        }
        // Runs after the resets above, so any server-side wallet use forces the checkbox on and
        // isUseWallet true regardless of the earlier branches.
        if (notToStandardData!!.walletUseAmount > 0) {
            tb_wallet_pay!!.isChecked = true
            isUseWallet = true
            tv_deduct_money!!.visibility = View.VISIBLE
            val deduction = "-¥" + NumberFormatUtil.formatTwoDecimalsDouble(notToStandardData!!.walletUseAmount)
            tv_deduct_money!!.text = deduction
        } else {
            tv_deduct_money!!.visibility = View.GONE
        }
        if (notToStandardData!!.freeAmount > 0) {
            ll_v3_vip_wallet_money_2!!.visibility = View.VISIBLE
            tv_v3_uip_alter_2!!.text = "钻石卖家免邮权益"
            tv_v3_vip_money_2!!.text =
                "-¥" + NumberFormatUtil.formatTwoDecimalsDouble(notToStandardData!!.freeAmount)
        } else {
            ll_v3_vip_wallet_money_2!!.visibility = View.GONE
        }
        // When the response lists products, they replace selectProducts and the adapter items; a
        // null list keeps the products from the bundle.
        val list: List<NewProductInfo>? = notToStandardData!!.products
        if (list != null) {
            selectProducts = ModelConverter.toSimilarProducts(list)
            productListAdapter!!.setItems(selectProducts)
        }
        // Pay-again mode takes the address from the order and creates the address fragment only
        // here, since initView skips it in that mode.
        if (isPayAgain) {
            selectAddress = ModelConverter.toAddressBean(notToStandardData!!.address)
            setAddress()
        }
    }

    /**
     * Also measured by ListViewUtil to get the height used by the expand and collapse animations.
     */
    private var list_product: ListView? = null
    private var productListAdapter: ReturnConfirmProductListAdapter? = null
    private var ll_products: LinearLayout? = null
    private var addressFragment: AddressNewFragment? = null
    private var tv_huli_fee: TextView? = null
    private var tv_coupon_name: TextView? = null
    /**
     * Coupon chosen in the picker, 0 when none; sent with every calculation, but at confirmation
     * the response's userCouponId takes precedence once a response exists.
     */
    private var couponId: Long = 0
    /**
     * Whether wallet money is applied; toggled by the checkbox, adjusted by setValue, and sent to
     * both calculate and standardCreate.
     */
    private var isUseWallet = false
    private var fl_return_coupon: FrameLayout? = null

    private var tv_express_fee_desc: TextView? = null

    private var tv_return_express_fee: TextView? = null
    private var tv_return_express_name: TextView? = null
    private var tv_remind_title: TextView? = null

    /**
     * Product id passed to the web callback in notifyRepData; when the bundle gives none, the
     * first selected id is used.
     */
    private var productId: String? = null
    /**
     * Reads the launch bundle. The JSON string keys are read after the serialized ones, so when
     * both are present the JSON products and address win; the unchecked casts throw if the bundle
     * holds other types.
     */
    override fun beforeInitView() {
        super.beforeInitView()
        if (param != null) {
            val selectProductsSerializable: Serializable? = param.getSerializable("selectProducts")
            if (selectProductsSerializable != null) {
                selectProducts = selectProductsSerializable as List<PackSellQuoteBean.SimilarProduct>
            }

            val addressSerializable: Serializable? = param.getSerializable("returnAddress")
            if (addressSerializable != null) {
                selectAddress = addressSerializable as AddressBean
            }
            val newProducts = param?.getString("newReturnList")
            if (newProducts != null) {
                selectProducts = GsonUtils.jsonToList(newProducts, PackSellQuoteBean.SimilarProduct::class.java)
            }
            val newAddress = param?.getString("newReturnAddress")
            if (newAddress != null) {
                selectAddress = GsonUtils.fromJson(newAddress, AddressBean::class.java)
            }
            productId = param.getString("productId", "")
            orderId = param.getString("retId")
            // A non-empty retId puts the screen into pay-again mode for that existing order.
            isPayAgain = !TextUtils.isEmpty(orderId)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_return_confirm_new
    }

    /**
     * initViewModel runs first so the view model and its error observers exist before any request
     * method asserts it non-null.
     */
    override fun initView() {
        super.initView()
        // 初始化ViewModel
        initViewModel()
        ll_pay_name = findView(R.id.ll_pay_name)
        ll_v3_vip_wallet_money_2 = findView(R.id.ll_v3_vip_wallet_money_2)
        tv_v3_uip_alter_2 = findView(R.id.tv_v3_uip_alter_2)
        tv_v3_vip_money_2 = findView(R.id.tv_v3_vip_money_2)

        ll_exit_free = findView(R.id.ll_exit_free)
        ll_dedu_free = findView(R.id.ll_dedu_free)
        tv_deduction_free = findView(R.id.tv_deduction_free)
        last_line = findViewById(R.id.last_line)
        findView<ImageView>(R.id.iv_back).setOnClickListener(this)
        tv_deduct_money = findView(R.id.tv_deduct_money)
        ll_wallet_info = findView(R.id.ll_wallet_info, LinearLayout::class.java)
        tv_wallet_money = findView(R.id.tv_wallet_money, TextView::class.java)
        tb_wallet_pay = findView(R.id.tb_wallet_pay, CheckBox::class.java)
        tb_wallet_pay?.setOnClickListener(this)
        tv_wallet_label = findView(R.id.tv_wallet_label, TextView::class.java)
        tv_wallet_label?.setOnClickListener(this)
        tv_wallet_sum = findView(R.id.tv_wallet_sum)
        ll_wallet_deduction = findView(R.id.ll_wallet_deduction)
        val title = findView<TextView>(R.id.tv_title)
        title.text = "确认退回"
        tv_remind_title = findView(R.id.tv_remind_title)
        tv_return_express_name = findView(R.id.tv_return_express_name)
        findView<FrameLayout>(R.id.fl_list_expand).setOnClickListener(this)
        tv_list_expand = findView(R.id.tv_list_expand)
        ll_products = findView(R.id.ll_products)
        // The product list starts collapsed; openOrCloseList makes the container visible on first
        // use.
        ll_products?.visibility = View.GONE
        val listView = findView<ListView>(R.id.list_product)
        list_product = listView
        if (listView != null) {
            productListAdapter = ReturnConfirmProductListAdapter(listView)
            listView.adapter = productListAdapter
        }
        // Shows the bundle's products straight away; setValue may later replace them with the
        // server's list.
        productListAdapter?.setItems(selectProducts)
        tv_express_fee_desc = findView(R.id.tv_express_fee_desc)
        tv_return_express_fee = findView(R.id.tv_return_express_fee)
        fl_return_coupon = findView(R.id.fl_return_coupon)
        fl_return_coupon?.setOnClickListener(this)
        tv_coupon_name = findView(R.id.tv_coupon_name)
        tv_wallet_pay_money = findView(R.id.tv_wallet_pay_money)
        val btn_return_confirm = findView<TextView>(R.id.btn_confirm)
        btn_return_confirm?.setOnClickListener(this)
        tv_huli_fee = findView(R.id.tv_huli_fee)
        ll_v3_vip_wallet_money = findView(R.id.ll_v3_vip_wallet_money)
        tv_v3_uip_alter = findView(R.id.tv_v3_uip_alter)
        tv_v3_vip_money = findView(R.id.tv_v3_vip_money)
        v_lin1 = findView(R.id.v_lin1)
        // A new return builds the address fragment immediately; pay-again mode waits for setValue
        // to supply the order's address.
        if (!isPayAgain) {
            setAddress()
        }
    }

    private fun setAddress() {
        // The fragment is given the current address, whether no address is set yet, and whether
        // this is a new return; replace means each call swaps out the previous fragment in
        // fl_address.
        addressFragment = AddressNewFragment.newInstance(selectAddress, "退回地址", false, selectAddress == null, !isPayAgain)
        addressFragment?.setAddressSelectCallback(callback)
        supportFragmentManager.beginTransaction().replace(R.id.fl_address, addressFragment!!).commit()
    }

    override fun isLoadData(): Boolean {
        return true
    }

    private var ll_v3_vip_wallet_money: LinearLayout? = null
    private var tv_v3_uip_alter: TextView? = null
    private var tv_v3_vip_money: TextView? = null
    private var ll_v3_vip_wallet_money_2: LinearLayout? = null
    private var tv_v3_uip_alter_2: TextView? = null
    private var tv_v3_vip_money_2: TextView? = null
    /**
     * isRe is forwarded so refresh loads skip the progress dialog.
     */
    override fun loadData(isRe: Boolean) {
        getProData(isRe)
    }

    private var tv_deduct_money: TextView? = null

    private var ll_pay_name: LinearLayout? = null
    private var ll_wallet_info: LinearLayout? = null
    private var tv_wallet_money: TextView? = null
    private var tb_wallet_pay: CheckBox? = null
    private var tv_wallet_label: TextView? = null
    private var tv_wallet_sum: TextView? = null
    private var ll_wallet_deduction: LinearLayout? = null
    private var tv_wallet_pay_money: TextView? = null
    private var tv_deduction_free: TextView? = null
    private var ll_dedu_free: LinearLayout? = null
    private var ll_exit_free: LinearLayout? = null
    private var last_line: View? = null
    private var v_lin1: View? = null


    /**
     * Existing order id, from retId or from the order just created; getRePayData asserts it
     * non-null.
     */
    private var orderId: String? = null
    /**
     * Stores the response and its payInfo, renders it, then starts the countdown from payInfo's
     * payTimeout; payInfo must be non-null.
     */
    private fun getRePayData() {
        mVGoodsReturnedViewModel!!.paydetail(orderId!!).observe(this) { returnData: NotToStandardData ->
            notToStandardData = returnData
            mNewRetunPayData = returnData.payInfo
            hideProcessDialog()
            setLoadViewSuccess()
            setValue()
            startEndPayTime(mNewRetunPayData!!.payTimeout)
        }
    }

    private var rxTimerUtil: CountdownTimer? = null

    /**
     * A non-positive timeout starts nothing. Any running timer is disposed first so only one
     * countdown exists, and the timeout is converted from seconds to milliseconds, e.g. 900
     * becomes 900000.
     */
    private fun startEndPayTime(timeout: Long) {
        if (timeout <= 0) {
            return
        }
        if (rxTimerUtil !== null) {
            rxTimerUtil!!.dispose()
        }
        rxTimerUtil = CountdownTimer()
        rxTimerUtil!!.startCountdown(timeout * 1000, object : CountdownTimer.CountdownCallback {
            override fun onTick(time: Long) {
                isPayAgain = !isPayAgain
                loadData(false)
            }
        })
    }

    /**
     * False for a new return; set true after an order is created so that later loads fetch that
     * order's pay detail instead of a calculation.
     */
    private var isPayAgain = false
    /**
     * Pay info that confirmReturn reuses in pay-again mode; it must be set by a pay-detail or
     * create response before confirming.
     */
    private var mNewRetunPayData: NewRetunPayData? = null

    @SuppressLint("SetTextI18n")
    private fun calReduceMoney(isUseWallet: String) {
        // Sends the selected ids, couponId as a string and the isUseWallet field; on success it
        // stores the response and renders it through setValue.
        mVGoodsReturnedViewModel
            ?.calculate(getSelectProductIdsList(), "" + couponId, this.isUseWallet)
            ?.observe(this) { returnData: NotToStandardData ->
                hideProcessDialog()
                notToStandardData = returnData
                setLoadViewSuccess()
                setValue()
            }
    }


    override fun onClick(view: View) {
        when (view.id) {
            R.id.iv_back -> {
                // Finishes every instance of this screen tracked by ActivityStack, not just this
                // one.
                ActivityStack.getInstance()
                    .finishActivityOfClass(ReturnConfirmActivity::class.java)
            }

            R.id.btn_confirm -> {
                checkOtherReturnProducts()
            }

            R.id.fl_list_expand -> {
                openOrCloseList()
            }

            // The picker is opened only when products are selected. It gets the ids as a JSON
            // array and the coupon currently applied by the server, falling back to couponId
            // before any response; its result arrives in onActivityResult under
            // REQUEST_CODE_COUPON.
            R.id.fl_return_coupon -> {
                if (getSelectProductIdsList().isEmpty()) {
                    return
                }
                val bundle = Bundle()
                bundle.putString("productIds", GsonUtils.toJson(getSelectProductIdsList()))
                bundle.putLong("couponId", if (notToStandardData != null) notToStandardData!!.userCouponId else couponId)
                // The picker sends the return address with its coupon query (as the router hands it over).
                bundle.putString("selectedAddress", GsonUtils.toJson(selectAddress))
                val intent = Intent(this, ReturnFreeCouponActivity::class.java)
                intent.putExtra("param", bundle)
                startActivityForResult(intent, REQUEST_CODE_COUPON)
            }

            // Taps are ignored until a response exists. The flipped flag is sent to a new
            // calculation, and setValue may then override the checkbox from walletUseAmount.
            R.id.tb_wallet_pay -> {
                if (notToStandardData == null) {
                    return
                }
                isUseWallet = !isUseWallet
                tb_wallet_pay!!.isChecked = isUseWallet
                calReduceMoney(if (isUseWallet) "1" else "0")
            }

            R.id.tv_wallet_label -> {
                // Opens the wallet help page via gotoWeb.
                gotoWeb(WebUrls.withdrawHelpUrl, "")
            }
        }
    }

    /**
     * 检查,提示部分商品退货
     */
    private fun checkOtherReturnProducts() {
        // Validates address, product ids and response in that order, stopping at the first failure
        // with a toast. A non-empty popupNotice is shown in a dialog whose confirm button proceeds
        // to confirmReturn, while the cancel button does nothing.
        if (selectAddress == null) {
            makeToast("请选择地址")
            return
        }
        if (TextUtils.isEmpty(getSelectProductIds())) {
            makeToast("商品ID为空")
            return
        }
        if (notToStandardData == null) {
            makeToast("确认退回信息为空")
            return
        }
        if (!TextUtils.isEmpty(notToStandardData!!.popupNotice)) {
            showCommonRemind(
                CHECK_REMIND_TITLE,
                notToStandardData!!.popupNotice,
                "再想想",
                null,
                "退回"
            ) { v: View? -> confirmReturn() }
        } else {
            confirmReturn()
        }
    }


    private var isConfirmIng = false

    /**
     * 下单退货，并跳转支付
     */
    private fun confirmReturn() {
        // An existing order skips creation and goes straight to the pay page with the stored pay
        // info.
        if (isPayAgain) {
            openSelectPayTypeDialog(mNewRetunPayData!!)
        } else {
            isConfirmIng = true
            showProcessDialog()
            // Prefers the coupon the server applied in the last response over the locally picked
            // id.
            var couponIdResult: Long = couponId
            if (notToStandardData != null) {
                couponIdResult = notToStandardData!!.userCouponId
            }
            // The converted address is asserted non-null before it is sent.
            val address: NewAddressBean? = ModelConverter.toNewAddressBean(selectAddress!!)
            mVGoodsReturnedViewModel!!
                .standardCreate(getSelectProductIdsList(), "" + couponIdResult, isUseWallet, address!!)
                .observe(this
                ) { returnData: NewRetunPayData? ->
                    hideProcessDialog()
                    // From here the screen treats the new order as existing, so later reloads and
                    // confirmations use the pay-detail path with this id.
                    isPayAgain = true
                    notifyDataUp = true
                    mNewRetunPayData = returnData
                    orderId = "" + returnData!!.id
                    // Any amount still due closes the previous screen, opens the pay page, which
                    // finishes this activity, and starts the pay timeout. A zero amount means the
                    // return is complete, so listeners are refreshed through the web callback and
                    // a RefreshEvent before finishing.
                    if (returnData.waitPayAmount > 0f) {
                        ToastUtils.showCenterToastText("创建成功")
                        closePreActivity()
                        openSelectPayTypeDialog(returnData)
                        startEndPayTime(returnData.payTimeout)
                    } else {
                        notifyRepData()
                        isConfirmIng = false
                        makeToast("退回成功")
                        closePreActivity()
                        EventBus.getDefault().post(RefreshEvent())
                        ActivityStack.getInstance().finishActivity(this)
                    }
                }
        }


    }

    private var payBroadcastReceiver: WXPayBroadcastReceiver? = null
    private var requelPayType = 0

    /**
     * Packs the order amount, id, sku, product count, order type, timeout and pay type into
     * PlayInfo and opens the pay page with the first selected product id, which throws if no
     * products are selected. It then notifies the web list, closes any order-detail screens and
     * finishes this activity.
     */
    private fun openSelectPayTypeDialog(newRetunPayData: NewRetunPayData) {
        val playInfo = PlayInfo(
            newRetunPayData.waitPayAmount,
            newRetunPayData.id,
            newRetunPayData.sku,
            ListUtils.size(selectProducts),
            PayOrderType.PAY_ORDER_TYPE_UN_STANDARD_BACK.type,
            newRetunPayData.sku,
            newRetunPayData.payTimeout,
            false, true,
            newRetunPayData.payType
        )
        PlayManager.openPayPage(
            this,
            playInfo,
            0, 0, 0,
            getSelectProductIdsList()[0],
            null
        )
        notifyRepData()
        ActivityStack.getInstance().finishActivityOfClass(PackOffSellOrderDetailNewActivity::class.java)
        finish()
    }
    /**
     * Falls back to the first id of the joined string, e.g. "12,34" gives "12"; substringBefore
     * returns the whole string when there is no comma.
     */
    private fun notifyRepData() {
        if (TextUtils.isEmpty(productId)) {
            val ids = getSelectProductIds()
            if (ids != null) {
                // first id of the comma-separated list
                productId = ids.substringBefore(",")
            }
        }
        WebCallManager.callWebData("updateSellList", productId, false)
    }


    /**
     * isOpen tracks the list's expanded state; isAni blocks new toggles while an animation runs.
     */
    private var isOpen = false
    private var isAni = false

    /**
     * 打开或者关闭链表
     */
    private fun openOrCloseList() {
        // Taps are ignored while the list is empty or animating. The first tap lifts the container
        // out of GONE, whose constant value is 8. The label and arrow are switched to the target
        // state before the animation starts.
        if (productListAdapter!!.count > 0 && !isAni) {
            if (8 == ll_products!!.visibility) {
                ll_products!!.visibility = View.VISIBLE
            }
            tv_list_expand!!.text = if (isOpen) "展开" else "收起"
            val icon = if (isOpen) R.drawable.ic_arrow_down else R.drawable.ic_arrow_up
            tv_list_expand!!.setCompoundDrawablesWithIntrinsicBounds(0, 0, icon, 0)
            if (isOpen) {
                closeAnimation()
            } else {
                openAnimation()
            }
        }
    }

    /**
     * Measured on the first animation and reused after that, so both directions animate to the
     * same height.
     */
    private var listHeight = 0
    private fun closeAnimation() {
        if (listHeight == 0) {
            listHeight = ListViewUtil.getListViewHeight(list_product)
        }
        isAni = true
        // Collapses over 200 ms; the flags are cleared only when the animation reports completion.
        ViewAnimator2.collapse(ll_products, listHeight, 200) {
            isOpen = false
            isAni = false
        }
    }

    private fun openAnimation() {
        if (listHeight == 0) {
            listHeight = ListViewUtil.getListViewHeight(list_product)
        }
        isAni = true
        ViewAnimator2.expand(ll_products, listHeight, 200) {
            isOpen = true
            isAni = false
        }
    }

    private var tv_list_expand: TextView? = null


    private var notifyDataUp = false

    /**
     * Finishes the activity directly below this one in ActivityStack, if there is one.
     */
    private fun closePreActivity() {
        val preActivity = ActivityStack.getInstance().getPreviousActivity(this)
        preActivity?.finish()
    }


    /**
     * Only a successful coupon-picker result is handled. A missing or null selectCoupon extra
     * clears couponId to 0, then loadData(false) reloads with the progress dialog shown.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_COUPON && resultCode == RESULT_OK) {
            if (data != null) {
                if (data.hasExtra("selectCoupon")) {
                    val selectCoupon = data.getSerializableExtra("selectCoupon")
                    if (selectCoupon != null) {
                        couponId = (selectCoupon as UserGiftBean).id
                    } else {
                        couponId = 0
                    }
                } else {
                    couponId = 0
                }
                loadData(false)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The timer exists from initViewModel, so this dispose assumes initView ran before the
        // activity is destroyed.
        rxTimerUtil!!.dispose()
    }

    companion object {
        private const val CHECK_REMIND_TITLE = "确定先退回部分商品吗？"
        private const val CHECK_REMIND_MSG = "你可能还有其他商品需退回哦，建议等待处理完后一起退回，以节省邮费"
        private const val ID_COUPON_BEST = 0L
        private const val ID_COUPON_NO_CHOOSE: Long = -1
        const val Not_Pay = "not_pay"
        /**
         * Ties the coupon picker launch in onClick to its result in onActivityResult.
         */
        private const val REQUEST_CODE_COUPON = 1
        private const val RETURN_STATUS = 3
        private const val RETURN_TYPE = 1
    }
}
