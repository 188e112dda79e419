/*
 * Shows one purchase order inside the order-detail activity and runs the actions that order
 * allows. newInstance stores the order bean and the host activity before the fragment attaches.
 * initView then builds the product list, the address and recommendation child fragments, the
 * payment summary, the status texts and a bottom row of buttons from that bean. Each network
 * action shows a progress dialog and calls OrderApi or OrderCheckApi, then reloads the host,
 * finishes it, or opens a follow-up screen or dialog. All countdowns are bound to one
 * CountdownHelper, which one CountdownTimer ticks on a 1000L interval, and the end of any
 * countdown triggers a reload.
 */
package com.veldelor.goods.ui.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.veldelor.goods.R
import com.veldelor.goods.app.AppConfig
import com.veldelor.goods.app.AppManager
import com.veldelor.goods.app.EventTracker
import com.veldelor.goods.base.bean.JsCallObserverData
import com.veldelor.goods.base.http.BaseViewModel
import com.veldelor.goods.app.base.AdaptationVbBaseFragment
import com.veldelor.goods.bean.ButtonItemData
import com.veldelor.goods.bean.BuyOrderDetailBean
import com.veldelor.goods.bean.BuyOrderDetailBean.BuyProductBean
import com.veldelor.goods.bean.OnButtonCliclLinsener
import com.veldelor.goods.bean.PlayInfo
import com.veldelor.goods.bean.SaleCodeInfo
import com.veldelor.goods.bean.SubPurchaseResultBean
import com.veldelor.goods.http.ErrorBean
import com.veldelor.goods.http.HttpCallback
import com.veldelor.goods.http.ResultObject
import com.veldelor.goods.ui.activity.BuyApplyForReturnActivity
import com.veldelor.goods.ui.activity.BuyOrderDetailActivity
import com.veldelor.goods.ui.activity.CommonLogisticsInfoActivity
import com.veldelor.goods.ui.activity.CustomerServiceDetailActivity
import com.veldelor.goods.ui.activity.ProductReSellApplyActivity
import com.veldelor.goods.ui.activity.onekeysell.OneKeySellActivity
import com.veldelor.goods.ui.activity.productDetail.ProductDetailActivity
import com.veldelor.goods.ui.adapter.BuyOrderProductListAdapter
import com.veldelor.goods.ui.DestroyInterface
import com.veldelor.goods.ui.widget.countdown.CountdownTextView
import com.veldelor.goods.util.ViewAnimator2
import com.veldelor.goods.util.DateUtil
import com.veldelor.goods.util.DensityUtils
import com.veldelor.goods.util.ListUtils
import com.veldelor.goods.util.ListViewUtil
import com.veldelor.goods.util.NavigationUtil
import com.veldelor.goods.util.PriceFormatter
import com.veldelor.goods.util.RequestUrlUtils
import com.veldelor.goods.util.CountdownTimer
import com.veldelor.goods.util.StringUtils
import com.veldelor.goods.util.play.PlayManager
import com.veldelor.goods.util.play.PlayStatusListener
import com.veldelor.goods.ui.adapter.ButtonListAdapter
import com.veldelor.goods.util.CountdownTimer.CountdownCallback
import toast.ToastUtil
import network.OrderApi
import network.OrderCheckApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import com.veldelor.goods.event.CartRefreshEvent
import event.OrderChangedEvent
import event.OrderRefreshEvent
import binding.BuyOrderFragmentBinding
import app.model.PayOrderType
import countdown.CountdownHelper
import countdown.CountdownTime
import address.AddressFragmentFactory
import app.dialog.DialogHelper.ButtonClickCallback
import app.dialog.DialogHelper.DialogBuilder
import java.util.ArrayList

/**
 * Implements View.OnClickListener so its views can register the fragment itself as listener, and
 * DestroyInterface so outside code can ask isDestroy.
 */
class BuyOderInfoFragment: AdaptationVbBaseFragment<BaseViewModel, BuyOrderFragmentBinding>(), View.OnClickListener, DestroyInterface {

    /**
     * Name of the JS-bridge notification that notifyObserver matches exactly. When it arrives, the
     * host reloads with loadData(false), not the loadData(true) that refParData uses.
     */
    val GO_TO_COMMENT = "orderEvaluateSuccessEvent"
    /**
     * Never reassigned in this class, so every isOpenInfo branch in setHanderMoney runs and the
     * payment detail panel starts collapsed.
     */
    private var isOpenInfo = true

    /**
     * Host activity set by newInstance. Reloads go through its loadData, and its layout supplies
     * tv_header_right. When it is null, every reload call in this class does nothing.
     */
    var mBuyOrderDetailActivity:BuyOrderDetailActivity? = null
    /**
     * True while the product list expand or collapse animation runs. openOrCloseList ignores taps
     * until the animation end callback clears it.
     */
    private var isAni = false
    /**
     * Whether the product list is expanded. It starts true in initView and is flipped only in the
     * animation end callbacks, so it trails the label, which is switched before the animation
     * starts.
     */
    private var isOpen = false
    private var productAdapter: BuyOrderProductListAdapter? = null
    /**
     * Product list height in pixels, measured on the first toggle and cached. 0 means not yet
     * measured, so later toggles reuse the first measurement.
     */
    private var listHeight = 0
    /**
     * The one ticker that drives manager. The first countdown to start creates it, and it is
     * cancelled and set to null when a countdown ends or in onDestroy.
     */
    private var mRxTimerUtil: CountdownTimer? = null
    /**
     * Helper that countdown views are bound to; each tick of mRxTimerUtil calls its tick().
     */
    private var manager: CountdownHelper? = null
    /**
     * Header button taken from the host activity's layout, not from this fragment's binding.
     * initView hides it, and only status 0 orders that can be cancelled show it again.
     */
    private var tv_header_right: TextView? = null
    private var userAddressFragment: AddressNewFragment? = null
    /**
     * Order rendered by the fragment. It is set before the view is built, and the rendering and
     * action methods skip their work or return early when it is null.
     */
    private var orderDetail:BuyOrderDetailBean? = null
    /**
     * One in-flight flag per request kind. Each flag is set before its request and cleared in both
     * the error and success callbacks, so repeat taps while a call is pending return early.
     */
    private var isDeleting = false
    private var isConfirming = false
    private var isApplying = false
    private var isSubPurchasing = false
    private var checking = false
    /**
     * Set by OrderRefreshEvent or by a successful receipt confirmation. onResume consumes it, so
     * the reload runs once when the user comes back to this screen.
     */
    private var isNeedRefresh = false

    override fun getPagerDescribe(): String {
        return ""
    }

    override fun onReloadData() {
    }

    override fun isShowTitle(): Boolean {
        return false
    }

    /**
     * Used by ApplyComplaintCallback and toPlay to reach the current order.
     */
    protected fun getOrderDetail(): BuyOrderDetailBean? {
        return orderDetail
    }

    override fun getVbBindingView(): ViewBinding {
        val mViewBinding = BuyOrderFragmentBinding.inflate(layoutInflater)
        return mViewBinding
    }

    override fun initData() {
    }

    /**
     * Reports the fragment as gone once it is detached or no longer added, which covers both
     * teardown and the not-yet-attached state.
     */
    override fun isDestroy(): Boolean {
        return isDetached() || !isAdded()
    }

    /**
     * Reloads only while both the fragment's activity and the stored host reference exist.
     */
    override fun notifyObserver(mJsCallObserverData: JsCallObserverData) {
        super.notifyObserver(mJsCallObserverData)
        if (mJsCallObserverData.name == GO_TO_COMMENT) {
            if (getActivity() != null && mBuyOrderDetailActivity != null) {
                mBuyOrderDetailActivity!!.loadData(false)
            }
        }
    }

