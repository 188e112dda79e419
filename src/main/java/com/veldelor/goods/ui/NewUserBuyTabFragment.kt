/*
 * Buyer tab showing order-status badges, the member-level card and pending orders, and routing
 * each tap to an order or VIP screen. Data arrives along two paths: the status bean given to
 * newInstance is applied once in initView, while the host later pushes updates through
 * refreshStatus and setData. Both of those write straight to the binding, so they need the view to
 * exist. setData also keeps the level data that onClick later reads for the VIP link.
 */
package com.veldelor.goods.ui

import databinding.NewUserBuyTabBinding
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.viewbinding.ViewBinding
import com.veldelor.goods.R
import com.veldelor.goods.app.EventTracker
import com.veldelor.goods.app.base.AdaptationVbBaseFragment
import com.veldelor.goods.base.http.BaseViewModel
import com.veldelor.goods.bean.UserBuyStatusBean
import com.veldelor.goods.bean.UserLevelBean
import com.veldelor.goods.ui.activity.BuyOrderActivity
import com.veldelor.goods.ui.activity.BuyOrderDetailActivity
import com.veldelor.goods.ui.activity.BuyReturnOrderListActivity
import com.veldelor.goods.ui.activity.onekeysell.OneKeySellActivity
import com.veldelor.goods.ui.router.Router
import com.veldelor.goods.util.ClickUtils
import com.veldelor.goods.util.DensityUtils
import com.veldelor.goods.util.ListUtils

