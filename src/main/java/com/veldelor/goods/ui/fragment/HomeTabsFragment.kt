/*
 * Runs the home screen's bottom tab bar as a one-row grid RecyclerView whose tabs come from
 * tabList, built once in initView. Taps reach onTabSelectCall, which checks privacy consent, login
 * for the cart and the scan shortcut, and detects a double tap on Buy. Accepted selections go to
 * the TabSelectListener. Badge numbers come from HomeViewModel LiveData: unread messages on the Me
 * tab on resume and on each tap, and the seller count at start, on login and on return to
 * foreground. The background image and navigation bar colour follow atmosphere JSON from an
 * EventBus2 channel, or setHomeAtmosphereInfo, whichever call comes last.
 */
package com.veldelor.goods.ui.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.TextUtils
import androidx.recyclerview.widget.GridLayoutManager
import com.veldelor.goods.R
import com.veldelor.goods.app.AppConfig
import com.veldelor.goods.app.LanguageManager
import com.veldelor.goods.app.PrivacyConfirmManager
import com.veldelor.goods.app.StateListener
import com.veldelor.goods.app.UserPrefs
import com.veldelor.goods.base.viewbase.VbBaseFragment
import com.veldelor.goods.bean.HomeAtmosphereInfo
import com.veldelor.goods.bean.MainRevisionTabInfo
import com.veldelor.goods.bean.web.Atmosphere
import com.veldelor.goods.mvvm.viewmodel.HomeViewModel
import com.veldelor.goods.ui.activity.MainTabsActivity
import com.veldelor.goods.ui.activity.scan.ScanShoppingActivity
import com.veldelor.goods.ui.adapter.MainRevisionTabAdapter
import com.veldelor.goods.ui.widget.HomeLoginModel
import com.veldelor.goods.util.LoginUtil
import com.veldelor.goods.util.image.ImageLoader2
import app.databinding.ImageRecyclerBinding
import event.ScrollStateEvent
import eventbus.EventBus2
import eventbus.EventObserver
import app.model.MainTab
import org.greenrobot.eventbus.Subscribe
import app.tracking.BuriedPointManager
import com.veldelor.goods.util.JsonUtil
import util.ResStrings
import app.util.WindowColorUtils
import java.util.ArrayList

