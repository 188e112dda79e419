/*
 * Drives the main screen's bottom tab bar. It builds four fixed tabs in a four-column grid, sends
 * each tap through onTabSelectCall and passes accepted tabs to the registered OnTabSelectListener.
 * From initView until onDestroy it listens on EventBus for two events: back-to-top state, which
 * swaps the buy tab's icon for a go-top icon, and atmosphere changes, which re-read the global
 * navigation config. Tapping the current buy tab while the go-top icon shows posts a
 * ScrollToTopEvent. A tab refused for lack of login is kept in willSelectTab so that rePoiTab can
 * replay it through selectTab.
 */
package com.veldelor.goods.ui.fragment

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.viewbinding.ViewBinding
import com.veldelor.goods.R
import com.veldelor.goods.app.AppGlobals
import com.veldelor.goods.app.AppPreferences
import com.veldelor.goods.base.http.BaseViewModel
import com.veldelor.goods.base.viewbase.VbBaseFragment
import com.veldelor.goods.bean.AppAtmosphereBean
import com.veldelor.goods.bean.MainRevisionTabInfo
import com.veldelor.goods.ui.adapter.MainRevisionTabAdapter
import com.veldelor.goods.ui.manager.LoginSessionManager
import com.veldelor.goods.util.ImageLoader
import com.veldelor.goods.util.ListUtils
import com.veldelor.goods.app.LoginHelper
import databinding.FragmentMainTabsBinding
import event.AtmosphereChangedEvent
import event.BackTopStateEvent
import event.ScrollToTopEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import resource.ResourceImages
import app.model.MainTab