class NewUserBuyTabFragment : AdaptationVbBaseFragment<BaseViewModel, NewUserBuyTabBinding>(),
    View.OnClickListener {
    companion object {
        @JvmStatic
        fun newInstance(bean: UserBuyStatusBean?): NewUserBuyTabFragment {
            val fragment = NewUserBuyTabFragment()
            fragment.userStatisticsBean = bean
            return fragment
        }
    }

    /**
     * Status counts handed over at creation, read once when the view is set up.
     */
    private var userStatisticsBean: UserBuyStatusBean? = null
    /**
     * Level data from the latest setData call; until then it is null, so the VIP entries do
     * nothing.
     */
    private var userLevel: UserLevelBean? = null

    override fun getVbBindingView(): ViewBinding {
        return NewUserBuyTabBinding.inflate(layoutInflater)
    }

    override fun isShowTitle(): Boolean {
        return false
    }

    override fun initView() {
        // Each order entry gets the same padding and this fragment as listener; onClick tells the
        // entries apart by view id.
        binding.layOrderNone.setPadding(5)
        binding.layOrderNone.setOnClickListener(this)
        binding.layOrderPay.setPadding(5)
        binding.layOrderPay.setOnClickListener(this)
        binding.layOrderDeliver.setPadding(5)
        binding.layOrderDeliver.setOnClickListener(this)
        binding.layOrderConfirm.setPadding(5)
        binding.layOrderConfirm.setOnClickListener(this)
        binding.layOrderReturn.setPadding(5)
        binding.layOrderReturn.setOnClickListener(this)
        binding.tvRoundButton.setOnClickListener(this)
        binding.tvRoundButton.background = DensityUtils.createStrokeDrawable(
            context,
            0,
            14f,
            1f,
            -4547484
        )
        binding.layLevel.setOnClickListener(this)
        binding.layEntrance.setOnClickListener(this)
        binding.tvVipTips.setOnClickListener(this)
        // Tapping a pending order opens its detail screen keyed by the order id; a null item is
        // ignored.
        binding.pendingOrderView.setOnItemViewClickListener { order: UserLevelBean.HandleState? ->
            if (order == null) return@setOnItemViewClickListener
            val bundle = Bundle()
            bundle.putLong("orderId", order.id)
            gotoActivityWithBundle(BuyOrderDetailActivity::class.java, bundle)
        }
        // Applies the creation-time counts now that the binding exists.
        userStatisticsBean?.let { refreshStatus(it) }
    }

    override fun onClick(v: View) {
        // Drops the tap when ClickUtils.isFastClick(800) reports a rapid repeat, so one gesture
        // cannot open a screen twice.
        if (ClickUtils.isFastClick(800)) {
            return
        }
        val bundle: Bundle
        when (v.id) {
            // The four order entries open the same BuyOrderActivity and differ only by
            // DISPLAY_ITEM: none sends 1, confirm 2, pay 3 and deliver 4, so the number follows
            // the view id rather than the order of the branches.
            R.id.lay_order_none -> {
                EventTracker.trackClick(
                    this,
                    "待支付"
                )
                bundle = Bundle()
                bundle.putInt(
                    "DISPLAY_ITEM",
                    1
                )
                gotoActivityWithBundle(BuyOrderActivity::class.java, bundle)
            }

            R.id.lay_order_pay -> {
                EventTracker.trackClick(
                    this,
                    "待发货"
                )
                bundle = Bundle()
                bundle.putInt(
                    "DISPLAY_ITEM",
                    3
                )
                gotoActivityWithBundle(BuyOrderActivity::class.java, bundle)
            }

            R.id.lay_order_deliver -> {
                EventTracker.trackClick(
                    this,
                    "待签收"
                )
                bundle = Bundle()
                bundle.putInt(
                    "DISPLAY_ITEM",
                    4
                )
                gotoActivityWithBundle(BuyOrderActivity::class.java, bundle)
            }

            // Returns open their own list screen with no extras.
            R.id.lay_order_return -> {
                EventTracker.trackClick(
                    this,
                    "售后/申诉"
                )
                gotoActivity(BuyReturnOrderListActivity::class.java)
            }

            R.id.lay_order_confirm -> {
                EventTracker.trackClick(
                    this,
                    "已支付"
                )
                bundle = Bundle()
                bundle.putInt(
                    "DISPLAY_ITEM",
                    2
                )
                gotoActivityWithBundle(BuyOrderActivity::class.java, bundle)
            }

            // open the VIP description page
            R.id.lay_level, R.id.tv_vip_tips, R.id.lay_entrance -> {
                // Empty when setData has not run yet or the grade has no URL; the tap then does
                // nothing.
                val url = userLevel?.grade?.vipDescriptionUrl
                if (TextUtils.isEmpty(url)) {
                    return
                }
                Router.openUrl(activity, url)
            }

            R.id.tv_round_button -> {
                // Navigation starts first and the click is tracked afterwards.
                gotoActivity(OneKeySellActivity::class.java)
                EventTracker.trackOneKeySellClick(this)
            }

            else -> {}
        }
    }

    override fun initData() {
    }

    override fun onReloadData() {
    }

    /**
     * Only updates the five badges; a null bean keeps the previous counts.
     */
    fun refreshStatus(bean: UserBuyStatusBean?) {
        if (bean == null) {
            return
        }
        binding.layOrderNone.setBadgeNum(bean.noneNum)
        binding.layOrderConfirm.setBadgeNum(bean.confirmNum)
        binding.layOrderPay.setBadgeNum(bean.payNum)
        binding.layOrderDeliver.setBadgeNum(bean.deliverNum)
        binding.layOrderReturn.setBadgeNum(bean.returnNum)
    }

    /**
     * Stores the level for later VIP taps and redraws the card, then switches between the empty
     * placeholder and the pending list. A null or empty order list shows the placeholder.
     */
    fun setData(userLevel: UserLevelBean?) {
        this.userLevel = userLevel
        setUserLevel()
        val userPendingPayBeans = userLevel?.pending?.order
        if (ListUtils.isEmpty(userPendingPayBeans)) {
            binding.layEmptyOrder.visibility = View.VISIBLE
            binding.pendingOrderView.visibility = View.GONE
        } else {
            binding.layEmptyOrder.visibility = View.GONE
            binding.pendingOrderView.visibility = View.VISIBLE
            binding.pendingOrderView.setOrders(userPendingPayBeans, 0)
        }
    }


    /**
     * Description string supplied to the base fragment for this page.
     */
    override fun getPagerDescribe(): String {
        return "买家信息"
    }

    /**
     * Without a grade the card keeps its current state. A grade of zero or less shows the
     * non-member block; any positive grade shows the member block with its level, progress and
     * either the upgrade hint or the tips.
     */
    private fun setUserLevel() {
        val grade = userLevel?.grade ?: return
        binding.layLevel.visibility = View.VISIBLE
        if (grade.userGrade <= 0) {
            binding.layMember.visibility = View.GONE
            binding.layNonMember.visibility = View.VISIBLE

            // The next-level label is fixed at 1 for non-members.
            binding.tvNextLevel.text= "1"
            binding.tvNonMemberTips.text= grade.vipTips
        } else {
            binding.layMember.visibility = View.VISIBLE
            binding.layNonMember.visibility = View.GONE
            binding.levelView.setLevel(grade!!.userGrade)

            // With a positive nextGrade the tips hide and the upgrade row shows only for positive
            // growth, e.g. 120 shows "120" while 0 hides the row; otherwise the tips text replaces
            // it.
            if (grade.nextGrade > 0) {
                binding.tvVipTips.visibility = View.GONE
                if (grade.growthUpgradeNeeded > 0) {
                    binding.layUpgrade.visibility = View.VISIBLE
                    binding.tvGrowthNeeded.text = grade.growthUpgradeNeeded.toString()
                } else {
                    binding.layUpgrade.visibility = View.GONE
                }
            } else {
                binding.layUpgrade.visibility = View.GONE
                binding.tvVipTips.visibility = View.VISIBLE
                binding.tvVipTips.text = grade.vipTips
            }
            // Deferred with post, so setProgress runs after the view's pending layout rather than
            // inside this call.
            binding.levelProgress.post { binding.levelProgress.setProgress(grade.levelPercent) }
        }
    }
}
