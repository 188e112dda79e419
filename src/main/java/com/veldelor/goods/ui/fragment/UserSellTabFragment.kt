/*
 * Shows the seller side of a user's profile tab: badge counts per order state, a seller-grade
 * panel and a list of pending sell items, and sends taps to the matching order list, sell flow or
 * grade page. The host feeds it through three entry points: newInstance stores an order-count bean
 * that initView applies once views exist, refreshStatus updates the badges later, and setData
 * stores the level bean and renders the grade panel and pending list. The stored level bean and
 * the pending-data flag are shared by setData, onClick and the tracking helper, so the grade link
 * and the pending-order event only act after setData has run.
 */
package com.veldelor.goods.ui.fragment

import databinding.UserSellTabBinding
import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.veldelor.goods.R
import com.veldelor.goods.app.EventTracker
import com.veldelor.goods.app.base.AdaptationVbBaseFragment
import com.veldelor.goods.base.bean.ErrorMessage
import com.veldelor.goods.bean.ShellInfo
import com.veldelor.goods.bean.UserBuyStatusBean
import com.veldelor.goods.bean.UserLevelBean
import com.veldelor.goods.mvvm.viewmodel.VipViewModel
import com.veldelor.goods.ui.activity.PackOffSellOutOrderActivity
import com.veldelor.goods.ui.activity.SellSelectCategoryActivity
import com.veldelor.goods.ui.activity.SellWaitHandlerListActivity
import com.veldelor.goods.ui.fragment.mine.GradeIconHelper
import com.veldelor.goods.ui.router.Router
import com.veldelor.goods.util.DensityUtils
import com.veldelor.goods.util.ListUtils
import com.veldelor.goods.weex.utils.GoToWeexPagerManager
import androidx.viewbinding.ViewBinding
import toast.ToastUtil

class UserSellTabFragment : AdaptationVbBaseFragment<VipViewModel, UserSellTabBinding>(), View.OnClickListener {

    companion object {
        @JvmStatic
        fun newInstance(userStatisticsBean: UserBuyStatusBean?): UserSellTabFragment {
            // The bean is kept in a plain field rather than fragment arguments, so it is only
            // applied when initView runs on this same instance.
            val fragment = UserSellTabFragment()
            fragment.userStatisticsBean = userStatisticsBean
            return fragment
        }
    }

    private var userStatisticsBean: UserBuyStatusBean? = null

    private var userLevel: UserLevelBean? = null

    /**
     * Lets setData fire the pending-order event on its first call only; later visits are tracked
     * through onHiddenChanged.
     */
    private var isFirstSetData = true
    /**
     * Read by trackUserSellNeedHandlerOrder, so the event is only sent while the pending list is
     * actually shown.
     */
    private var hasSellNeedHandleData = false
    private var isNeedRefresh = false

    override fun getVbBindingView(): ViewBinding {
        return UserSellTabBinding.inflate(layoutInflater)
    }

    override fun startObserve() {
        super.startObserve()
        mViewModel.getShellInfoData().observe(this) { info: ShellInfo? -> }
        mViewModel.getErrorMessageLiveData().observe(this) { message: ErrorMessage -> ToastUtil.show(message.msg) }
    }

    override fun initView() {
        binding.tvSend.setPadding(5)
        binding.tvSend.setOnClickListener(this)
        binding.tvUpShelf.setPadding(5)
        binding.tvUpShelf.setOnClickListener(this)
        binding.tvOnSale.setPadding(5)
        binding.tvOnSale.setOnClickListener(this)
        binding.tvSold.setPadding(5)
        binding.tvSold.setOnClickListener(this)
        binding.tvPutOff.setPadding(5)
        binding.tvPutOff.setOnClickListener(this)
        binding.btnSell.background = DensityUtils.createShapeDrawable(
            context,
            0,
            14f,
            1f,
            -0x45639c
        )
        binding.btnSell.setOnClickListener(this)
        // A null state from the pending list is ignored; any non-null state opens the same
        // pending-list screen.
        binding.sellWaitHandleView.setOnItemViewClickListener { state ->
            if (state == null) {
                return@setOnItemViewClickListener
            }
            gotoActivity(SellWaitHandlerListActivity::class.java)
        }
        // Applies the counts passed to newInstance now that binding exists; a later refreshStatus
        // call overwrites them.
        userStatisticsBean?.let { refreshStatus(it) }
    }

