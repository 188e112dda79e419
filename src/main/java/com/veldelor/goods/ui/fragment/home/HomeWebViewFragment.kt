/*
 * A WebFragment page for the home pager that loads its URL only when it is the page the
 * HomeHeadHost shows or one next to it. Pages skipped that way load on their next onResume. It
 * answers JS bridge calls for page data, status bar darkness, pager scroll switching and header
 * sizes, and hands every other call to WebFragment. Pause and resume reach the page through a
 * stored JS callback in notice mode or through callHandler otherwise, and resume is delayed by 300
 * ms. Atmosphere info sets the web view background after loading and on resume, and sends an
 * AtmosphereChangedEvent to the page.
 */
package com.veldelor.goods.ui.fragment.home

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import app.util.GsonUtils
import app.util.StatusBarUtils
import app.model.MainTab
import com.veldelor.goods.R
import com.veldelor.goods.app.base.AppStorage
import com.veldelor.goods.bean.HomeAtmosphereInfo
import com.veldelor.goods.bean.HomeHeadInfo
import com.veldelor.goods.bean.HomeTopInfo
import com.veldelor.goods.bean.JsCalLAndroidMsg
import com.veldelor.goods.bean.WebLoadData
import com.veldelor.goods.ui.activity.MainTabsActivity
import com.veldelor.goods.ui.fragment.WebFragment
import com.veldelor.goods.util.ScaleUtil
import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension
import wendu.dsbridge.CompletionHandler
import wendu.dsbridge.DWebView
import wendu.dsbridge.TRSNestedScrollWebView
import wendu.dsbridge.X5WebViewScrollUtil.OnOverScrolledCall

class HomeWebViewFragment : WebFragment() {

    /**
     * This page's pager position, compared with the host's currentShowIndex; -1 when unset.
     */
    private var index:Int = -1
    private var mOnHomeCallListening: HomeHeadHost? = null
    /**
     * Stays true until the first onResume; while true, isCallWebLifeCycle returns true and
     * setHomeAtmosphereInfo skips the colour update.
     */
    private var isFirstLod:Boolean = true
    /**
     * Records that isStartLoadUrl allowed a load, so onResume calls loadUrl only for pages that
     * were skipped.
     */
    private var currentIsLoad = false
    private var mHomeTopInfo: HomeTopInfo? = null
    private var mHomeAtmosphereInfo: HomeAtmosphereInfo? = null

    private var mdbWebView: TRSNestedScrollWebView? = null
    private var mOnOverScrolledCall: OnOverScrolledCall? = null

    /**
     * Default text, replaced through setPageDescribe for the BUY tab.
     */
    private var pageDescription:String = "首页推荐"

    fun getPagerDescription(): String {
        return pageDescription
    }

    companion object{
        /**
         * Arguments are assigned straight to fields. The url and index also go in the arguments
         * Bundle, so a fragment the system recreates reads them back in initView; the top info,
         * the scroll callback and the host cannot, and stay null there.
         */
        fun newInstance(
            url: String,
            index: Int,
            mHomeTopInfo: HomeTopInfo?,
            mOnOverScrolledCall: OnOverScrolledCall?,
            mOnHomeCallListening: HomeHeadHost?
        ): HomeWebViewFragment {
            val mFragment = HomeWebViewFragment()
            val mWebLoadData = WebLoadData(url)
            mFragment.mWebLoadData = mWebLoadData
            mFragment.index = index
            mFragment.mHomeTopInfo = mHomeTopInfo
            mFragment.mOnOverScrolledCall = mOnOverScrolledCall
            mFragment.mOnHomeCallListening = mOnHomeCallListening
            mFragment.arguments = Bundle().apply { putString("url", url); putInt("index", index) }
            return mFragment
        }
    }

    /**
     * True only until the first onResume has run.
     */
    override fun isCallWebLifeCycle(): Boolean {
        if (isFirstLod)return true
        return false
    }

    override val isStartLoadUrl: Boolean get() {
        // 只加载当前显示页及其相邻页
        var isThisLoad = true
        if (mOnHomeCallListening != null) {
            isThisLoad = mOnHomeCallListening!!.currentShowIndex == index
                    || mOnHomeCallListening!!.currentShowIndex + 1 == index
                    || mOnHomeCallListening!!.currentShowIndex - 1 == index
        }
        // Only ever set to true here, never reset.
        if (isThisLoad)currentIsLoad = true
        return isThisLoad
    }