class HomeTabsFragment : VbBaseFragment<HomeViewModel, ImageRecyclerBinding>(),
    MainRevisionTabAdapter.OnTabSelectCall,
    EventObserver {
    companion object{
        /**
         * Channel name for atmosphere pushes; update() parses the toString() of each payload as
         * Atmosphere JSON.
         */
        const val ATMOSPHERE_MSG = "atmosphere_msg"

        fun newInstance(): HomeTabsFragment {
            val args = Bundle()
            val fragment = HomeTabsFragment()
            fragment.arguments = args
            return fragment
        }
    }
    
    /**
     * Buy tab icons that switchTabIcon puts back when the go-top state ends.
     */
    private var currentHomeSelectId = ResStrings.getString(R.string.ic_tab_buy_sel)
    private var currentHomeNotSelectId = ResStrings.getString(R.string.ic_tab_buy_unsel)
    private var currentTabName = ""
    private var currentNoTabName = ""

    private var mMainTabAdapter: MainRevisionTabAdapter? = null
    private var mSelectTab: MainRevisionTabInfo? = null
    /**
     * Tab the user asked for before being sent to log in. rePoiTab selects it again. It is cleared
     * by an accepted selection or by restSelectTab.
     */
    private var willSelectTab: MainRevisionTabInfo? = null
    val tabList = ArrayList<MainRevisionTabInfo>()
    private var currentGoTopIcon = ResStrings.getString(R.string.flag_home_goTop_icon)
    private var mHomeAtmosphereInfo: HomeAtmosphereInfo? = null
    /**
     * Last computed unread total. Kept so that a logged-out refresh only redraws when a badge is
     * still showing.
     */
    private var msgSum = 0
    private var popupWidth: Float = -1f

    private var scrollTopMessageId: String? = null
    private var onTabSelectListener: TabSelectListener? = null
    private var mAtmosphere: Atmosphere? = null
    private var isOpenAtmosphere = false
    /**
     * Time of the last Buy tap in milliseconds. Zero means no tap yet, which blocks a double tap
     * on the first press.
     */
    private var mBuyClick: Long = 0
    private var mHomeLoginModel: HomeLoginModel? = null

    private var mLastProcessCountTime: Long = 0

    /**
     * Throttles foreground refreshes to one per 30 seconds. With fetches at 0s and 31s, a return
     * at 20s is skipped. The initial value of 0 lets the first event through.
     */
    private val mBackObserver = EventObserver {
        if (System.currentTimeMillis() - mLastProcessCountTime >= 30 * 1000) {
            mLastProcessCountTime = System.currentTimeMillis()
            getWaitSellerProcessCount()
        }
    }
    /**
     * Login success refreshes the login prompt, the adapter state and the seller count without the
     * 30 second throttle.
     */
    private val mOnObserver = EventObserver {
        mHomeLoginModel?.updateLoginVisibility()
        mMainTabAdapter?.setStateChange()
        getWaitSellerProcessCount()
    }

    override fun getVbBindingView() =
        ImageRecyclerBinding.inflate(layoutInflater)

    override fun getPagerDescribe() = "首页底部tab"
    override fun providerVMClass() = HomeViewModel::class.java

    override fun initData() {
        // Channel names are matched as exact strings, so the remove calls in onDestroyView must
        // use the same text, including the trailing space.
        EventBus2.getChannel("Backstage_to_foreground ").addObserver(mBackObserver)
        EventBus2.getChannel("loginSuccess").addObserver(mOnObserver)
        getWaitSellerProcessCount()
    }


    override fun initView() {
        currentTabName = requireContext().resources.getString(R.string.home_tab_buy)
        currentNoTabName = requireContext().resources.getString(R.string.home_tab_buy)
        EventBus2.getChannel(ATMOSPHERE_MSG).addObserver(this)//主题背景图
        // Colour 0 is fully transparent, so the binding's imageView background shows behind the
        // tabs.
        view?.setBackgroundColor(0)
        // Insertion order fixes the adapter positions passed to onTabSelectCall: Buy 0, sell 1,
        // scan 2, store 3, Me 4.
        tabList.add(
            MainRevisionTabInfo(
                MainTab.BUY,
                requireContext().resources.getString(R.string.home_tab_buy),
                requireContext().resources.getString(R.string.home_tab_buy),
                ResStrings.getString(R.string.ic_tab_buy_sel),
                ResStrings.getString(R.string.ic_tab_buy_unsel),
                0,
                0
            )
        )

            tabList.add(
                MainRevisionTabInfo(
                    MainTab.CONSIGNMENT,
                    requireContext().resources.getString(R.string.tab_sell),
                    requireContext().resources.getString(R.string.tab_sell),
                    ResStrings.getString(R.string.ic_tab_sell),
                    ResStrings.getString(R.string.ic_tab_sell),
                    0,
                    0
                )
            )
        tabList.add(
            MainRevisionTabInfo(
                MainTab.SCAN_CODE,
                "扫码",
                "扫码",
                ResStrings.getString(R.string.ic_tab_scan),
                ResStrings.getString(R.string.ic_tab_scan),
                0
            )
        )

        tabList.add(
            MainRevisionTabInfo(
                MainTab.STORE,
                requireContext().resources.getString(R.string.ec_taste_store),
                requireContext().resources.getString(R.string.ec_taste_store),
                ResStrings.getString(R.string.ic_tab_ps),
                ResStrings.getString(R.string.ic_tab_ps),
                0,
                0
            )
        )

        tabList.add(
            MainRevisionTabInfo(
                MainTab.ME_TAB,
                requireContext().resources.getString(R.string.tab_me),
                requireContext().resources.getString(R.string.tab_me),
                ResStrings.getString(R.string.ic_tab_me_sel),
                ResStrings.getString(R.string.ic_tab_me),
                0,
                0
            )
        )

        // The English bubble text replaces the default only when the app language is English and
        // that text is non-empty. Otherwise the default is kept, even if it is empty.
        var storeRemindText = AppConfig.getBaseConfig().storeBubbleRemindText
        val storeRemindTextEn = AppConfig.getBaseConfig().storeBubbleRemindTextEn
        if (LanguageManager.isEnglish() && !TextUtils.isEmpty(storeRemindTextEn)) {
            storeRemindText = storeRemindTextEn
        }

        if (!TextUtils.isEmpty(storeRemindText)) {
            mMainTabAdapter?.setStoreName(storeRemindText)
        }
        // The adapter gets the bubble text here, at construction.
        mMainTabAdapter = MainRevisionTabAdapter(tabList, storeRemindText, this)

        // Span count equals the tab count, so all five tabs share a single row.
        binding.recyclerView.layoutManager = GridLayoutManager(requireContext(), tabList.size)
        binding.recyclerView.adapter = mMainTabAdapter
        // Applies the atmosphere state as it is now. Before any push this is the white default.
        setTabAtmosphere()
    }


    /**
     * 显示或隐藏底部店铺气泡
     */
    fun isShowHideMainTabStoreBlistering(isSwitch: Boolean) {
        mMainTabAdapter?.setShowPopup(isSwitch)
    }

    override fun isShowTitle(): Boolean {
        return false
    }

    override fun onDestroy() {
        super.onDestroy()
        // The atmosphere observer added in initView is removed in onDestroy. The other two
        // channels are removed in onDestroyView.
        EventBus2.getChannel(ATMOSPHERE_MSG).removeObserver(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus2.getChannel("Backstage_to_foreground ").removeObserver(mBackObserver)
        EventBus2.getChannel("loginSuccess").removeObserver(mOnObserver)
    }

    @Subscribe
    fun onEventMainThread(event: ScrollStateEvent) {
        scrollTopMessageId = event.messageId
        showOrHideScrollTop(event.isShowScrollTop)
    }

    override fun onReloadData() {
    }

    override fun onResume() {
        super.onResume()
        getMessageSum()
    }

    /**
     * Replays the pending tab through selectTab, so the login and privacy checks run again. If
     * login still fails, the tab stays pending.
     */
    fun rePoiTab() {
        willSelectTab?.let {
            selectTab(it.mType)
        }
    }

    /**
     * Returns true only when the adapter should mark the tapped tab as selected. A false return
     * leaves the current selection shown.
     */
    override fun onTabSelectCall(tabIndex: Int, item: MainRevisionTabInfo?): Boolean {
        if (PrivacyConfirmManager.needsConfirm()) {
            toAlterPrivacy()
            return false
        }

        // Position 2 is the scan tab. Scanning opens a separate screen, so the login model keeps
        // its previous tab type.
        if (tabIndex != 2) {
            mHomeLoginModel?.setTabType(tabIndex)
        }
        getMessageSum()
        when (item?.mType) {
            MainTab.BUY -> {
                // A double tap is a second Buy tap within 500 ms while Buy is already selected.
                // Taps at 1000 ms and 1300 ms give a 300 ms gap, which fires onBuyDoubleClick.
                // mBuyClick updates on every Buy tap.
                if (mSelectTab?.mType == MainTab.BUY){
                    if (mBuyClick > 0 && System.currentTimeMillis() - mBuyClick < 500) {
                        onTabSelectListener?.onBuyDoubleClick(item)
                    }
                }
                mBuyClick = System.currentTimeMillis()
            }
            MainTab.SHOPPING_CAR -> {
                // A guest who picks the cart is sent to log in. The tab is remembered so rePoiTab
                // can select it after login.
                if (!UserPrefs.isLoggedIn()) {
                    willSelectTab = item
                    LoginUtil.goToLogin(false)
                    return false
                }
            }
            MainTab.SCAN_CODE -> {
                BuriedPointManager.trackScanClick()

                // Scan only launches ScanShoppingActivity with argument 1. Returning false keeps
                // the previous tab highlighted.
                ScanShoppingActivity.start(requireActivity(), 1)
                return false
            }
            else -> {}
        }
        // Only accepted taps reach here. The pending tab is cleared so a later rePoiTab does
        // nothing.
        mSelectTab = item
        willSelectTab = null
        doTabChange(item)
        return true
    }

    private fun doTabChange(info: MainRevisionTabInfo?) {
        onTabSelectListener?.onTabSelected(info!!)
    }

    /**
     * 获取未读消息数
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun getMessageSum() {
        // Adds the four category counts and skips null categories. For example, system 2 and buy 3
        // with the others null gives 5 on the Me tab. The whole list is then pushed back to the
        // adapter.
        if (AppConfig.isLoggedIn()){
            mViewModel.getNewOrderCount().observe(this){
                msgSum = 0
                if (it?.system!=null)  msgSum+= it.system!!.newMessageCount
                if (it?.consign!=null) msgSum+= it.consign!!.newMessageCount
                if (it?.buy!=null) msgSum+= it.buy!!.newMessageCount
                if (it?.community!=null) msgSum+= it.community!!.newMessageCount

                tabList.forEach { item ->
                    if (item.mType == MainTab.ME_TAB) {
                        item.messageSum = msgSum
                    }
                }
                mMainTabAdapter?.apply {
                    setList(tabList)
                }
                mMainTabAdapter?.notifyDataSetChanged()
            }
        } else{
            // Logged out: the Me badge is reset to 0, but only if a count was showing, so repeated
            // calls skip the redraw.
            if (msgSum > 0){
                msgSum = 0
                tabList.forEach { item ->
                    if (item.mType == MainTab.ME_TAB) {
                        item.messageSum = msgSum
                    }
                }
                mMainTabAdapter?.setList(tabList)
                mMainTabAdapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * Fetches the seller count only when logged in. It is skipped while the Me tab is selected,
     * and the adapter keeps its last number.
     */
    private fun getWaitSellerProcessCount() {
        if (AppConfig.isLoggedIn()) {
            mSelectTab?.let {
                if (it.mType == MainTab.ME_TAB) return
            }
            mViewModel.getWaitSellerProcessCount().observe(this) {
                // Counts of zero or below are passed to the adapter as 0.
                if (it.count > 0) {
                    mMainTabAdapter?.setNum(it.count)
                } else {
                    mMainTabAdapter?.setNum(0)
                }
            }
        }
    }

    /**
     * The adapter style is updated in every case. The background and navigation bar change only
     * when the atmosphere is on and parsed.
     */
    private fun setTabAtmosphere() {
        mMainTabAdapter?.setAtmosphereStyle(isOpenAtmosphere, mAtmosphere)
        if (isOpenAtmosphere && mAtmosphere != null) {
            mAtmosphere?.let {
                // Precedence: the background image URL first, then a top-to-bottom gradient when
                // both colours exist, else the white default. Color.parseColor throws
                // IllegalArgumentException on a string it cannot parse.
                if (!TextUtils.isEmpty(it.backgroundUrl)) {
                    ImageLoader2.loadImage(binding.imageView, it.backgroundUrl)
                } else {
                    if (!TextUtils.isEmpty(it.startColor) && !TextUtils.isEmpty(it.endColor)) {

                        val bgDraw = GradientDrawable(
                            GradientDrawable.Orientation.TOP_BOTTOM,
                            intArrayOf(
                                Color.parseColor(it.startColor),
                                Color.parseColor(it.endColor)
                            )
                        )
                        binding.imageView.setImageDrawable(bgDraw)
                    } else {
                        setDefaultColor()
                    }
                }
                // The navigation bar takes endColor when it is set, even if an image URL was used
                // for the background. Otherwise it is white.
                if (!TextUtils.isEmpty(it.endColor)) {
                    WindowColorUtils.setNavigationBarColorHex(requireActivity(), it.endColor)
                } else {
                    WindowColorUtils.setNavigationBarColorRes(requireActivity(), R.color.white)
                }

            }

        } else {
            setDefaultColor()
        }
    }

    /**
     * Resets to a plain white look: a white navigation bar and a white-to-white gradient behind
     * the tabs.
     */
    private fun setDefaultColor() {
        WindowColorUtils.setNavigationBarColorRes(requireActivity(), R.color.white)
        val gradientDrawable = GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM,
            intArrayOf(Color.WHITE, Color.WHITE)
        )
        binding.imageView.setImageDrawable(gradientDrawable)
    }

    private fun showOrHideScrollTop(isShow: Boolean) {
        switchTabIcon(isShow)
    }

    /**
     * 切换tab状态
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun switchTabIcon(isScrollTop: Boolean) {
        val selectIcon: String
        val unselectIcon: String
        val tabName: String
        val nTabName: String
        // In go-top mode both Buy icons are the go-top icon and the label is fixed. Otherwise the
        // names and icons saved in fields are restored.
        if (isScrollTop) {
            selectIcon = currentGoTopIcon
            unselectIcon = currentGoTopIcon
            tabName = "购买"
            nTabName = "购买"
        } else {
            // The locals are named crosswise. After the assignments below, notSelectIcon gets the
            // unselected icon and selectIcon gets the selected one.
            selectIcon = currentHomeNotSelectId
            unselectIcon = currentHomeSelectId
            tabName = currentTabName
            nTabName = currentNoTabName
        }
        // Only items of type BUY are changed. The whole list is redrawn afterwards.
        mMainTabAdapter?.let { mainRevisionTabAdapter ->
            mainRevisionTabAdapter.data.forEach { item ->
                if (item.mType == MainTab.BUY) {
                    item.notSelectIcon = selectIcon
                    item.selectIcon = unselectIcon
                    item.tabName = tabName
                    item.noTabName = nTabName
                }

            }
            mainRevisionTabAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Implemented by the host. onTabSelected receives only accepted selections, and
     * onBuyDoubleClick fires before the Buy selection is forwarded again.
     */
    interface TabSelectListener {
        fun onTabSelected(tab: MainRevisionTabInfo)
        fun onBuyDoubleClick(tab: MainRevisionTabInfo?)
    }

    /**
     * 底部tab氛围背景设置
     */
    fun setHomeAtmosphereInfo(info: HomeAtmosphereInfo?) {
        // Sets the background and navigation bar from HomeAtmosphereInfo. This replaces whatever
        // the Atmosphere channel set last, and the reverse holds too. A null info resets to the
        // white default.
        this.mHomeAtmosphereInfo = info
        mMainTabAdapter?.setAtmosphere(info)
        info?.let {
            // An empty bottomChannelBg falls back to the white gradient, and an empty
            // bottomSafeBgColor falls back to a white navigation bar.
            if (!TextUtils.isEmpty(info.bottomChannelBg)) {
                ImageLoader2.loadImage(binding.imageView, it.bottomChannelBg)
            } else {
                setDefaultColor()
            }

            if (!TextUtils.isEmpty(it.bottomSafeBgColor)) {
                WindowColorUtils.setNavigationBarColorHex(requireActivity(), it.bottomSafeBgColor)
            } else {
                WindowColorUtils.setNavigationBarColorRes(requireActivity(), R.color.white)
            }
        } ?: let {
            setDefaultColor()
        }
    }

    fun setOnTabSelectListener(listener: TabSelectListener?) {
        onTabSelectListener = listener
    }

    fun setHomeLoginModel(model: HomeLoginModel?) {
        mHomeLoginModel = model
        // Syncs the model's login prompt as soon as it is attached.
        mHomeLoginModel?.updateLoginVisibility()
    }

    override fun update(o: Any?) {
        o?.let {
            mAtmosphere = JsonUtil.fromJson(it.toString(), Atmosphere::class.java)
            // The atmosphere counts as open only when style is above 0. A null atmosphere or a
            // null style becomes 0, which closes it.
            isOpenAtmosphere = mAtmosphere?.style?:0 > 0
            setTabAtmosphere()
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun refreshBadge(){
        // Negative cart counts are clamped to 0 before they are shown on items of type
        // SHOPPING_CAR.
        val versionNumber = AppConfig.shopping_cart_goods_count.coerceAtLeast(0)
        mMainTabAdapter?.let { mainRevisionTabAdapter ->
            mainRevisionTabAdapter.data.forEach { item ->
                if (item.mType == MainTab.SHOPPING_CAR) {
                    item.products = versionNumber
                }
            }
            mainRevisionTabAdapter.notifyDataSetChanged()
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun selectTab(mTab: MainTab){
        // Does nothing before initView creates the adapter.
        mMainTabAdapter?.data?.let {
            val length = it.size
            // Only the first tab of the given type is used. It goes through the same checks as a
            // tap and is marked selected in the adapter only when accepted. If no tab has that
            // type, nothing happens.
            for (i in 0 until length){
                val info = it[i]
                if (info.mType == mTab) {
                    if (onTabSelectCall(i, info)) {
                        mMainTabAdapter?.setSelected(info)
                        mMainTabAdapter?.notifyDataSetChanged()
                    }
                    return
                }
            }
        }
    }

    /**
     * Drops the pending tab so rePoiTab does nothing.
     */
    fun restSelectTab(){
        willSelectTab = null
    }

    private fun toAlterPrivacy() {
        PrivacyConfirmManager.from(requireActivity())
            .showPrivacy(object : StateListener {
                // Any state change from the privacy dialog starts MainTabsActivity, whatever the
                // state value is.
                override fun onStateChanged(state: Boolean) {
                    val intent = Intent(requireActivity(), MainTabsActivity::class.java)
                    requireActivity().startActivity(intent)
                }

                override fun onFinished() {}
            })
    }

}