    override fun onClick(v: View) {
        // A fresh bundle per click carries list_type; for example, tapping tvSold puts 3 and opens
        // the order list activity with it, while tvUpShelf puts 1.
        val bundle = Bundle()
        when (v.id) {
            R.id.tvSend -> {
                EventTracker.trackUserSellTabClick(this, "待寄出")
                GoToWeexPagerManager.gotoBeSent(requireContext(), 0)
            }
            R.id.tvOnSale -> {
                EventTracker.trackUserSellTabClick(this, "在售中")
                bundle.putInt("list_type", 2)
                gotoActivityWithBundle(PackOffSellOutOrderActivity::class.java, bundle)
            }
            R.id.tvSold -> {
                EventTracker.trackUserSellTabClick(this, "已售出")
                bundle.putInt("list_type", 3)
                gotoActivityWithBundle(PackOffSellOutOrderActivity::class.java, bundle)
            }
            R.id.tvPutOff -> {
                EventTracker.trackUserSellTabClick(this, "下架/退回")
                bundle.putInt("list_type", 4)
                gotoActivityWithBundle(PackOffSellOutOrderActivity::class.java, bundle)
            }
            R.id.tvUpShelf -> {
                EventTracker.trackUserSellTabClick(this, "待上架")
                bundle.putInt("list_type", 1)
                gotoActivityWithBundle(PackOffSellOutOrderActivity::class.java, bundle)
            }
            R.id.llIncomeDetail, R.id.btnSell -> {
                EventTracker.trackSellClick("我的-卖")
                gotoActivity(SellSelectCategoryActivity::class.java)
            }
            // Uses the grade stored by setData; before setData, or with an empty description URL,
            // the tap does nothing.
            R.id.llShareCode, R.id.llSellerLevel -> {
                var sellerGrade = userLevel?.sellerGrade
                if (TextUtils.isEmpty(sellerGrade?.vipDescriptionUrl)) {
                    return
                }
                Router.openUrl(activity, sellerGrade?.vipDescriptionUrl)
            }
        }
    }

    /**
     * Runs on both hide and show, but the helper only sends the event when the fragment is
     * visible.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        trackUserSellNeedHandlerOrder()
    }

    /**
     * Writes to binding, so the fragment's view must already exist; a null bean leaves the current
     * badges untouched.
     */
    fun refreshStatus(bean: UserBuyStatusBean?) {
        if (bean == null) {
            return
        }
        binding.tvSend.setBadgeNum(bean.waitSendNumV2)
        binding.tvUpShelf.setBadgeNum(bean.waitPutonNum)
        binding.tvOnSale.setBadgeNum(bean.onSaleNum)
        binding.tvPutOff.setBadgeNum(bean.putOffNum)
    }

    /**
     * Touches binding as well, so it must be called after the view is created. An empty or missing
     * pending list shows the empty-state layout and clears the flag; otherwise the list is filled
     * and the flag set.
     */
    fun setData(userLevel: UserLevelBean?) {
        this.userLevel = userLevel
        setUserLevel()
        val sellNeedHandleData = userLevel?.pending?.sell
        if (ListUtils.isEmpty(sellNeedHandleData)) {
            binding.llNoHandleData.visibility = View.VISIBLE
            binding.sellWaitHandleView.visibility = View.GONE
            hasSellNeedHandleData = false
        } else {
            binding.llNoHandleData.visibility = View.GONE
            binding.sellWaitHandleView.visibility = View.VISIBLE
            binding.sellWaitHandleView.setOrders(sellNeedHandleData, 1)
            hasSellNeedHandleData = true
        }
        if (isFirstSetData) {
            trackUserSellNeedHandlerOrder()
        }
        isFirstSetData = false
    }