class RevisonMainBottmTabsFragment : VbBaseFragment<BaseViewModel, FragmentMainTabsBinding>(),
    MainRevisionTabAdapter.OnTabSelectCall {

    companion object {
        /**
         * The arguments are an empty Bundle, and nothing is read from them here.
         */
        fun newInstance(): RevisonMainBottmTabsFragment {
            val bundle = Bundle()
            val fragment = RevisonMainBottmTabsFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Time in ms of the last accepted buy tap; starting at 0 lets the first tap always pass the
     * 500 ms check.
     */
    private var buyTabClickTime: Long = 0

    private var onTabSelectListener: OnTabSelectListener? = null
    private var mMainTabAdapter: MainRevisionTabAdapter? = null

    /**
     * The last accepted tab; onTabSelectCall compares against it to decide whether a buy tap
     * switches tabs or scrolls to top.
     */
    private var mSelectTab: MainRevisionTabInfo? = null
    /**
     * The tab refused for lack of login; it is cleared whenever any tab is accepted and is read by
     * rePoiTab.
     */
    private var willSelectTab: MainRevisionTabInfo? = null

    /**
     * The last state reported by BackTopStateEvent, stored even when scroll-to-top support is off.
     */
    private var isShowBackTop = false
    /**
     * The message id from the latest BackTopStateEvent, passed back unchanged in ScrollToTopEvent.
     */
    private var scrollTopMessageId: String? = null
    /**
     * When false, showOrHideScrollTop and switchTabIcon leave the buy tab's look unchanged.
     */
    private var supportScrollToTop = true
    /**
     * These icons and labels are what switchTabIcon(false) restores on the buy tab; initTabs
     * replaces them with the first navigation control's values.
     */
    private var currentHomeSelectId = ResourceImages.imageUrl(R.mipmap.tab_bar_home_selected)
    private var currentHomeNotSelectId = ResourceImages.imageUrl(R.mipmap.tab_bar_home_not_selected)
    private var currentTabName = "购买"
    private var currentNoTabName = "购买"
    private var currentGoTopIcon = ResourceImages.imageUrl(R.mipmap.icon_go_product_top)

    override fun getVbBindingView(): ViewBinding {
        return FragmentMainTabsBinding.inflate(layoutInflater)
    }

    override fun getPagerDescribe(): String {
        return "首页底部tab"
    }

    override fun isShowTitle(): Boolean {
        return false
    }

    override fun initView() {
        // This registration is paired with the unregister in onDestroy, and both subscriber
        // methods depend on it.
        EventBus.getDefault().register(this)
        view?.setBackgroundColor(Color.TRANSPARENT)

        val tabs = ArrayList<MainRevisionTabInfo>()
        tabs.add(
            MainRevisionTabInfo(
                MainTab.BUY,
                "购买",
                "购买",
                ResourceImages.imageUrl(R.mipmap.tab_bar_home_selected),
                ResourceImages.imageUrl(R.mipmap.tab_bar_home_not_selected)
            )
        )
        tabs.add(
            MainRevisionTabInfo(
                MainTab.CONSIGNMENT,
                "寄卖",
                "寄卖",
                ResourceImages.imageUrl(R.mipmap.tab_bar_sell_selected),
                ResourceImages.imageUrl(R.mipmap.tab_bar_sell_selected),
                0
            )
        )
        tabs.add(
            MainRevisionTabInfo(
                MainTab.STORE,
                "门店",
                "门店",
                ResourceImages.imageUrl(R.mipmap.tab_bar_store_head),
                ResourceImages.imageUrl(R.mipmap.tab_bar_store_not_head)
            )
        )

        tabs.add(
            MainRevisionTabInfo(
                MainTab.ME_TAB,
                "我的",
                "我的",
                ResourceImages.imageUrl(R.mipmap.tab_bar_me_selected),
                ResourceImages.imageUrl(R.mipmap.tab_bar_me_not_selected)
            )
        )

        // The adapter reports taps back into onTabSelectCall through the OnTabSelectCall interface
        // this fragment implements.
        mMainTabAdapter = MainRevisionTabAdapter(tabs, "", this)

        // Four columns match the four tabs added above, so all of them sit in one row.
        getBinding().rvTabs.layoutManager =
            GridLayoutManager(requireContext(), 4)
        getBinding().rvTabs.adapter = mMainTabAdapter

        // Applies any atmosphere config already loaded, which can switch off the buy tab's go-top
        // icon swap.
        initNavigation()
    }

    override fun initData() {}

    override fun onReloadData() {}

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun onEventMainThread(event: BackTopStateEvent) {
        scrollTopMessageId = event.messageId
        showOrHideScrollTop(event.isShow)
    }

    /**
     * Returns true when the tab is accepted and becomes current, and false when the tap is
     * debounced or held back for login; selectTab highlights a tab only on true.
     */
    override fun onTabSelectCall(tabIndex: Int, item: MainRevisionTabInfo?): Boolean {
        when (item?.mType) {

            MainTab.BUY -> {
                // While the go-top icon shows, arriving on buy from another tab re-applies the
                // go-top look, while tapping the already-current buy tab posts a scroll-to-top
                // request and hides the icon.
                if (isShowBackTop) {
                    if (mSelectTab == null || mSelectTab?.mType != MainTab.BUY) {
                        switchTabIcon(true)
                    } else {

                        EventBus.getDefault().post(ScrollToTopEvent(scrollTopMessageId))
                        showOrHideScrollTop(false)
                    }
                }

                // Repeated taps on the buy tab within 500 ms are ignored
                val currentTimeMillis = System.currentTimeMillis()
                // This check runs after the back-to-top handling, so a quick repeat tap can still
                // post ScrollToTopEvent and then be refused. Example: taps at 1000 and 1300 ms
                // differ by 300, so the second returns false and the stored time stays 1000; a tap
                // at 1600 differs by 600, is accepted and stores 1600.
                if (currentTimeMillis - buyTabClickTime < 500) return false else buyTabClickTime =
                    currentTimeMillis
                // Only buy sets this flag to true; the consignment, cart and me branches set it to
                // false, and other types such as store leave it unchanged.
                LoginSessionManager.getInstance().setTabSelected(true)
            }

            MainTab.CONSIGNMENT ->
                LoginSessionManager.getInstance().setTabSelected(false)

            MainTab.SHOPPING_CAR -> {
                // Without login, the tab is remembered, the login screen opens and false is
                // returned, so no tab change happens.
                if (!AppPreferences.isLogin()) {
                    willSelectTab = item
                    LoginHelper.goLogin(false)
                    return false
                }
                LoginSessionManager.getInstance().setTabSelected(false)
            }

            MainTab.ME_TAB -> {
                if (!AppPreferences.isLogin()) {
                    willSelectTab = item
                    LoginHelper.goLogin(false)
                    return false
                }
                LoginSessionManager.getInstance().setTabSelected(false)
            }

            else -> {}
        }

        mSelectTab = item
        willSelectTab = null
        doTabChange(item!!)
        // Leaving buy restores its normal icon, so the go-top look shows only while buy is
        // current.
        if (item.mType != MainTab.BUY) switchTabIcon(false)
        return true
    }

    private fun doTabChange(info: MainRevisionTabInfo) {
        if (null != onTabSelectListener) {
            onTabSelectListener!!.onTabSelected(info)
        }
    }

    /**
     * Replays the tab refused for lack of login through selectTab; if the login check still fails,
     * the tab is remembered again.
     */
    fun rePoiTab() {
        if (willSelectTab != null) {
            selectTab(willSelectTab!!.mType)
        }
    }


    @SuppressLint("NotifyDataSetChanged")
    fun refreshBadge() {
        // Negative counts are clamped (for example, -3 becomes 0) before being stored as the badge
        // on shopping-cart tabs.
        var cartCount = AppGlobals.shopping_cart_goods_count
        if (cartCount <= 0) {
            cartCount = 0
        }

        mMainTabAdapter?.data?.forEach {
            if (it.mType == MainTab.SHOPPING_CAR) {
                it.products = cartCount
            }
        }
        mMainTabAdapter?.notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun selectTab(mTab: MainTab) {
        // Runs in a coroutine on the main dispatcher, so the tab check and adapter update happen
        // on the UI thread whichever thread calls selectTab.
        GlobalScope.launch(Dispatchers.Main) {
            mMainTabAdapter?.data?.let { list ->
                for (index in 0 until list.size) {
                    val any = list[index]
                    if (any.mType == mTab) {
                        // Only the first tab of the given type is selected. It goes through the
                        // same path as a user tap, including login and debounce checks, and is
                        // highlighted only when accepted.
                        if (onTabSelectCall(index, any)) {
                            mMainTabAdapter?.setSelected(any)
                            mMainTabAdapter?.notifyDataSetChanged()
                        }
                        break
                    }
                }
            }
        }
    }

    fun setOnTabSelectListener(listener: OnTabSelectListener?) {
        onTabSelectListener = listener
    }

    interface OnTabSelectListener {
        fun onTabSelected(info: MainRevisionTabInfo)
    }

    fun getUserTabView(): View? {
        return null
    }

    /**
     * Returns the entry at index, or null when the list is null, empty or too short; for a
     * one-item list, index 0 gives that item and index 1 gives null.
     */
    private fun getNavigation(
        navigations: List<AppAtmosphereBean.Navigation?>?,
        index: Int
    ): AppAtmosphereBean.Navigation? {
        return if (ListUtils.isEmpty(navigations)) {
            null
        } else if (navigations!!.size > index) {
            navigations.get(index)
        } else {
            null
        }
    }

    private fun handleSupportScrollToTop(navigation: AppAtmosphereBean.AppBottomNavigation?) {
        // An empty or missing control list leaves supportScrollToTop as it was; otherwise a
        // present first entry turns the go-top swap off and a null first entry turns it on.
        val navigationList = navigation?.getControlList()
        if (ListUtils.isEmpty(navigationList)) return
        val homeNavigation = getNavigation(navigationList, 0)
        supportScrollToTop = homeNavigation == null
    }

    @Subscribe
    fun onEventMainThread(event: AtmosphereChangedEvent) {
        // Atmosphere config can change while the fragment is alive, so the scroll-to-top support
        // flag is recomputed.
        initNavigation()
    }


    private fun initNavigation() {
        val appAtmosphere = AppAtmosphereBean.appAtmosphere
        // Without a loaded atmosphere or navigation block, nothing changes and the defaults stay.
        val navigation = appAtmosphere?.getNavigation() ?: return

        handleSupportScrollToTop(navigation)
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun initTabs(navigation: AppAtmosphereBean.AppBottomNavigation?) {
        val controlList = navigation?.getControlList()
        if (ListUtils.isEmpty(controlList)) {
            return
        }

        // A configured background image is expanded to a full URL through baseConfig before
        // loading.
        val navigationBgImgUrl = navigation!!.getNavigationBgImgUrl()
        if (!TextUtils.isEmpty(navigationBgImgUrl)) {
            val bgImgUrl = AppGlobals.baseConfig.getImageUrlMax(navigationBgImgUrl)
            ImageLoader.loadImage(bgImgUrl, getBinding().ivTabBg)
        }

        val list = mMainTabAdapter?.data
        // At least as many controls as tabs are required before indexing into controlList.
        if (list == null || list.size <= 0 || controlList == null || controlList.size < list.size) return

        // Controls are picked by fixed position: 0 for buy, 1 for consignment, 3 for cart and 4
        // for me; store keeps its built-in look.
        list.forEach {
            when (it.mType) {
                MainTab.BUY -> {
                    bindTabView(controlList[0], it)
                }

                MainTab.CONSIGNMENT -> {
                    bindTabView(controlList[1], it)
                }

                MainTab.SHOPPING_CAR -> {
                    bindTabView(controlList[3], it)
                }

                MainTab.ME_TAB -> {
                    bindTabView(controlList[4], it)
                }

                else -> {}
            }
        }
        // The first control's values become the buy tab's normal look, which switchTabIcon(false)
        // restores.
        val navigation = controlList[0]
        if (navigation != null) {

            currentHomeSelectId = navigation.getSelectedIcon()
            currentHomeNotSelectId = navigation.getUnSelectedIcon()
            currentTabName = navigation.getSelectedDesc()
            currentNoTabName = navigation.getUnSelectedDesc()

        }
        // Once config tabs are bound, the buy tab no longer swaps to the go-top icon.
        supportScrollToTop = false
        mMainTabAdapter?.notifyDataSetChanged()
    }

    private fun bindTabView(
        item: AppAtmosphereBean.Navigation,
        mMainTabInfo: MainRevisionTabInfo
    ): MainRevisionTabInfo {
        if (item == null) return mMainTabInfo
        mMainTabInfo.tabName = item.getSelectedDesc()
        mMainTabInfo.noTabName = item.getUnSelectedDesc()
        mMainTabInfo.selectIcon = item.getSelectedIcon()
        // An unselected icon that already starts with "http" is used as-is, and any other is
        // expanded through getImageUrlMax; the selected icon is taken unchanged.
        if (item.getUnSelectedIcon().startsWith("http")) {
            mMainTabInfo.notSelectIcon = item.getUnSelectedIcon()
        } else {
            mMainTabInfo.notSelectIcon =
                AppGlobals.baseConfig.getImageUrlMax(item.getUnSelectedIcon())
        }
        return mMainTabInfo
    }


    private fun showOrHideScrollTop(isShowBackTop: Boolean) {
        // State is saved before the support check, so onTabSelectCall still reacts to back-to-top
        // while the icon swap is off.
        this.isShowBackTop = isShowBackTop
        if (!supportScrollToTop) {
            return
        }
        switchTabIcon(isShowBackTop)
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun switchTabIcon(show: Boolean) {
        // This check also covers direct calls from onTabSelectCall, making them no-ops when
        // support is off.
        if (!supportScrollToTop) {
            return
        }
        val iconId: String
        val selectIconId: String
        val tabName: String
        val noTabName: String

        // While back-to-top is shown, the buy tab uses the go-top icon in both states
        if (show) {
            iconId = currentGoTopIcon
            selectIconId = currentGoTopIcon
            tabName = "购买"
            noTabName = "购买"
        } else {
            iconId = currentHomeNotSelectId
            selectIconId = currentHomeSelectId
            tabName = currentTabName
            noTabName = currentNoTabName
        }

        mMainTabAdapter?.data?.forEach {
            if (it.mType == MainTab.BUY) {
                it.notSelectIcon = iconId
                it.selectIcon = selectIconId
                it.tabName = tabName
                it.noTabName = noTabName
            }
        }
        mMainTabAdapter?.notifyDataSetChanged()
    }

}