    /**
     * Kept as mdbWebView so initView can attach the over-scroll callback to it.
     */
    override fun getDWebView(context: Context): DWebView {
        mdbWebView = TRSNestedScrollWebView(context)
        return mdbWebView!!
    }
    override fun initView() {
        if (mWebLoadData == null) {
            arguments?.getString("url")?.let { mWebLoadData = WebLoadData(it) }
            index = arguments?.getInt("index", -1) ?: -1
        }
        super.initView()
        var x5WebViewExtension: IX5WebViewExtension? = dbWebView?.getX5WebViewExtension()
        if (x5WebViewExtension != null) {
            x5WebViewExtension.setVerticalTrackDrawable(null);//去除滚动条
        }
        // Colour 0 is transparent, so the web view shows nothing of its own until setBgBaseColor
        // runs.
        dbWebView?.setBackgroundColor(0);
        this.binding.contentLayout.setBackgroundColor(0)
        mdbWebView?.x5WebViewScrollUtil?.setOnOverScrolledCall(mOnOverScrolledCall)
    }

    /**
     * Uses the atmosphere's homeBgBaseColor when it is non-empty; otherwise, or without atmosphere
     * info, uses R.color.home_page_bg.
     */
    private fun setBgBaseColor(){
        mHomeAtmosphereInfo?.let {
            if (!TextUtils.isEmpty(it.homeBgBaseColor)) {
                dbWebView?.setBackgroundColor(Color.parseColor(mHomeAtmosphereInfo!!.homeBgBaseColor));
                return
            }
        }
        dbWebView?.setBackgroundColor(resources.getColor(R.color.home_page_bg))
    }

    /**
     * Does nothing before the page is initialised; clearing mPageIsVisible also cancels a resume
     * still waiting in callJsResume.
     */
    public fun callJsPause() {
        if (!mPagerIsInit) return
        mPageIsVisible = false
        if (isNoticeMode) {
            if (jsCallMap.containsKey("pause")) {
                val mFunction = jsCallMap["pause"]
                mFunction?.onComplete("", false)
            }
        } else {
            dbWebView?.callHandler("pause", null as Array<Any?>?)
        }
    }

    /**
     * The 300 ms delay and the second visibility check mean a pause inside that window drops the
     * resume.
     */
    public fun callJsResume() {
        if (!mPagerIsInit) return
        mPageIsVisible = true
        mCallHandler.postDelayed({
            if (mPageIsVisible) {
                if (isNoticeMode) {
                    if (jsCallMap.containsKey("resume")) {
                        val mFunction = jsCallMap["resume"]
                        mFunction?.onComplete("", false)
                    }
                } else {

                    dbWebView?.callHandler("resume", null as Array<Any?>?)
                }
            }
        }, 300)
    }

    override fun webUrlLoadingFinish() {
        super.webUrlLoadingFinish()
        setBgBaseColor()
    }

    /**
     * Needs both this page's own visibility flag and the host's visibility check, so a host must
     * be set.
     */
    override fun onPageIsDisplay(): Boolean {
        return mPageIsVisible && mOnHomeCallListening!!.onHiddenChangedVisible()
    }