    /**
     * Renders one of two layouts from the seller grade: a non-seller prompt for grade zero or
     * below, or the member card for a positive grade. With no seller grade the panel is left
     * unchanged and no click listener is set.
     */
    @SuppressLint("SetTextI18n")
    private fun setUserLevel() {
        val sellerGrade = userLevel?.sellerGrade ?: return
        binding.llSellerLevel.visibility = View.VISIBLE
        if (sellerGrade.userGrade <= 0) {
            //没成为卖家
            binding.llSellerVip.visibility = View.GONE
            binding.llNotSeller.visibility = View.VISIBLE
            // Only the exact value 1 enables the first-order discount text; any other value shows
            // the generic unlock text.
            if (1 == sellerGrade.isCanUseFirstBrokerageDiscount) {
                binding.tvFirstOrderTitle.text = "新人首单佣金特惠，仅收" + sellerGrade.firstOrderBrokerageRuleRatio + "%"
                binding.tvFirstOrderDesc.text = "完成首单寄卖即可解锁卖家会员权益，会员等级越高，佣金比例越低"
            } else {
                binding.tvFirstOrderTitle.text = "完成首单寄卖即可解锁卖家会员权益"
                binding.tvFirstOrderDesc.text = "会员等级越高，佣金比例越低"
            }
        } else {
            binding.llSellerVip.visibility = View.VISIBLE
            binding.llNotSeller.visibility = View.GONE
            // Grades 1 and 2 show an upgrade hint built as prefix, value and suffix. For example,
            // nextGrade 3 with growthUpgradeNeeded 500 shows the row with 500; nextGrade zero or
            // below hides it and shows vipTips instead.
            if (sellerGrade.userGrade < 3) {
                if (sellerGrade.nextGrade > 0) {
                    binding.tvVipTips.visibility = View.GONE
                    if (sellerGrade.growthUpgradeNeeded > 0) {
                        binding.llUpgradeNeeded.visibility = View.VISIBLE
                        binding.tvLevelValue.text = sellerGrade.growthUpgradeNeeded.toString()
                    } else {
                        binding.llUpgradeNeeded.visibility = View.GONE
                    }
                } else {
                    binding.llUpgradeNeeded.visibility = View.GONE
                    binding.tvVipTips.visibility = View.VISIBLE
                    binding.tvVipTips.text = sellerGrade.vipTips
                }
                binding.tvLevelPrefix.text = "再收入"
                binding.tvLevelSuffix.text = "元可升级"
            } else {
                binding.tvLevelPrefix.text = "享"
                binding.tvLevelValue.text = sellerGrade.rightCount.toString() + "大"
                binding.tvLevelSuffix.text = "专属特殊福利"
            }
            binding.ivLevelIcon.setImageResource(GradeIconHelper.getGradeIcon(sellerGrade.userGrade))
            // Only grades 1 to 3 set a description; higher grades keep whatever color and text the
            // view already had.
            when (sellerGrade.userGrade) {
                1 -> {
                    binding.tvLevelDesc.setTextColor(resources.getColor(R.color.c_grade_one))
                    binding.tvLevelDesc.text =
                        "当前佣金" + sellerGrade.brokerageRuleRatio + "%，升级铂金卖家既可解锁" + sellerGrade.nextVipBrokerageRuleRatio + "%佣金特权福利"
                }
                2 -> {
                    binding.tvLevelDesc.setTextColor(resources.getColor(R.color.c_B88968))
                    binding.tvLevelDesc.text =
                        "当前佣金" + sellerGrade.brokerageRuleRatio + "%，升级钻石卖家即可解锁" + sellerGrade.nextVipBrokerageRuleRatio + "%佣金特权福利"
                }
                3 -> {
                    binding.tvLevelDesc.setTextColor(resources.getColor(R.color.c_B88968))
                    binding.tvLevelDesc.text =
                        "已解锁最低寄卖佣金" + sellerGrade.brokerageRuleRatio + "%，可享" + sellerGrade.rightCount + "大专属特权福利"
                }
            }
        }
        // Registered here rather than in initView, so the grade panel only becomes clickable once
        // a seller grade has been rendered.
        binding.llSellerLevel.setOnClickListener(this)
    }


    fun setNeedRefresh() {
        isNeedRefresh = true
    }

    private fun trackUserSellNeedHandlerOrder() {
        // Both conditions are needed: hidden tabs and tabs with no pending items send nothing.
        if (!isHidden && hasSellNeedHandleData) {
            EventTracker.trackSellNeedHandleOrder(this)
        }
    }

    override fun providerVMClass(): Class<VipViewModel> {
        return VipViewModel::class.java
    }


    override fun getPageTitle(): String {
        return "我的-卖"
    }

    override fun getPagerDescribe(): String {
        return ""
    }

    override fun initData() {

    }

    override fun onReloadData() {

    }

    override fun isShowTitle(): Boolean {
        return false
    }
}