    /**
     * Registration with EventBus here is paired with the unregister in onDestroy. Everything below
     * reads orderDetail, so setOrderDetail must have run first.
     */
    override fun initView() {
        EventBus.getDefault().register(this)
        // The cast gives null when the host reference is null, and every later use of
        // tv_header_right goes through a safe call.
        tv_header_right = mBuyOrderDetailActivity?.findViewById(R.id.tv_header_right) as TextView?
        tv_header_right?.visibility = View.GONE
        // The product list starts expanded, so the first tap on rlPhase collapses it.
        isOpen = true
        productAdapter = BuyOrderProductListAdapter((getBinding()).lvProduct)
        (getBinding()).lvProduct.adapter = productAdapter
        // Routes product-row actions from the adapter: return request, resale, product detail and
        // after-sale detail.
        productAdapter?.setOnListener(object : BuyOrderProductListAdapter.OnListener{
            /**
             * 申请退货
             */
            override fun onApplyForReturn(pos: Int, product: BuyProductBean?) {
                // Both branches end on the same return screen with the same orderId and
                // returnProduct extras. For a C2C product the user must first confirm a complaint
                // dialog, whose right button opens that screen through ApplyComplaintCallback.
                // product must be non-null, or the !! throws.
                if (product!!.isC2C) {
                    val mRewardPointPermissionDialog = DialogBuilder.create()
                        .setContentMsg("本商品不支持无理由退货，如您收到商品实物与描述严重不符，请发起申诉")
                        .setLeftMsg("取消")
                        .setRightMsg("发起申诉")
                        .setCallback(ApplyComplaintCallback(this@BuyOderInfoFragment,product))
                    mRewardPointPermissionDialog.build(requireActivity()).show()
                } else {
                    val bundle = Bundle()
                    bundle.putLong("orderId", orderDetail!!.getId())
                    bundle.putSerializable(
                        "returnProduct",
                        product
                    )
                    gotoActivityWithBundle(
                        BuyApplyForReturnActivity::class.java,
                        bundle
                    )
                }
            }

            // orderSubPurchase drops the call when product is null or a resale request is already
            // pending.
            override fun onSubPurchase(pos: Int, product: BuyProductBean?) {
                orderSubPurchase(product)
            }

            /**
             * 查看商品详情
             */
            override fun onItemClickLinsener(product: BuyProductBean) {
                // Any exception while opening the detail screen is swallowed, so the user stays on
                // this page with no message.
                try {
                    val bundle = Bundle()
                    bundle.putLong("productId", product.id)
                    gotoActivityWithBundle(
                        ProductDetailActivity::class.java,
                        bundle
                    )
                } catch (e: Exception) {
                }
            }

            /**
             * 查看售后
             */
            override fun onLookReturnGoodsDetail(pos: Int, returnProduct: BuyProductBean) {
                // Opens the after-sale detail for the tapped row, keyed by its returnId and itemId
                // extras.
                val bundle = Bundle()
                bundle.putLong("returnId", returnProduct.returnId)
                bundle.putLong("itemId", returnProduct.itemId)
                gotoActivityWithBundle(CustomerServiceDetailActivity::class.java, bundle)
            }
        })
        initJonCode()
        (getBinding()).rlPhase.setOnClickListener(this)
        (getBinding()).includeOrderInfo.tvOrderSn.setOnClickListener(this)
        initUserAddressFragment()
        val mGuessYouLikeFragment: GuessYouLikeFragment =
            GuessYouLikeFragment.newInstance((getBinding()).scrollView, "订单详情")
        // The transaction runs only when an address fragment exists, and that needs a non-null
        // order, so a null order adds the recommendation list neither. replace on fl_address swaps
        // out any fragment already in that container.
        if (userAddressFragment != null) {
            childFragmentManager.beginTransaction()
                .replace(R.id.fl_address, userAddressFragment!!)
                .add(R.id.fl_recommend_list, mGuessYouLikeFragment)
                .commit()
        }
        // Fills the product adapter, the order number line and the status description. With a null
        // order these views keep their layout defaults.
        if (orderDetail != null) {
            productAdapter?.setData(orderDetail!!.getItem())
            (getBinding()).includeOrderInfo.tvOrderSnInfo.setText(
                StringUtils.format(
                    getActivity(),
                    R.string.buy_order_info_order_sn,
                    orderDetail!!.getSn()
                )
            )
            (getBinding()).includeStatus.tvStatusDesc.setText(orderDetail!!.getStatusDesc())
        }
        // initPlayButton may show tv_header_right and start the pay countdown. setHanderMoney must
        // run before initPlayInfo, because initPlayInfo reads the depositLayout visibility that
        // setHanderMoney sets.
        initPlayButton()
        setHanderMoney()
        initPlayInfo()
    }

    /**
     * Called by newInstance before attach. Nothing in this class re-renders on a later call, so a
     * new order set after initView does not change views already built.
     */
    protected fun setOrderDetail(orderDetail: BuyOrderDetailBean?) {
        this.orderDetail = orderDetail
    }

    /**
     * Packs the sale fields and the order id, converted to a string, into SaleCodeInfo. The data
     * reaches the view only when the host is an AppCompatActivity.
     */
    private fun initJonCode() {
        if (orderDetail != null) {
            (getBinding()).includeOrderInfo.saleCodeView.visibility = View.VISIBLE
            val info = SaleCodeInfo(
                orderDetail!!.getCanEditSale(),
                orderDetail!!.getSaleNickName(),
                orderDetail!!.getSaleRoleName(),
                "" + orderDetail!!.getId(),
                ""
            )
            if (requireActivity() is AppCompatActivity) {
                (getBinding()).includeOrderInfo.saleCodeView.setData(
                    info,
                    requireActivity() as AppCompatActivity
                )
            }
        }
    }

    /**
     * Creates the address fragment from the factory at most once, and only when an order is
     * present; later calls keep the existing instance.
     */
    private fun initUserAddressFragment() {
        if (userAddressFragment == null && orderDetail != null) {
            userAddressFragment =
                AddressFragmentFactory.create(requireActivity(),orderDetail!!)
        }
    }

    /**
     * Public accessors let outside code read or force the animation flag that gates
     * openOrCloseList.
     */
    fun isAni(): Boolean {
        return isAni
    }

    fun setAni(isAni: Boolean) {
        this.isAni = isAni
    }

    /**
     * The flag is cleared before refParData, so this reload is not repeated on the next resume.
     */
    override fun onResume() {
        super.onResume()
        if (isNeedRefresh){
            isNeedRefresh = false
            refParData()
        }
    }

    /**
     * Unregisters from EventBus to match initView, and stops the ticker so no tick reaches the
     * helper after teardown.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        if (mRxTimerUtil != null) {
            mRxTimerUtil!!.cancel()
            mRxTimerUtil = null
        }
    }

    /**
     * Only marks the order stale. The reload waits for onResume, so any number of events received
     * while the screen is hidden cost one reload on return.
     */
    @Subscribe
    fun onEventMainThread(event: OrderRefreshEvent?) {
        isNeedRefresh = true
    }

