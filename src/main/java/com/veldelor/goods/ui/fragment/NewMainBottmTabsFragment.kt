/*
 * Builds a five-column bottom tab bar and routes every tap through onTabSelectLinsener. That
 * method applies per-tab rules (a login gate, a repeat guard, scroll-to-top on home), then records
 * the selection and notifies the registered OnTabSelectListener. Tab looks start from resource
 * icons and can be overwritten by the atmosphere navigation config, both when the view is built
 * and on each AtmosphereChangedEvent. BackTopStateEvent toggles the home tab between its normal
 * look and a go-top icon, gated by supportScrollToTop. selectTab drives the same selection path
 * from code, and rePoiTab replays a tab held back for login.
 */
package com.veldelor.goods.ui.fragment

import android.annotation.SuppressLint
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.viewbinding.ViewBinding
import resource.ResourceImages as ResourceLoader
import com.veldelor.goods.R
import com.veldelor.goods.app.AppGlobals
import com.veldelor.goods.app.AppPreferences
import com.veldelor.goods.base.http.BaseViewModel
import com.veldelor.goods.base.viewbase.VbBaseFragment
import com.veldelor.goods.bean.AppAtmosphereBean
import com.veldelor.goods.bean.MainTabInfo
import com.veldelor.goods.ui.adapter.MainTabAdapter
import com.veldelor.goods.ui.manager.LoginSessionManager
import com.veldelor.goods.util.ImageLoader
import com.veldelor.goods.util.ListUtils
import com.veldelor.goods.app.LoginHelper
import event.AtmosphereChangedEvent
import event.BackTopStateEvent
import event.ScrollToTopEvent
import databinding.FragmentMainTabsBinding
import tab.TabType
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class NewMainBottmTabsFragment : VbBaseFragment<BaseViewModel, FragmentMainTabsBinding>(),
    MainTabAdapter.OnTabSelectLinsener {
    /**
     * Home icon pair that switchTabIcon(false) restores; initTabs replaces it with the first
     * navigation entry's icons when a config is applied.
     */
    private var currentHomeSelectId: String = ResourceLoader.imageUrl(R.mipmap.tab_home_select);
    private var currentHomeNotSelectId: String = ResourceLoader.imageUrl(R.mipmap.tab_home_noselect);

    /**
     * Home labels restored when leaving go-top mode; they stay empty until a navigation config
     * supplies them.
     */
    private var currentTabName: String = "";
    private var currentNoTabName: String = "";

    private var currentGoTopIcon: String = ResourceLoader.imageUrl(R.mipmap.icon_go_top);

    private var mMainTabAdapter: MainTabAdapter? = null;
    private var onTabSelectListener: OnTabSelectListener? = null
    private var mSelectTab: MainTabInfo? = null;
    /**
     * Tab tapped while logged out (shopping car or me), replayed by rePoiTab and cleared on any
     * accepted selection.
     */
    private var willSelectTab: MainTabInfo? = null;
    /**
     * Holds the last BackTopStateEvent value even when supportScrollToTop blocks the icon swap, so
     * home taps still see it.
     */
    private var isShowBackTop = false;
    /**
     * Time of the last accepted home tap, used by the 500 ms repeat guard.
     */
    private var buyTabClickTime = 0L;
    /**
     * Gates every home icon switch; initTabs sets it false after applying a full config, and
     * handleSupportScrollToTop sets it true only when the first navigation entry is null.
     */
    private var supportScrollToTop = true
    /**
     * Null until the first BackTopStateEvent arrives.
     */
    private var scrollTopMessageId: String? = null

    /**
     * initNavigation runs last because it rewrites the adapter items created above with any loaded
     * config.
     */
    override fun initView() {
        // Paired with unregister in onDestroy; both subscriber methods depend on this
        // registration.
        EventBus.getDefault().register(this);
        view?.setBackgroundColor(Color.TRANSPARENT)
        val tabs: MutableList<MainTabInfo> = ArrayList()
        tabs.add(
            MainTabInfo(
                TabType.HOME,
                "",
                "",
                ResourceLoader.imageUrl(R.mipmap.tab_home_select),
                ResourceLoader.imageUrl(R.mipmap.tab_home_noselect)
            )
        )
        tabs.add(MainTabInfo(
            TabType.CLASS,
            "",
            "",
            ResourceLoader.imageUrl(R.mipmap.tab_class_select),
            ResourceLoader.imageUrl(R.mipmap.tab_class_noselect),
            0
        ))
        // The sell tab uses the same icon for the selected and unselected states.
        tabs.add(
            MainTabInfo(
                TabType.SELL_IDEL,
                "",
                "",
                ResourceLoader.imageUrl(R.mipmap.icon_tab_sell),
                ResourceLoader.imageUrl(R.mipmap.icon_tab_sell),
                0
            )
        )
        tabs.add(MainTabInfo(TabType.SHOPPING_CAR, "", "", ResourceLoader.imageUrl(R.mipmap.tab_car_select), ResourceLoader.imageUrl(
            R.mipmap.tab_car_noselect)))
        tabs.add(MainTabInfo(TabType.ME_TAB, "", "", ResourceLoader.imageUrl(R.mipmap.tab_user_select), ResourceLoader.imageUrl(
            R.mipmap.tab_user_noselect)))
        // The fragment is the adapter's selection callback, so taps come back through
        // onTabSelectLinsener.
        mMainTabAdapter = MainTabAdapter(tabs, this)
        binding.rvTabs.layoutManager = GridLayoutManager(requireContext(), 5)
        binding.rvTabs.adapter = mMainTabAdapter
        initNavigation()
    }

    @Subscribe
    open fun onEventMainThread(event: BackTopStateEvent) {
        // The id is kept so that the next ScrollToTopEvent can carry it back.
        this.scrollTopMessageId = event.messageId
        showOrHideScrollTop(event.isShow)
    }

    override fun onReloadData() {
    }

    override fun getPagerDescribe(): String {
        return "首页底部tab"
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this);
    }

    public override fun isShowTitle(): Boolean {
        return false
    }

    override fun initData() {
    }


    fun getUserTabView(): View? {
        return null
    }

    fun setOnTabSelectListener(onTabSelectListener: OnTabSelectListener?) {
        this.onTabSelectListener = onTabSelectListener
    }

    /**
     * Does nothing when no listener is set; otherwise info must be non-null.
     */
    private fun doTabChange(info: MainTabInfo?) {
        if (onTabSelectListener != null) {
            onTabSelectListener!!.onTabSelected(info!!)
        }
    }

    /**
     * The return value decides whether the adapter marks the tab as current: false leaves the
     * current selection unchanged. Example: tapping ME_TAB while logged out stores it in
     * willSelectTab, opens login and returns false.
     */
    override fun onTabSelectLinsener(tabIndex: Int, item: MainTabInfo?): Boolean {
        when (item?.mType) {
            TabType.HOME -> {
                // A tap on the home tab while it is already selected and go-top mode is on asks
                // the page to scroll up and restores the home icon. A home tap from another tab
                // while go-top mode is on puts the go-top icon back.
                if (isShowBackTop && mSelectTab != null && mSelectTab?.mType == TabType.HOME) {
                    EventBus.getDefault().post(ScrollToTopEvent(this.scrollTopMessageId))
                    showOrHideScrollTop(false)
                } else {
                    if (isShowBackTop) {
                        switchTabIcon(true)
                    }
                }
                // Repeat guard: a home tap 300 ms after the last accepted one returns false, while
                // one 600 ms later is accepted and resets the time. The scroll-to-top post above
                // has already happened in both cases.
                val nowTime = System.currentTimeMillis()
                if ((nowTime - buyTabClickTime) < 500) {
                    return false
                }
                buyTabClickTime = nowTime
                // Only HOME sets the lock to true; CLASS, SHOPPING_CAR and ME_TAB clear it.
                LoginSessionManager.getInstance().setTabLocked(true)
            }
            TabType.CLASS -> {
                LoginSessionManager.getInstance().setTabLocked(false)
            }
            // Sell is forwarded to the listener but never becomes the selected tab.
            TabType.SELL_IDEL -> {
                doTabChange(item)
                return false
            }
            TabType.SHOPPING_CAR -> {
                if (!AppPreferences.isLogin()) {
                    willSelectTab = item
                    LoginHelper.toLogin(false)
                    return false
                }
                LoginSessionManager.getInstance().setTabLocked(false)
            }
            TabType.ME_TAB -> {
                if (!AppPreferences.isLogin()) {
                    willSelectTab = item
                    LoginHelper.toLogin(false)
                    return false
                }
                LoginSessionManager.getInstance().setTabLocked(false)
            }
            else -> {}
        }
        // Reached only for accepted tabs, and it also drops any pending login replay.
        mSelectTab = item
        willSelectTab = null
        doTabChange(item)
        // Any non-home selection restores the normal home icon, subject to supportScrollToTop.
        if (item!!.mType !== TabType.HOME) {
            switchTabIcon(false)
        }
        return true
    }

    /**
     * Selects the tab held in willSelectTab through selectTab, which re-runs the login check. It
     * does nothing if no tab is pending.
     */
    fun rePoiTab() {
        willSelectTab?.let { selectTab(it.mType) }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun refreshBadge() {
        // Negative counts are clamped to 0 before being stored on the shopping car item; the whole
        // list is then redrawn.
        var badgeNum = AppGlobals.shopping_cart_goods_count
        if (badgeNum <= 0) {
            badgeNum = 0;
        }
        mMainTabAdapter?.let {
            for (item in it.data) {
                if (TabType.SHOPPING_CAR === item.mType) {
                    item.products = badgeNum
                }
            }
            it.notifyDataSetChanged()
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun selectTab(mTab: TabType) {
        mMainTabAdapter?.let {
            val tabList = it.data
            for (i in tabList.indices) {
                if (mTab === tabList[i].mType) {
                    if (onTabSelectLinsener(i, tabList[i])) {
                        mMainTabAdapter?.setCurrentTab(tabList[i]);
                        mMainTabAdapter?.notifyDataSetChanged()
                    }
                    break;
                }
            }
        }
    }

    /**
     * 根据索引获取具体Navigation
     */
    private fun getNavigation(
        navigations: MutableList<AppAtmosphereBean.Navigation>?,
        index: Int
    ): AppAtmosphereBean.Navigation? {
        // Returns null for a null or empty list or an index past the end, for example index 4 on a
        // list of four.
        if (ListUtils.isEmpty(navigations)) {
            return null
        }
        if (navigations!!.size <= index) {
            return null
        }
        return navigations[index]
    }

    @Subscribe
    open fun onEventMainThread(event: AtmosphereChangedEvent?) {
        initNavigation()
    }

    /**
     * 解析底部tab
     */
    private fun initNavigation() {
        // With no atmosphere or no navigation loaded, the current tabs are kept unchanged.
        val atmosphere = AppAtmosphereBean.appAtmosphere ?: return
        val appBottomNavigation = atmosphere.navigation ?: return
        handleSupportScrollToTop(appBottomNavigation)
        initTabs(appBottomNavigation)
    }

    /**
     * 根据首个导航配置判断是否支持回到顶部
     */
    private fun handleSupportScrollToTop(appBottomNavigation: AppAtmosphereBean.AppBottomNavigation?) {
        val navigations = appBottomNavigation?.controlList
        if (ListUtils.isEmpty(navigations)) {
            return
        }
        supportScrollToTop = getNavigation(navigations, 0) == null
    }

    /**
     * 初始化tabs
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun initTabs(appBottomNavigation: AppAtmosphereBean.AppBottomNavigation?) {
        val navigations = appBottomNavigation?.controlList
        if (ListUtils.isEmpty(navigations)) {
            return
        }
        // The background image is applied before the count checks, so it changes even when the tab
        // items are left alone.
        val bgImgUrl = appBottomNavigation!!.navigationBgImgUrl
        if (!TextUtils.isEmpty(bgImgUrl)) {
            ImageLoader.display(
                AppGlobals.baseConfig.getImageUrlMax(bgImgUrl),
                binding.ivTabBg
            )
        }

        val tabInfos = mMainTabAdapter?.data ?: return

        if (tabInfos.size <= 0
        ) {
            return
        }
        // 校验设置的tab对象和展示的tab对象是否一致
        //如果设置的tab数量小于当前tab数量，则直接不做任何修改
        if (navigations == null || navigations.size < tabInfos.size) {
            return
        }
        for (item in tabInfos) {
            when (item.mType) {
                TabType.HOME -> bindTabView(navigations[0], item)
                TabType.CLASS -> bindTabView(navigations[1], item)
                TabType.SELL_IDEL -> bindTabView(navigations[2], item)
                TabType.SHOPPING_CAR -> bindTabView(navigations[3], item)
                TabType.ME_TAB -> bindTabView(navigations[4], item)
                else -> {}
            }
        }
        // Saves the home entry so that switchTabIcon(false) restores the configured look rather
        // than the initial resources.
        val homeNavigation = getNavigation(navigations, 0)
        homeNavigation?.let {
            currentHomeSelectId = it.selectedIcon
            currentHomeNotSelectId = it.unSelectedIcon
            currentTabName = it.selectedDesc
            currentNoTabName = it.unSelectedDesc
        }

        // After a config is applied, the home tab no longer switches to the go-top icon until
        // handleSupportScrollToTop runs again.
        supportScrollToTop = false
        mMainTabAdapter?.notifyDataSetChanged()
    }

    private fun bindTabView(
        bean: AppAtmosphereBean.Navigation?,
        item: MainTabInfo
    ): MainTabInfo {
        if (bean == null) {
            return item
        }
        item.tabName = bean.selectedDesc
        item.noTabName = bean.unSelectedDesc
        item.selectIcon = bean.selectedIcon
        // Only the unselected icon is passed through getImageUrlMax, and only when it does not
        // start with http; the selected icon is stored as given.
        item.notSelectIcon = if (bean.unSelectedIcon.startsWith("http")) bean.unSelectedIcon
        else AppGlobals.baseConfig.getImageUrlMax(bean.unSelectedIcon)
        return item
    }

    /**
     * 判断全局变量，看是否需要执行切换icon
     */
    private fun showOrHideScrollTop(isShow: Boolean) {
        // The state is stored before the gate so onTabSelectLinsener still knows whether go-top
        // mode was requested.
        isShowBackTop = isShow
        if (!supportScrollToTop) {
            return
        }
        switchTabIcon(isShow)
    }

    /**
     * 修改显示的icon
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun switchTabIcon(isShow: Boolean) {
        if (!supportScrollToTop) {
            return
        }
        val notSelectIcon: String
        val selectIcon: String
        val tabName: String
        val noTabName: String
        // Go-top mode hides both labels and shows the same icon in both states.
        if (isShow) {
            tabName = ""
            noTabName = ""
            notSelectIcon = currentGoTopIcon
            selectIcon = currentGoTopIcon
        } else {
            notSelectIcon = currentHomeNotSelectId
            selectIcon = currentHomeSelectId
            tabName = currentTabName
            noTabName = currentNoTabName
        }
        mMainTabAdapter?.let {
            it.data.forEach { item ->
                if (item.mType == TabType.HOME) {
                    item.notSelectIcon = notSelectIcon
                    item.selectIcon = selectIcon
                    item.tabName = tabName
                    item.noTabName = noTabName
                }
            }
            it.notifyDataSetChanged()
        }
    }

    override fun getVbBindingView(): ViewBinding {
        return FragmentMainTabsBinding.inflate(layoutInflater)
    }

    companion object

    /**
     * tab切换监听器
     */
    open interface OnTabSelectListener {
        fun onTabSelected(currentTab: MainTabInfo)
    }
}