    override fun onHandler(jsMsgObject: JsCalLAndroidMsg, function: CompletionHandler<Any>?): Boolean {
        when (jsMsgObject.func) {
            "getPageData" -> {
                // Replies with JSON: the cached atmosphere text or "", isLiveVisible as "1"/"0",
                // isSubscribeOfficialAccount from the top info, and isNavShrink from the host's
                // expandAndCollapse; without top info both flags are "0", and without a host
                // isNavShrink is "0".
                val map: MutableMap<String, Any> = HashMap()
                val atmosphere: String? = AppStorage.getCachedText("atmosphere")
                if (atmosphere?.isNotEmpty() == true) {
                    map["atmosphere"] = atmosphere
                } else {
                    map["atmosphere"] = ""
                }
                var isLiveVisible = "0"
                var isSubscribeOfficialAccount = "0"
                if (mHomeTopInfo != null) {
                    isLiveVisible = if (mHomeTopInfo!!.isLiveVisible) {
                        "1"
                    } else {
                        "0"
                    }
                    isSubscribeOfficialAccount = mHomeTopInfo!!.isSubscribeOfficialAccount
                }
                map["isLiveVisible"] = isLiveVisible
                map["isSubscribeOfficialAccount"] = isSubscribeOfficialAccount
                map["isNavShrink"] =
                    if (mOnHomeCallListening != null) mOnHomeCallListening?.expandAndCollapse.toString() else "0"
                function?.complete(GsonUtils.toJson(map))
                return true
            }

            "setStatusBar"->{
                setStatusBar(jsMsgObject, function)
                return true
            }
            "setupPageScrollEnabled" -> {
                // Expects a JSON object with an isOpen string; a non-empty value is passed
                // unchanged to the host's setViewPage2Scroll.
                if (!TextUtils.isEmpty(jsMsgObject.dataToString())) {
                    val mJSONObject = org.json.JSONObject(jsMsgObject.dataToString())
                    val isOpen = mJSONObject.getString("isOpen")
                    if (!TextUtils.isEmpty(isOpen)) {
                        mOnHomeCallListening?.setViewPage2Scroll(isOpen)
                    }
                }
                return true
            }
            "getHomeScreenInfo"->{
                // Both values start at 0; only when the host has head info are the header height
                // scaled, scanCenterY set to a fixed 32 and statusBarHeight added, so that key is
                // absent otherwise.
                val map: MutableMap<String, Any> = HashMap()
                map["topHeaderHeight"] = 0f
                map["scanCenterY"] = 0f
                if (mOnHomeCallListening != null) {
                    val homeHeadInfo: HomeHeadInfo? = mOnHomeCallListening!!.homeHeadInfo
                    if (homeHeadInfo != null) {
                        map["topHeaderHeight"] =
                            ScaleUtil.scaleSize(requireContext(), homeHeadInfo.topHeaderHeight).toFloat()
                        map["scanCenterY"] = 32f
                        map["statusBarHeight"] =
                            ScaleUtil.scaleSize(requireContext(), StatusBarUtils.getStatusBarHeight(requireActivity())).toFloat()
                    }
                }
                function?.complete(GsonUtils.toJson(map))
                return true
            }
            else ->{
                // Any function not listed above goes to WebFragment's handler.
                return super.onHandler(jsMsgObject, function)
            }
        }
    }

    /**
     * Calls the web view's base over-scroll with zero offsets and no clamping.
     */
    fun onOverScrolledTop() {
        dbWebView?.super_onOverScrolled(0,0,false,false)
    }

    private fun setStatusBar(msg: JsCalLAndroidMsg?, handler: CompletionHandler<Any>?) {
        if (msg == null || activity == null) {
            return
        }
        // Nothing happens when the data can't be parsed or has no isDark key; isDark 0 asks
        // StatusBarUtils for a dark status bar, and the host receives the raw value.
        val jsonObject = msg.parseData() ?: return
        if (jsonObject.containsKey("isDark")) {
            isDark = jsonObject.getIntValue("isDark")
            StatusBarUtils.setStatusBarDark(isDark == 0, activity)
            mOnHomeCallListening?.setCurrentBar(isDark)
        }
    }

    private fun notifyWebAtmosphereUp(){
        notifyWebCall("AtmosphereChangedEvent",false);
    }

    /**
     * False only when the activity is MainTabsActivity and its current fragment exists and is not
     * a HomeFragment; a null or other activity gives true.
     */
    private fun checkMainCurrentFragment():Boolean{
        activity?.let {
            if (it is MainTabsActivity) {
                val curShowFragment = it.curShowFragment
                if (curShowFragment != null && curShowFragment.javaClass != HomeFragment::class.java) {
                    return false
                }
            }

        }
        return true
    }

    override fun onPause() {
        super.onPause()
        callJsPause()
    }

    /**
     * Order: apply the background, load the URL if it was skipped earlier, then on the first
     * resume only clear isFirstLod; later resumes notify the page only while home is the shown
     * main tab.
     */
    override fun onResume() {
        super.onResume()
        setBgBaseColor()
        if(!currentIsLoad){
            this.loadUrl()
        }
        if (isFirstLod){
            isFirstLod = false
            return
        }
        if (checkMainCurrentFragment()) {
            callJsResume()
        }
    }

    /**
     * Before the first resume this only stores the info and onResume applies the colour; the page
     * is notified in every case.
     */
    fun setHomeAtmosphereInfo(data: HomeAtmosphereInfo?) {
        mHomeAtmosphereInfo = data
        if (!isFirstLod)setBgBaseColor()
        notifyWebAtmosphereUp()
    }

    /**
     * Stored for the next getPageData reply.
     */
    fun setHomeTopInf(data: HomeTopInfo?) {
        mHomeTopInfo = data;
    }

    /**
     * Only the BUY tab is handled: it returns true even when pageDes is null, which keeps the
     * previous description.
     */
    override fun setPageDescribe(pageDes: String?, tab: MainTab): Boolean {
        if (tab == MainTab.BUY){
            if (pageDes != null){
                pageDescription = pageDes
            }
            return true
        }else{
            return false
        }
    }

}
