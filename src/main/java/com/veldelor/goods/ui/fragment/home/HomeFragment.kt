package com.veldelor.goods.ui.fragment.home

import app.model.MainTab
import com.veldelor.goods.app.WebUrls
import com.veldelor.goods.bean.WebLoadData
import com.veldelor.goods.ui.fragment.WebFragment

/**
 * The BUY tab: the home web page. Its title comes from the page's setWebTitle call, and the
 * host gets the page's atmosphere through the listener set by the tabs screen.
 */
class HomeFragment : WebFragment() {

    private var pageDescription: String = "首页推荐"
    private var homeListener: HomeAtmosphereListener? = null

    init {
        mWebLoadData = WebLoadData(WebUrls.home_path)
    }

    fun getPagerDescription(): String = pageDescription

    fun setHomeFragmentCallMainListening(listener: HomeAtmosphereListener?) {
        homeListener = listener
    }

    /** A second tap on the selected BUY tab takes the page back to its top. */
    fun onBuyDoubleClick() {
        dbWebView?.scrollTo(0, 0)
    }

    override fun setPageDescribe(pageDes: String?, tab: MainTab): Boolean {
        if (tab != MainTab.BUY) return false
        if (!pageDes.isNullOrEmpty()) pageDescription = pageDes
        return true
    }
}