    /**
     * Toggles the product list. The label and arrow switch to the target state before the
     * animation runs. When the list is open, the label becomes the more text with the down arrow
     * and the list collapses; when closed, it becomes the collapse text with the up arrow and the
     * list expands. Taps are ignored during an animation or when the list is empty.
     */
    private fun openOrCloseList() {
        if (productAdapter != null) {
            if (productAdapter!!.getCount() > 0) {
                if (!isAni) {
                    (getBinding()).tvMore.setText(if (isOpen) "更多" else "收起")
                    val arrowIcon = if (isOpen) R.drawable.btn_black_24d else R.drawable.btn_up_xx
                    (getBinding()).tvMore.setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        arrowIcon,
                        0
                    )
                    if (isOpen) {
                        closeAnimation()
                    } else {
                        openAnimation()
                    }
                }
            }
        }
    }

    /**
     * Expands llProductList to the cached height with a duration argument of 200. The end callback
     * marks the list open and releases the animation lock.
     */
    private fun openAnimation() {
        if (listHeight == 0) {
            listHeight = ListViewUtil.getListViewHeight((getBinding()).lvProduct)
        }
        isAni = true
        ViewAnimator2.expand((getBinding()).llProductList,
            listHeight,
            200
        ) {
            isOpen = true
            isAni = false
        }
    }

    /**
     * Mirror of openAnimation: collapses from the cached height, and the end callback marks the
     * list closed.
     */
    private fun closeAnimation() {
        if (listHeight == 0) {
            listHeight = ListViewUtil.getListViewHeight((getBinding()).lvProduct)
        }
        isAni = true
        ViewAnimator2.collapse((getBinding()).llProductList,
            listHeight,
            200
        ) {
            isOpen = false
            isAni = false
        }
    }

    /**
     * Shared handler for views registered with setOnClickListener(this). Whatever the id, the
     * click is reported to SensorsData after the action.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            // The pay buttons of the bottom bar (and the address area) start the continue-payment flow.
            R.id.ll_address, R.id.tv_address, R.id.bt_pay_bt, R.id.ll_bt_handler -> toPlay()
            R.id.rl_phase -> {
                openOrCloseList()
            }
            R.id.tv_header_right -> {
                openCancelRemind()
            }
            // Passes the order number to DensityUtils.copyText, and only when an order is loaded.
            R.id.tv_order_sn -> {
                if (orderDetail != null) {
                    DensityUtils.copyText(requireContext(), orderDetail!!.getSn())
                }
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * 设置打开收起
     */
    @SuppressLint("SetTextI18n", "UseCompatLoadingForDrawables")
    private fun setHanderMoney() {
        // Lays out the paid and pending amounts. Both preview lines are hidden first, and each
        // branch re-shows what it needs. Status 0 splits by pay model: model 0 uses the single
        // paid line, and models 1 to 3 use the deposit layout. Any other model at status 0 leaves
        // both previews hidden. A non-zero status splits into model 3 and all other models.
        if (orderDetail != null) {
            (getBinding()).accountPaidPreviewInfo.visibility = View.GONE
            (getBinding()).paidPreviewDepositInfo.visibility = View.GONE
            if (orderDetail!!.getStatus() == 0) {
                when (orderDetail!!.getPayModel()) {
                    // Pay model 0 shows one paid line. Tapping it toggles llPayDetail and flips
                    // the arrow, based on the panel's current visibility.
                    0 -> {
                        (getBinding()).accountPaidInfoStub.setVisibility(View.VISIBLE)
                        (getBinding()).accountPaidInfo.setText(
                            "实付：¥" + PriceFormatter.formatPrice(
                                orderDetail!!.getPayAmount()
                            )
                        )
                        (getBinding()).accountPaidInfoStub.setOnClickListener { view: View? ->
                            if ((getBinding()).llPayDetail.getVisibility() == View.VISIBLE) {
                                (getBinding()).llPayDetail.setVisibility(View.GONE)
                                (getBinding()).ivPaidArrow.setImageResource(R.drawable.btn_down_xx)
                            } else {
                                (getBinding()).llPayDetail.setVisibility(View.VISIBLE)
                                (getBinding()).ivPaidArrow.setImageResource(R.drawable.btn_up_arrow)
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(view)
                        }
                        // The detail starts hidden with the down arrow, so the first tap opens it.
                        if (isOpenInfo) {
                            (getBinding()).llPayDetail.setVisibility(View.GONE)
                            (getBinding()).ivPaidArrow.setImageResource(R.drawable.btn_down_xx)
                        }
                    }
                    // Deposit models share the actual-paid text, formatted with formatPrice, and
                    // the already-paid text, formatted with formatDecimal.
                    1, 2, 3 -> {
                        (getBinding()).accountPaidInfoStub.setVisibility(View.GONE)
                        (getBinding()).depositLayout.setVisibility(View.VISIBLE)
                        (getBinding()).accountDepositInfo.setVisibility(View.VISIBLE)
                        (getBinding()).accountDepositInfoPay.setText(
                            "实付：¥" + PriceFormatter.formatPrice(orderDetail!!.getPayAmount())
                        )
                        (getBinding()).accountDepositInfoSave.setText(
                            "已支付：¥" + PriceFormatter.formatDecimal(orderDetail!!.getHasPayPrice())
                        )
                        // Model 3 shows whichever amount is still owed. A positive remaining
                        // balance wins; otherwise the remaining deposit is shown. For example, a
                        // balance of 0 and a deposit of 50 gives the deposit label with ¥ and the
                        // formatted 50. The same pair fills both the collapsed and expanded lines.
                        if (orderDetail!!.payModel == 3) {
                            var waitText: String?
                            var waitMoneyText: String?
                            if (orderDetail!!.getWaitPayBalancePrice() > 0) {
                                waitText =
                                    "¥" + PriceFormatter.formatDecimal(orderDetail!!.getWaitPayBalancePrice())
                                waitMoneyText = "待支付尾款："
                            } else {
                                waitText =
                                    "¥" + PriceFormatter.formatDecimal(orderDetail!!.getWaitPayDepositPrice())
                                waitMoneyText = "待支付订金："
                            }
                            (getBinding()).accountDepositInfoNeedPay.setText(waitText)
                            (getBinding()).accountDepositInfoNeedPayText.setText(waitMoneyText)
                            (getBinding()).depositAccountDepositInfoPay.setText(waitText)
                            (getBinding()).depositAccountDepositInfo.setVisibility(View.VISIBLE)
                            (getBinding()).depositAccountDepositInfoNeedPayText.setText(
                                waitMoneyText
                            )

                            //订金
                            (getBinding()).depositAccountPaidInfo.setText(
                                "订金：¥" + PriceFormatter.formatDecimal(
                                    orderDetail!!.getDepositPrice()
                                )
                            )
                            (getBinding()).depositAccountDepositInfo.setVisibility(View.GONE)
                            (getBinding()).accountPaidPreviewInfo.setText(
                                "订金：¥" + PriceFormatter.formatDecimal(
                                    orderDetail!!.getDepositPrice()
                                )
                            )
                            (getBinding()).accountPaidPreviewInfo.setVisibility(View.VISIBLE)
                            (getBinding()).accountDepositInfo.setOnClickListener { view: View? ->
                                (getBinding()).llPayDetail.setVisibility(View.GONE)
                                (getBinding()).accountDepositInfo.setVisibility(View.GONE)
                                (getBinding()).accountPaidInfoPreview.setVisibility(View.VISIBLE)
                                SensorsDataAutoTrackHelper.trackViewOnClick(view)
                            }
                            (getBinding()).accountPaidInfoPreview.setOnClickListener { view: View? ->
                                (getBinding()).accountPaidInfoPreview.setVisibility(
                                    View.GONE
                                )
                                (getBinding()).llPayDetail.setVisibility(View.VISIBLE)
                                (getBinding()).accountDepositInfo.setVisibility(View.VISIBLE)
                                SensorsDataAutoTrackHelper.trackViewOnClick(view)
                            }
                            // The panel starts collapsed, showing the deposit preview line. The
                            // accountDepositInfo and accountPaidInfoPreview listeners above swap
                            // between this state and the open detail.
                            if (isOpenInfo) {
                                (getBinding()).llPayDetail.setVisibility(View.GONE)
                                (getBinding()).accountDepositInfo.setVisibility(View.GONE)
                                (getBinding()).accountPaidInfoPreview.setVisibility(View.VISIBLE)
                            }
                        } else if (orderDetail!!.payModel == 2 || orderDetail!!.payModel == 1) {
                            (getBinding()).depositAccountDepositInfo.setVisibility(View.GONE)
                            (getBinding()).depositAccountPaidInfo.setText(
                                "实付：¥" + PriceFormatter.formatPrice(
                                    orderDetail!!.getPayAmount()
                                )
                            )
                            (getBinding()).depositAccountDepositInfoNeedPayText.setText("实付：")
                            (getBinding()).depositAccountDepositInfoPay.setText("¥" + PriceFormatter.formatDecimal(orderDetail!!.getTotalWaitPayPrice()))
                            (getBinding()).depositAccountDepositInfoNeedPayText.setText("待支付：")
                            (getBinding()).depositAccountDepositInfoPay.setText("¥" + PriceFormatter.formatDecimal(orderDetail!!.getTotalWaitPayPrice()))

                            (getBinding()).accountPaidInfoPreview.setOnClickListener { view: View? ->
                                (getBinding()).llPayDetail.setVisibility(View.VISIBLE)
                                (getBinding()).accountPaidInfoPreview.setVisibility(
                                    View.GONE
                                )
                                (getBinding()).accountDepositInfo.setVisibility(View.VISIBLE)
                                SensorsDataAutoTrackHelper.trackViewOnClick(view)
                            }
                            (getBinding()).accountDepositInfo.setOnClickListener { view: View? ->
                                (getBinding()).llPayDetail.setVisibility(View.GONE)
                                (getBinding()).accountPaidInfoPreview.setVisibility(View.VISIBLE)
                                (getBinding()).accountDepositInfo.setVisibility(View.GONE)
                                SensorsDataAutoTrackHelper.trackViewOnClick(view)
                            }
                            // Models 1 and 2 use the same collapsed start and swap listeners as
                            // model 3, but they show the total still to pay instead of a deposit
                            // split.
                            if (isOpenInfo) {
                                (getBinding()).llPayDetail.setVisibility(View.GONE)
                                (getBinding()).accountPaidInfoPreview.setVisibility(View.VISIBLE)
                                (getBinding()).accountDepositInfo.setVisibility(View.GONE)
                            }
                            (getBinding()).accountDepositInfoNeedPayText.setText("待支付：")
                            (getBinding()).accountDepositInfoNeedPay.setText("¥" + PriceFormatter.formatDecimal(orderDetail!!.getTotalWaitPayPrice()))
                            // Only the arrow changes here; llPayDetail is already hidden by the
                            // block above.
                            if (isOpenInfo) {
                                (getBinding()).llPayDetail.setVisibility(View.GONE)
                                (getBinding()).ivDepositArrow.setImageResource(R.drawable.btn_up_arrow)
                            }
                        }
                    }
                }
            } else if (orderDetail!!.getPayModel() == 3) {
                (getBinding()).accountPaidInfoPreview.setVisibility(View.VISIBLE)
                (getBinding()).depositAccountDepositInfo.setVisibility(View.VISIBLE)
                (getBinding()).accountPaidInfoStub.setVisibility(View.GONE)
                (getBinding()).depositAccountDepositInfoPay.setTextColor(
                    resources.getColor(R.color.color_product_price)
                )
                (getBinding()).depositAccountDepositInfoPay.setText(
                    "¥" + PriceFormatter.formatPrice(
                        orderDetail!!.getPayAmount()
                    )
                )
                (getBinding()).depositAccountDepositInfoNeedPayText.setText("实付")
                (getBinding()).depositAccountPaidInfo.setText(
                    "订金：¥" + PriceFormatter.formatDecimal(
                        orderDetail!!.getDepositPrice()
                    )
                )
                (getBinding()).depositAccountDepositInfo.setVisibility(View.GONE)
                (getBinding()).accountPaidInfo.setText(
                    "实付：¥" + PriceFormatter.formatPrice(
                        orderDetail!!.getPayAmount()
                    )
                )
                (getBinding()).paidPreviewDepositInfo.setText(
                    "订金：¥" + PriceFormatter.formatDecimal(
                        orderDetail!!.getDepositPrice()
                    )
                )
                (getBinding()).paidPreviewDepositInfo.setVisibility(View.VISIBLE)
                (getBinding()).accountPaidInfoPreview.setOnClickListener { view: View? ->
                    (getBinding()).llPayDetail.setVisibility(View.VISIBLE)
                    (getBinding()).accountPaidInfoStub.setVisibility(View.VISIBLE)
                    (getBinding()).accountPaidInfoPreview.setVisibility(View.GONE)
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                }
                (getBinding()).accountPaidInfoStub.setOnClickListener { view: View? ->
                    (getBinding()).llPayDetail.setVisibility(View.GONE)
                    (getBinding()).accountPaidInfoStub.setVisibility(View.GONE)
                    (getBinding()).accountPaidInfoPreview.setVisibility(View.VISIBLE)
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                }
                // For a non-zero status with model 3, the paid amount and the deposit are both
                // prepared and the view starts on the deposit preview. Tapping the preview opens
                // the detail together with the paid stub, and tapping the stub returns to the
                // preview.
                if (isOpenInfo) {
                    (getBinding()).llPayDetail.setVisibility(View.GONE)
                    (getBinding()).accountPaidInfoStub.setVisibility(View.GONE)
                    (getBinding()).accountPaidInfoPreview.setVisibility(View.VISIBLE)
                }
            } else {
                (getBinding()).accountPaidInfoStub.setVisibility(View.VISIBLE)
                (getBinding()).accountPaidInfo.setText(
                    "实付：¥" + PriceFormatter.formatPrice(
                        orderDetail!!.getPayAmount()
                    )
                )
                (getBinding()).accountPaidInfoStub.setOnClickListener { view: View? ->
                    if ((getBinding()).llPayDetail.getVisibility() == View.VISIBLE) {
                        (getBinding()).llPayDetail.setVisibility(View.GONE)
                        (getBinding()).ivPaidArrow.setImageResource(R.drawable.btn_down_xx)
                    } else {
                        (getBinding()).llPayDetail.setVisibility(View.VISIBLE)
                        (getBinding()).ivPaidArrow.setImageResource(R.drawable.btn_up_arrow)
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                }
                // Any other model at a non-zero status behaves like model 0 at status 0: one paid
                // line that toggles the detail, collapsed at start.
                if (isOpenInfo) {
                    (getBinding()).llPayDetail.setVisibility(View.GONE)
                    (getBinding()).ivPaidArrow.setImageResource(R.drawable.btn_down_xx)
                }
            }
        }
    }

    /**
     * Fills the price breakdown and the status-dependent time line. For statuses 1, 3 and 5 it may
     * also start the sub-description countdown. The summary containers' visibility is derived from
     * the rows set just before them, so the row blocks must keep their order.
     */
    @SuppressLint("SetTextI18n")
    private fun initPlayInfo() {
        if (orderDetail != null) {
            // The top hint appears only for non-empty text.
            if (!TextUtils.isEmpty(orderDetail!!.getTopHint())) {
                (getBinding()).includeStatus.tvTopHint.text = orderDetail!!.getTopHint()
                (getBinding()).includeStatus.tvTopHint.visibility = View.VISIBLE
            } else {
                (getBinding()).includeStatus.tvTopHint.visibility = View.GONE
            }
            (getBinding()).tvExpressLabel.text =
                if (orderDetail!!.isJapanOrder()) "运费/税费" else "运费"
            (getBinding()).tvAmount.text =
                "¥" + PriceFormatter.formatPrice(orderDetail!!.getAmount())
            (getBinding()).includeStatus.tvSubDesc.visibility = View.GONE
            // Rows start without detail; setAdapterStatus turns detail on for statuses 3 and 100.
            productAdapter?.setShowDetail(false)
            // The expand bar appears only for more than one item. With two items rlPhase shows;
            // with one item it hides and the bottom spacer shows instead.
            if (orderDetail!!.getItem().size > 1) {
                (getBinding()).rlPhase.visibility = View.VISIBLE
                (getBinding()).viewBottomSpace.visibility = View.GONE
            } else {
                (getBinding()).rlPhase.visibility = View.GONE
                (getBinding()).viewBottomSpace.visibility = View.VISIBLE
            }
            // The coupon, share-money and wallet rows each appear only when the order uses that
            // discount, with the amount prefixed by a minus sign.
            if (!orderDetail!!.isUsedCoupon()) {
                (getBinding()).rlCoupon.visibility = View.GONE
            } else {
                (getBinding()).rlCoupon.visibility = View.VISIBLE
                (getBinding()).tvCouponLabel.setText(R.string.buy_order_info_coupon)
                val price = PriceFormatter.formatDecimal(orderDetail!!.getDiscountAmount())
                (getBinding()).tvCoupon.text = "-¥$price"
            }
            if (!orderDetail!!.isUsedShareMoney()) {
                (getBinding()).rlPoint.visibility = View.GONE
            } else {
                (getBinding()).rlPoint.visibility = View.VISIBLE
                (getBinding()).tvPointLabel.setText(R.string.buy_order_info_piont)
                val price = PriceFormatter.formatPrice(orderDetail!!.getPoint())
                (getBinding()).tvPoint.text = "-¥$price"
            }
            if (!orderDetail!!.isUsedWalletMoney()) {
                (getBinding()).rlWallet.visibility = View.GONE
            } else {
                (getBinding()).rlWallet.visibility = View.VISIBLE
                (getBinding()).tvWalletLabel.setText(R.string.buy_order_info_gold_mint)
                val price = PriceFormatter.formatPrice(orderDetail!!.getWallet())
                (getBinding()).tvWallet.text = "-¥$price"
            }
            // The bargain row depends on the amount itself, not a flag: zero or less hides it.
            if (orderDetail!!.getBargainDiff() > 0) {
                (getBinding()).rlBargainDiff.visibility = View.VISIBLE
                (getBinding()).tvBargainDiff.text =
                    "-¥" + PriceFormatter.formatPrice(orderDetail!!.getBargainDiff())
            } else {
                (getBinding()).rlBargainDiff.visibility = View.GONE
            }
            // llOrderAmountTip hides only when the deposit layout, the wallet row and the point
            // description are all hidden. A visible wallet row therefore keeps the tip visible, so
            // rlCountInfo can become visible only through a visible point row.
            val orderPointDesc = orderDetail!!.getOrderPointDesc()
            (getBinding()).includeOrderInfo.tvPointDesc.text = orderPointDesc
            (getBinding()).includeOrderInfo.tvPointDesc.visibility =
                if (TextUtils.isEmpty(orderPointDesc)) View.GONE else View.VISIBLE
            (getBinding()).rlExpress.visibility = View.VISIBLE
            (getBinding()).tvExpress.text =
                "¥" + PriceFormatter.formatPrice(orderDetail!!.getExpress())
            (getBinding()).llOrderAmountTip.visibility =
                if ((getBinding()).depositLayout.visibility == View.GONE
                    && (getBinding()).depositLayout.visibility == View.GONE
                    && (getBinding()).rlWallet.visibility == View.GONE
                    && (getBinding()).includeOrderInfo.tvPointDesc.visibility == View.GONE
                ) View.GONE else View.VISIBLE
            (getBinding()).rlCountInfo.visibility =
                if (((getBinding()).rlPoint.visibility == View.VISIBLE || (getBinding()).rlWallet.visibility == View.VISIBLE) && (getBinding()).llOrderAmountTip.visibility == View.GONE) View.VISIBLE else View.GONE
            // llDiscountInfo hides when the deposit layout, the wallet row and the point row are
            // all hidden; otherwise both it and llPayInfo are shown.
            if ((getBinding()).depositLayout.visibility == View.GONE && (getBinding()).rlWallet.visibility == View.GONE && (getBinding()).rlPoint.visibility == View.GONE) {
                (getBinding()).llDiscountInfo.visibility = View.GONE
            } else {
                (getBinding()).llPayInfo.visibility = View.VISIBLE
                (getBinding()).llDiscountInfo.visibility = View.VISIBLE
            }
            // An unpaid order (status 0) with no discount block hides llPayInfo; in every other
            // case llPayInfo is shown, which overrides the line above. For example, status 2 with
            // no discounts still shows llPayInfo.
            if (orderDetail!!.getStatus() == 0 && (getBinding()).llDiscountInfo.visibility == View.GONE) (getBinding()).llPayInfo.visibility =
                View.GONE else (getBinding()).llPayInfo.visibility =
                View.VISIBLE
            (getBinding()).tvTotalAmount.text =
                "合计：¥" + PriceFormatter.formatDecimal(orderDetail!!.getOrderAmount())
            // Chooses the timestamp and label for the order-time line. Statuses 0, 11 and 12 use
            // the creation time with the order-time label; 1 and 5 use the creation time with the
            // pay-time label; 2 uses the deliver time; 3 and 100 use the receipt time; 23 uses the
            // pay time. Any other status leaves the line as laid out.
            when (orderDetail!!.getStatus()) {
                0 -> {
                    val orderTimeText = StringUtils.format(
                        getActivity(),
                        R.string.buy_order_info_order_time, DateUtil.formatDate(orderDetail!!.getCreate())
                    )
                    (getBinding()).includeOrderInfo.tvOrderTime.text = orderTimeText
                }
                1 -> {
                    val sendTimeText = StringUtils.format(
                        getActivity(),
                        R.string.buy_order_info_pay_time, DateUtil.formatDate(orderDetail!!.getCreate())
                    )
                    (getBinding()).includeOrderInfo.tvOrderTime.text = sendTimeText
                    // Statuses 1 and 5 may also run the sub-description countdown.
                    payStatusSet()
                }
                2 -> {
                    var deliverTimeText = StringUtils.format(
                        getActivity(),
                        R.string.buy_order_info_deliver_time,
                        DateUtil.formatDate(orderDetail!!.getDeliverTime())
                    )
                    (getBinding()).includeOrderInfo.tvOrderTime.text = deliverTimeText
                }
                3 -> {
                    // Status 3 switches the adapter into detail mode before filling the receipt
                    // time.
                    setAdapterStatus()
                    val sureTimeText = StringUtils.format(
                        getActivity(),
                        R.string.buy_order_info_sure_time, DateUtil.formatDate(orderDetail!!.getReceiptTime())
                    )
                    (getBinding()).includeOrderInfo.tvOrderTime.text = sureTimeText
                    // The countdown runs only with time left and an <h> marker in the
                    // sub-description. Otherwise tvSubDesc stays hidden from the reset earlier in
                    // this method.
                    if (orderDetail!!.getCountDownTime() > 0 && !TextUtils.isEmpty(
                            orderDetail!!.getSubDesc()
                        ) && orderDetail!!.getSubDesc().contains("<h>")
                    ) {
                        (getBinding()).includeStatus.tvSubDesc.visibility = View.VISIBLE
                        (getBinding()).includeStatus.tvSubDesc.text = "订单已完结，如有疑问请联系客服"
                        // The value comes from the order's countdown time and the text style from
                        // its countdown text type, with the shared countdown wording turned off.
                        val time = CountdownTime()
                        time.setTime(orderDetail!!.getCountDownTime())
                        (getBinding()).includeStatus.tvSubDesc.setUseCommonCountdownText(false)
                        (getBinding()).includeStatus.tvSubDesc
                            .setTimeTextType(orderDetail!!.getCountDownTextType())
                        (getBinding()).includeStatus.tvSubDesc.setTime(time)
                        // The condition above guarantees the marker, so the split yields at least
                        // two parts. For example, "A<h>B" gives start text "A " and end text " B",
                        // and "A<h>" gives an end text of " ", because Kotlin's split keeps the
                        // trailing empty part.
                        val subDesc = orderDetail!!.getSubDesc()
                        // 以 <h> 分隔倒计时前后的文字
                        val ss = subDesc.split("<h>").toTypedArray()
                        (getBinding()).includeStatus.tvSubDesc.setStartText(ss[0] + " ")
                        (getBinding()).includeStatus.tvSubDesc.setEndText(" " + ss[1])
                        // The helper and the ticker are created on first use and reused after
                        // that, so every bound countdown advances on the same ticks.
                        if (manager == null) {
                            manager = CountdownHelper()
                        }
                        manager!!.bind((getBinding()).includeStatus.tvSubDesc)
                        if (mRxTimerUtil == null) {
                            mRxTimerUtil = CountdownTimer()
                        }
                        if (mRxTimerUtil != null) {
                            mRxTimerUtil!!.interval(1000L, object : CountdownCallback {
                                override fun onTick(time: Long) {
                                    if (manager != null){
                                        manager!!.tick()
                                    }
                                }
                            })
                        }
                        (getBinding()).includeStatus.tvSubDesc.setOnEndListener(object : CountdownTextView.OnEndListener() { override fun onEnd(): Boolean {
                            (getBinding()).tvTime.setOnEndListener(null)
                            if (mRxTimerUtil != null) mRxTimerUtil!!.cancel()
                            mRxTimerUtil = null
                            // At the end of the countdown the ticker is stopped and dropped. If
                            // the fragment has no activity any more, AppManager finishes the
                            // current activity. refParData runs in either case, and false is
                            // returned to CountdownTextView.
                            if (getActivity() == null) {
                                AppManager.getInstance().finishCurrentActivity()
                            }
                            refParData()
                            return false
                        } })
                    }
                }
                5 -> {
                    val sendTimeText = StringUtils.format(
                        getActivity(),
                        R.string.buy_order_info_pay_time, DateUtil.formatDate(orderDetail!!.getCreate())
                    )
                    (getBinding()).includeOrderInfo.tvOrderTime.text = sendTimeText
                    payStatusSet()
                }
                23 -> {
                    val payTimeText = StringUtils.format(
                        getActivity(),
                        R.string.buy_order_info_pay_time, DateUtil.formatDate(orderDetail!!.getPayTime())
                    )
                    (getBinding()).includeOrderInfo.tvOrderTime.text = payTimeText
                }
                100 -> {
                    setAdapterStatus()
                    val sureTimeText = StringUtils.format(
                        getActivity(),
                        R.string.buy_order_info_sure_time,
                        DateUtil.formatDate(orderDetail!!.getReceiptTime())
                    )
                    (getBinding()).includeOrderInfo.tvOrderTime.text = sureTimeText
                }
                11, 12 -> {
                    val orderTimeText = StringUtils.format(
                        getActivity(),
                        R.string.buy_order_info_order_time, DateUtil.formatDate(orderDetail!!.getCreate())
                    )
                    (getBinding()).includeOrderInfo.tvOrderTime.text = orderTimeText
                }
            }
        }
    }

    /**
     * Puts the adapter into detail mode and passes it the order's finish countdown and status.
     */
    private fun setAdapterStatus() {
        if (orderDetail != null) {
            productAdapter?.setShowDetail(true)
            productAdapter?.setFinishDownTime(orderDetail!!.getFinishDownTime())
            productAdapter?.setOrderStatus(orderDetail!!.getStatus())
        }
    }

    @SuppressLint("SetTextI18n")
    private fun payStatusSet() {
        // Shared by statuses 1 and 5, with the same countdown setup as the status 3 block in
        // initPlayInfo. Without a runnable countdown, tvSubDesc shows the plain text only when it
        // is non-empty and has no <h> marker: "abc" shows, while "a<h>b" stays hidden.
        if (orderDetail != null) {
            if (orderDetail!!.getCountDownTime() > 0 && !TextUtils.isEmpty(
                    orderDetail!!.getSubDesc()
                ) && orderDetail!!.getSubDesc().contains("<h>")
            ) {
                (getBinding()).includeStatus.tvSubDesc.visibility = View.VISIBLE
                (getBinding()).includeStatus.tvSubDesc.text = "订单已完结，如有疑问请联系客服"
                val time = CountdownTime()
                time.setTime(orderDetail!!.getCountDownTime())
                (getBinding()).includeStatus.tvSubDesc.setUseCommonCountdownText(false)
                (getBinding()).includeStatus.tvSubDesc
                    .setTimeTextType(orderDetail!!.getCountDownTextType())
                (getBinding()).includeStatus.tvSubDesc.setTime(time)
                val subDesc = orderDetail!!.getSubDesc()
                val ss = subDesc.split("<h>").toTypedArray()
                (getBinding()).includeStatus.tvSubDesc.setStartText(ss[0] + " ")
                (getBinding()).includeStatus.tvSubDesc.setEndText(" " + ss[1])
                if (manager == null) {
                    manager = CountdownHelper()
                }
                manager!!.bind((getBinding()).includeStatus.tvSubDesc)
                if (mRxTimerUtil == null) {
                    mRxTimerUtil = CountdownTimer()
                }
                if (mRxTimerUtil != null) {
                    mRxTimerUtil!!.interval(1000L, object : CountdownCallback {
                        override fun onTick(time: Long) {
                            if (manager != null){
                                manager!!.tick()
                            }
                        }
                    })
                }
                (getBinding()).includeStatus.tvSubDesc.setOnEndListener(object : CountdownTextView.OnEndListener() { override fun onEnd(): Boolean {
                    (getBinding()).tvTime.setOnEndListener(null)
                    if (mRxTimerUtil != null) mRxTimerUtil!!.cancel()
                    mRxTimerUtil = null
                    if (getActivity() == null) {
                        AppManager.getInstance().finishCurrentActivity()
                    }
                    refParData()
                    return false
                } })
            } else {
                (getBinding()).includeStatus.tvSubDesc.visibility =
                    if (TextUtils.isEmpty(orderDetail!!.getSubDesc())) View.GONE else if (orderDetail!!.getSubDesc()
                            .contains("<h>")
                    ) View.GONE else View.VISIBLE
                (getBinding()).includeStatus.tvSubDesc.text = orderDetail!!.getSubDesc()
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun initPlayButton() {
        // Collects the buttons this order allows. The evaluation button is added first, then
        // refund, then the status-specific buttons. The layout manager below reverses the
        // horizontal order, so the first button added sits at the end edge.
        val lstButton: MutableList<ButtonItemData> = ArrayList()
        if (orderDetail != null
            && orderDetail!!.getOrderEvaluationButton() != 0
        ) {
            // A value of 1 shows the rate label, and any other non-zero value shows the
            // view-evaluation label. The same value is sent as the type parameter.
            val commentType = orderDetail!!.getOrderEvaluationButton() == 1
            val commentBtnTxt = if (commentType) "评价" else "查看评价"
            lstButton.add(ButtonItemData(commentBtnTxt, OnButtonCliclLinsener {
                // Checks the order again at tap time and skips when the id is 0.
                if (orderDetail != null && orderDetail!!.getId() != 0L) {
                    val mParam = HashMap<String, Any?>()
                    mParam["orderId"] = orderDetail!!.getId()
                    mParam["type"] = orderDetail!!.getOrderEvaluationButton()
                    // Builds the evaluation page address from the JS bundle base, the page script
                    // name and the orderId and type parameters, then opens it.
                    val ccc: String = RequestUrlUtils.getInstance().getUrl(getActivity(),
                        RequestUrlUtils.INFO_PAGE_MAIN_JSBUNDLE, "orderAppraisePage.js",
                        mParam
                    )
                    NavigationUtil.openUrl(getActivity(), ccc, "")
                }
            }))
        }
        if (orderDetail != null) {
            // Refund does not depend on status; it is offered whenever the order reports that a
            // refund can be applied for.
            if (orderDetail!!.isCanApplyRefund()) {
                //申请退款
                lstButton.add(ButtonItemData("申请退款",OnButtonCliclLinsener {
                    open_apply_refund_dialog()
                }))
            }
            when (orderDetail!!.getStatus()) {
                0 -> {
                    // At status 0 the header button becomes the cancel entry, which onClick routes
                    // to the confirmation dialog.
                    if (orderDetail!!.isCanCancel()) {
                        tv_header_right?.text = "取消订单"
                        tv_header_right?.visibility = View.VISIBLE
                        tv_header_right?.setOnClickListener(this)
                    } else {
                        tv_header_right?.visibility = View.GONE
                    }
                    // When payment is allowed the pay bar shows, and the countdown view depends on
                    // the pay model. Model 0 uses cvDfTime in the simple layout and wires
                    // llBtHandler to onClick; any other model uses tvTime.
                    if (orderDetail!!.isCanPay()) {
                        (getBinding()).llBtPayLayout.visibility = View.VISIBLE
                        val countdownTextView: CountdownTextView
                        if (orderDetail!!.getPayModel() == 0) {
                            (getBinding()).llDfInfoLayout.visibility = View.VISIBLE
                            (getBinding()).payAmount.text =
                                "¥" + PriceFormatter.formatPrice(orderDetail!!.getPayAmount())
                            (getBinding()).llBtHandler.setOnClickListener(this)
                            countdownTextView = (getBinding()).cvDfTime
                        } else {
                            (getBinding()).llBtAllPayInfo.visibility = View.VISIBLE
                            countdownTextView = (getBinding()).tvTime
                        }
                        // The countdown starts only for a positive time. Its end listener stops
                        // the ticker and reloads, like the sub-description countdowns.
                        if (orderDetail!!.getTime() > 0) {
                            if (manager == null) {
                                manager = CountdownHelper()
                            }
                            countdownTextView.setOnEndListener(object : CountdownTextView.OnEndListener() { override fun onEnd(): Boolean {
                                (getBinding()).tvTime.setOnEndListener(null)
                                if (mRxTimerUtil != null) mRxTimerUtil!!.cancel()
                                mRxTimerUtil = null
                                if (getActivity() == null) {
                                    AppManager.getInstance().finishCurrentActivity()
                                }
                                refParData()
                                return false
                            } })
                            // Model 0 uses the common countdown wording. Other models show
                            // llPayDesc and switch the view to text type 6.
                            if (orderDetail!!.getPayModel() == 0) {
                                countdownTextView.setUseCommonCountdownText(true)
                            } else {
                                (getBinding()).llPayDesc.visibility = View.VISIBLE
                                countdownTextView.setUseCommonCountdownText(false)
                                countdownTextView.setTimeTextType(6)
                            }
                            // The countdown is seeded with the order's time and the current
                            // wall-clock milliseconds. toPlay later reads the remaining time back
                            // from this view.
                            countdownTextView.setTime(CountdownTime(orderDetail!!.getTime(), System.currentTimeMillis()))
                            manager!!.bind(countdownTextView)
                            if (mRxTimerUtil == null) {
                                mRxTimerUtil = CountdownTimer()
                            }
                            if (mRxTimerUtil != null) {
                                mRxTimerUtil!!.interval(1000L, object : CountdownCallback {
                                    override fun onTick(time: Long) {
                                        if (manager != null){
                                            manager!!.tick()
                                        }
                                    }
                                })
                            }
                            (getBinding()).tvPayDesc.text = "继续支付"
                            (getBinding()).btPayBt.setOnClickListener(this)
                        } else {
                            // With no time left, models other than 0 hide the pay description.
                            if (orderDetail!!.getPayModel() != 0) {
                                (getBinding()).llPayDesc.visibility = View.GONE
                            }
                        }
                    } else {
                        (getBinding()).llBtPayLayout.visibility = View.GONE
                    }
                }
                1, 5 -> {
                    // Statuses 1 and 5 offer urge-delivery only for C2C orders that allow it, and
                    // the click checks canUrgeDeliver again on the current order.
                    if (orderDetail!!.isC2COrder() && orderDetail!!.canUrgeDeliver()) {
                        lstButton.add(ButtonItemData("催促发货", OnButtonCliclLinsener {
                            if (orderDetail != null && orderDetail!!.canUrgeDeliver()) {
                                urgeDeliver(orderDetail!!.getId())
                            }
                        }))
                    }
                }
                2 -> {
                    // Receipt confirmation is offered unless getIsReject() returns 1, and
                    // logistics unless the sell way is 13.
                    if (orderDetail!!.getIsReject() != 1) {
                        lstButton.add(ButtonItemData("确认收货",OnButtonCliclLinsener {
                            // The dialog's right button reaches confirm_receiver_goods through
                            // PayConfirmCallback.
                            val mRewardPointPermissionDialog = DialogBuilder.create().setTitle("确认收货？")
                                .setRightMsg("确定").setLeftMsg("取消")
                                .setCallback(PayConfirmCallback(this@BuyOderInfoFragment))
                            mRewardPointPermissionDialog.build(requireActivity()).show()
                        }, 1))
                    }
                    if (orderDetail!!.getOrderSellWay() != 13){
                        lstButton.add(ButtonItemData("查看物流",OnButtonCliclLinsener {
                            toViewLogistics()
                        }))
                    }
                }
                3 -> {
                    if (orderDetail!!.getOrderSellWay() != 13){
                        lstButton.add(ButtonItemData("查看物流",OnButtonCliclLinsener {
                            toViewLogistics()
                        }))
                    }
                    // Resale is offered when canSubPurchase is true, and the click first asks the
                    // server through checkSubpurchase; status 100 repeats this.
                    if (orderDetail!!.canSubPurchase()){
                        lstButton.add(ButtonItemData("一键转卖",OnButtonCliclLinsener {
                            checkSubpurchase()
                        }))
                    }
                }
                // Statuses 23, 100, 11 and 12 offer deletion, which also goes through a
                // confirmation dialog.
                23 -> {
                    lstButton.add(ButtonItemData("删除订单",OnButtonCliclLinsener {
                        deleteOder()
                    }))
                }
                100 -> {
                    lstButton.add(ButtonItemData("删除订单",OnButtonCliclLinsener {
                        deleteOder()
                    }))
                    if (orderDetail!!.getOrderSellWay() != 13){
                        lstButton.add(ButtonItemData("查看物流",OnButtonCliclLinsener {
                            toViewLogistics()
                        }))
                    }
                    if (orderDetail!!.canSubPurchase()){
                        lstButton.add(ButtonItemData("一键转卖",OnButtonCliclLinsener {
                            checkSubpurchase()
                        }))
                    }
                }
                11, 12 -> {
                    lstButton.add(ButtonItemData("删除订单",OnButtonCliclLinsener {
                        deleteOder()
                    }))
                }
            }
            // The pay bar container is shown whenever at least one button exists, even if the
            // status block above hid it.
            if (lstButton.size>0) {
                (getBinding()).llBtPayLayout.visibility = View.VISIBLE
                // Each call builds a new adapter, which replaces any previous one.
                val mStatusAdapter=        ButtonListAdapter(lstButton)
                (getBinding()).buyOrderDetailBtLayout.adapter = mStatusAdapter
                (getBinding()).buyOrderDetailBtLayout.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, true)
            }
        }
    }

    /**
     * Opens the shared logistics screen with the order id and a fixed type of 2.
     */
    private fun toViewLogistics() {
        if (orderDetail != null) {
            val bundle = Bundle()
            bundle.putLong("id", orderDetail!!.getId())
            bundle.putInt("type", 2)
            gotoActivityWithBundle(CommonLogisticsInfoActivity::class.java, bundle)
        }
    }

    /**
     * Resale request for one product, guarded by isSubPurchasing and by a null product.
     * orderDetail must be non-null or the !! throws, and the error toast needs an attached
     * activity.
     */
    private fun orderSubPurchase(product: BuyProductBean?) {
        if (isSubPurchasing) return
        if (product == null) return
        isSubPurchasing = true
        showProgressDialog()
        OrderApi.getInstance().subPurchase(product.id, orderDetail!!.getId(), "", 0,
            object :
                HttpCallback<ResultObject?>(this) {
                override fun error(err: ErrorBean) {
                    isSubPurchasing = false
                    dismissProgressDialog()
                    ToastUtil.showWithDuration(getActivity()!!.application, err.msg, Toast.LENGTH_SHORT)
                }

                override fun success(`object`: ResultObject?) {
                    isSubPurchasing = false
                    dismissProgressDialog()
                    // A success response must carry a SubPurchaseResultBean in data. Its image url
                    // and price are forwarded to the resale application screen together with the
                    // product and order ids.
                    val bean = `object`!!.data as SubPurchaseResultBean
                    val bundle = Bundle()
                    bundle.putLong("productId", product.id)
                    bundle.putLong("orderId", orderDetail!!.getId())
                    bundle.putString("url", bean.img)
                    bundle.putString("wellPrice", bean.wellPrice)
                    gotoActivityWithBundle(
                        ProductReSellApplyActivity::class.java,
                        bundle
                    )
                }
            })
    }

    /**
     * Full reload through the host activity; it does nothing when the fragment has no host
     * reference.
     */
    private fun refParData() {
        if (mBuyOrderDetailActivity != null) {
            mBuyOrderDetailActivity!!.loadData(true)
        }
    }

    /**
     * 申请退款
     */
    private fun apply_refund() {
        // An error reloads the order at once. A success delays the reload through refDelayParData
        // but posts OrderChangedEvent immediately.
        if (orderDetail == null) return
        if (isApplying) return
        isApplying = true
        showProgressDialog()
        OrderApi.getInstance().applyRefund(orderDetail!!.getId(), object :
            HttpCallback<ResultObject?>(this) {
            override fun error(err: ErrorBean) {
                isApplying = false
                dismissProgressDialog()
                ToastUtil.show(err.msg)
                refParData()
            }

            override fun success(`object`: ResultObject?) {
                isApplying = false
                dismissProgressDialog()
                refDelayParData()
                EventBus.getDefault().post(OrderChangedEvent())
            }
        })
    }

    // 延迟两秒后回到主线程刷新订单
    private fun refDelayParData() {
        // GlobalScope is not tied to the fragment, so the delayed reload still runs after the
        // fragment is gone; refParData only touches the stored host reference.
        GlobalScope.launch(Dispatchers.IO){
            delay(2000)
            launch(Dispatchers.Main) {
                refParData()
            }
        }
    }

    /**
     * 取消，关闭订单
     */
    private fun cancelOrder() {
        // On success the host reloads first, then OrderChangedEvent and CartRefreshEvent are
        // posted, and only then is the progress dialog dismissed.
        if (orderDetail == null) return
        showProgressDialog()
        OrderApi.getInstance().cancelOrder(orderDetail!!.getId(), object :
            HttpCallback<ResultObject?>(this@BuyOderInfoFragment) {
            override fun error(err: ErrorBean) {
                ToastUtil.show(err.msg)
                dismissProgressDialog()
            }

            override fun success(`object`: ResultObject?) {
                ToastUtil.show("订单已取消")
                if (mBuyOrderDetailActivity != null) {
                    mBuyOrderDetailActivity!!.loadData(true)
                }
                EventBus.getDefault().post(OrderChangedEvent())
                EventBus.getDefault().post(CartRefreshEvent())
                dismissProgressDialog()
            }
        })
    }

    /**
     * Only the right button proceeds, through OpenCancelRemindCallback. The host must be an
     * AppCompatActivity, or the cast throws.
     */
    private fun openCancelRemind() {
        val mRewardPointPermissionDialog = DialogBuilder.create()
            .setContentMsg("确定取消该订单？")
            .setRightMsg("确定")
            .setLeftMsg("在想想")
            .setCallback(OpenCancelRemindCallback(this@BuyOderInfoFragment))
        mRewardPointPermissionDialog.build(requireActivity() as AppCompatActivity).show()
    }

    /**
     * Like the other dialog callbacks below, it holds the fragment and maps the right button to
     * one fragment action; the left button does nothing here.
     */
    private class OpenCancelRemindCallback(val mBuyOderInfoFragment: BuyOderInfoFragment) :
        ButtonClickCallback {

        override fun onRightClickCall(msg: String) {
            mBuyOderInfoFragment.cancelOrder()
        }

        override fun onLeftClickCall(msg: String) {}
    }

    /**
     * Right button of the refund dialog that open_apply_refund_dialog builds.
     */
    private class OpenCancelApplyDialogCallback(val mBuyOderInfoFragment: BuyOderInfoFragment) :
        ButtonClickCallback {

        override fun onRightClickCall(msg: String) {
            mBuyOderInfoFragment.apply_refund()
        }

        override fun onLeftClickCall(msg: String) {}
    }

    /**
     * 发起申诉
     */
    private class ApplyComplaintCallback(
        val mBuyOderInfoFragment: BuyOderInfoFragment,
        val product: BuyProductBean
    ) : ButtonClickCallback {

        /**
         * Reads the order through the fragment at click time, so the order must still be non-null
         * when the user confirms.
         */
        override fun onRightClickCall(msg: String) {
            val bundle = Bundle()
            bundle.putLong("orderId", mBuyOderInfoFragment.getOrderDetail()!!.getId())
            bundle.putSerializable("returnProduct", product)
            mBuyOderInfoFragment.gotoActivityWithBundle(
                BuyApplyForReturnActivity::class.java,
                bundle
            )
        }

        override fun onLeftClickCall(msg: String) {}
    }

    /**
     * 确认收货
     */

    internal fun confirm_receiver_goods() {
        // On success the screen is only marked stale instead of reloaded. The result page opens
        // with the order id, bargain and C2C flags passed as 1 or 0, and a final 1, and
        // OrderChangedEvent is posted; the reload then happens in onResume when the user returns.
        if (orderDetail == null) return
        if (isConfirming) return
        isConfirming = true
        showProgressDialog()
        OrderApi.getInstance().confirmReceive(orderDetail!!.getId(), object :
            HttpCallback<ResultObject?>(this) {
            override fun error(err: ErrorBean) {
                isConfirming = false
                dismissProgressDialog()
                ToastUtil.show(err.msg)
            }

            override fun success(`object`: ResultObject?) {
                isConfirming = false
                dismissProgressDialog()
                ToastUtil.showWithIcon(getActivity(), R.drawable.msg_success, "收货成功", Gravity.CENTER)
                isNeedRefresh = true
                NavigationUtil.openResultPage(
                    getContext(),
                    "lexiang://jspage?jsbundle=app/result/DealSuccessResultPage.js",
                    orderDetail!!.getId().toString(),
                    if (orderDetail!!.isBargainPriceOrder()) 1 else 0,
                    if (orderDetail!!.isC2COrder()) 1 else 0, 1
                )
                EventBus.getDefault().post(OrderChangedEvent())
            }
        })
    }

    /**
     * 确认收货
     */
    private class PayConfirmCallback(val mBuyOderInfoFragment: BuyOderInfoFragment) : ButtonClickCallback {

        override fun onRightClickCall(msg: String) {
            mBuyOderInfoFragment.confirm_receiver_goods()
        }

        override fun onLeftClickCall(msg: String) {}
    }

    /**
     * 删除订单
     */
    private fun deleteOder() {
        // The right button reaches deleteOrder through OpenDeleteOderCallback, and the host must
        // be an AppCompatActivity for the cast.
        val mRewardPointPermissionDialog = DialogBuilder.create().setTitle("确定删除订单?")
            .setLeftMsg("在考虑一下")
            .setRightMsg("确定")
            .setCallback(OpenDeleteOderCallback(this@BuyOderInfoFragment))
        mRewardPointPermissionDialog.build(requireActivity() as AppCompatActivity).show()
    }

    private class OpenDeleteOderCallback(val mBuyOderInfoFragment: BuyOderInfoFragment) : ButtonClickCallback {

        override fun onRightClickCall(msg: String) {
            mBuyOderInfoFragment.deleteOrder()
        }

        override fun onLeftClickCall(msg: String) {}
    }

    /**
     * 删除订单
     */
    private fun deleteOrder() {
        // On success OrderChangedEvent is posted and then the host activity is finished through
        // AppManager.
        if (orderDetail == null) return
        if (isDeleting) return
        isDeleting = true
        showProgressDialog()
        OrderApi.getInstance().deleteOrder(orderDetail!!.getId(), object :
            HttpCallback<ResultObject?>(this) {
            override fun error(err: ErrorBean) {
                isDeleting = false
                dismissProgressDialog()
                ToastUtil.show(err.msg)
            }

            override fun success(`object`: ResultObject?) {
                isDeleting = false
                dismissProgressDialog()
                ToastUtil.show("删除成功")
                EventBus.getDefault().post(OrderChangedEvent())
                AppManager.getInstance().finishActivity(getActivity())
            }
        })
    }

    /**
     * 催发货
     */
    private fun urgeDeliver(orderId: Long) {
        // Success shows a single-button notice dialog and does not reload the order.
        showProgressDialog()
        OrderApi.getInstance().urgeDeliver(orderId, object :
            HttpCallback<ResultObject?>(this) {
            override fun error(err: ErrorBean) {
                dismissProgressDialog()
                ToastUtil.show(err.msg)
            }

            override fun success(`object`: ResultObject?) {
                dismissProgressDialog()
                val mRewardPointPermissionDialog = DialogBuilder.create()
                    .setContentMsg("已向卖家发送发货提醒，同时乐享也会定时帮你提醒卖家哦")
                    .setRightMsg("好的")
                    .setAloneButton(true)
                mRewardPointPermissionDialog.build(requireActivity()).show()
            }
        })
    }

    /**
     * 续款功能点击
     */
    fun toPlay() {
        // Continues payment; onClick calls it from the pay bar and the address views.
        if (orderDetail == null) {
            ToastUtil.show("支付信息为空，请稍后在点击")
            return
        }
        // A pay model 1 order whose last pay method is outside 0, 1, 2 and 9 cannot continue here.
        // Methods 11 and 12 each get their own toast, any other method gets a general one, and the
        // pay page is not opened. For example, model 1 with method 12 shows the second toast and
        // returns.
        if (orderDetail!!.getPayModel() == 1 && orderDetail!!.getLastPayMethod() != 0 && orderDetail!!.getLastPayMethod() != 1 && orderDetail!!.getLastPayMethod() != 2 && orderDetail!!.getLastPayMethod() != 9
        ) {
            if (orderDetail!!.getLastPayMethod() == 11) {
                ToastUtil.show("请切换支付宝小程序支付")
            } else if (orderDetail!!.getLastPayMethod() == 12) {
                ToastUtil.show("请切换微信小程序支付")
            } else {
                ToastUtil.show("请切换乐享小程序支付")
            }
            return
        }
        // The order sn fills two PlayInfo fields. The remaining time is read from the countdown
        // running for the order's pay model: cvDfTime for pay model 0, tvTime otherwise.
        val info = PlayInfo(
            orderDetail!!.getPayAmount(),
            orderDetail!!.getId(),
            orderDetail!!.getSn(),
            ListUtils.getSize(getOrderDetail()!!.getItem()),
            PayOrderType.PAY_ORDER_TYPE_NEW.type,
            orderDetail!!.getSn(),
            if (orderDetail!!.getPayModel() == 0) (getBinding()).cvDfTime.getTime() else (getBinding()).tvTime.getTime(),
            false,
            true
        )
        // Opens the pay page with the zero and empty extras shown and a PlayCallback whose methods
        // have empty bodies, so pay results do not update this screen through this listener.
        PlayManager.openPayPage(
            requireActivity() as AppCompatActivity, info, 0, 0, 0, "",
            PlayCallback()
        )
    }

    private class PlayCallback : PlayStatusListener {
        override fun onPayStart() {}
        override fun onPaySuccess() {}
        override fun onPayFail() {}
        override fun onGiveUp() {}
        override fun onCountdownEnd() {}
        override fun onDismiss() {}
    }

    companion object {
        /**
         * The order and the host must be set here, before attach, because initView reads both and
         * nothing in this class sets them later.
         */
        fun newInstance(
            orderDetail: BuyOrderDetailBean?,
            mBuyOrderDetailActivity: BuyOrderDetailActivity?
        ): BuyOderInfoFragment {
            val fragment = BuyOderInfoFragment()
            fragment.setOrderDetail(orderDetail)
            fragment.mBuyOrderDetailActivity=mBuyOrderDetailActivity
            return fragment
        }
    }

    /**
     * 检测能否一键转卖
     * */
    private fun checkSubpurchase(){
        // Server check for resale, guarded by checking and by a null order. A user id of 0 is sent
        // when no user is stored. Only a successful check opens the one-key sell screen and
        // records the click event; an error shows the server message.
        if (checking) return

        if (orderDetail == null) return

        showProgressDialog()
        checking = true
        OrderCheckApi.getInstance()
            .checkSubPurchase(
                AppConfig.user?.id ?: 0L,
                orderDetail!!.getId(),
                object : HttpCallback<ResultObject?>(this@BuyOderInfoFragment) {
                    override fun error(err: ErrorBean) {
                        dismissProgressDialog()
                        checking = false
                        ToastUtil.show(err.msg)
                    }

                    override fun success(`object`: ResultObject?) {
                        dismissProgressDialog()
                        checking = false
                        val bundle = Bundle()
                        bundle.putLong("orderId", orderDetail!!.getId())
                        gotoActivityWithBundle(OneKeySellActivity::class.java, bundle)
                        EventTracker.trackOneKeySellClick(this@BuyOderInfoFragment)
                    }
                })
    }

    private fun open_apply_refund_dialog() {
        if (orderDetail == null) return

        // Hint precedence: a non-empty server description wins, then the C2C text, then the
        // default. For example, a C2C order with an empty description shows the C2C hint.
        var applyRefundHint = "商品打包出库中，可能会出现申请失败的情况"
        if (orderDetail!!.isC2COrder) {
            applyRefundHint = "如卖家发货，可能会出现申请失败的情况"
        }
        if (!TextUtils.isEmpty(orderDetail!!.getApplyRefundDesc())) applyRefundHint = orderDetail!!.getApplyRefundDesc()
        val mRewardPointPermissionDialog =
            DialogBuilder.create().setContentMsg(applyRefundHint).setLeftMsg("再想想")
                .setTitle("确定申请退款吗?").setRightMsg("退款")
                .setCallback(OpenCancelApplyDialogCallback(this@BuyOderInfoFragment))
        mRewardPointPermissionDialog.build(requireActivity() as AppCompatActivity).show()
    }

}
