/*
 * Hosts a web page inside a fragment, building a bridge-enabled WebView, rewriting the page URL
 * with extra query parameters and then loading it. setWebView creates or reuses the view,
 * initWebViewConfig sets the user agent, JS bridge, router and clients, and loadUrlSet normalizes
 * the URL before loadUrl starts loading. Calls from the page arrive through onHandler, and their
 * completion handlers are kept in jsCallMap. Resume, pause and status events go back to the page
 * through those handlers or through callHandler. mCallHandler receives messages from the cache
 * client and can switch the page to remote loading, which rebuilds the WebView. destroyedWebView
 * tears everything down before each rebuild and when the view is destroyed.
 */
package com.veldelor.goods.ui.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import com.google.gson.Gson
import com.veldelor.goods.R
import com.veldelor.goods.app.ActivityStack
import com.veldelor.goods.app.AnalyticsTracker
import com.veldelor.goods.app.AppApplication
import com.veldelor.goods.app.AppConfig
import com.veldelor.goods.app.AppEnv
import com.veldelor.goods.app.BaseConfig
import com.veldelor.goods.app.ChannelChecker
import com.veldelor.goods.app.StringResolver
import com.veldelor.goods.app.WebUrls
import com.veldelor.goods.app.worktask.ConfigDataFetcher
import com.veldelor.goods.app.worktask.OfflineCacheListener
import com.veldelor.goods.app.worktask.WebCacheHelper
import com.veldelor.goods.app.worktask.WebCacheManager
import com.veldelor.goods.base.bean.ErrorMessage
import com.veldelor.goods.base.bean.JsCallObserverData
import com.veldelor.goods.base.viewbase.VbBaseFragment
import com.veldelor.goods.bean.AddressBean
import com.veldelor.goods.bean.AskLiveInfo
import com.veldelor.goods.bean.HeaderStyleBean
import com.veldelor.goods.bean.JsCalLAndroidMsg
import com.veldelor.goods.bean.UserLevelBean
import com.veldelor.goods.bean.WebLoadData
import com.veldelor.goods.bean.WebPageCustomTitleBean
import com.veldelor.goods.bean.WebShareBean
import com.veldelor.goods.live.widget.livewindow.LiveWindowManager
import com.veldelor.goods.mvvm.viewmodel.WebViewModel
import com.veldelor.goods.ui.activity.MainTabsActivity
import com.veldelor.goods.ui.router.AppJsBridgeManager
import com.veldelor.goods.ui.router.AppUriRouter
import com.veldelor.goods.ui.router.JsBridge
import com.veldelor.goods.ui.router.JsBridgeHandler
import com.veldelor.goods.ui.router.JsCallResultSender
import com.veldelor.goods.util.ActionCallback
import com.veldelor.goods.util.AndroidUtil
import com.veldelor.goods.util.BackgroundExecutor
import com.veldelor.goods.util.ImageSaver
import com.veldelor.goods.util.JsonUtil
import com.veldelor.goods.util.LogUtils
import com.veldelor.goods.util.LoginUtil
import com.veldelor.goods.util.UserLevelHelper
import com.veldelor.goods.weex.utils.WeexSizeUtil
import com.veldelor.imageswitcher.ImagerSelectManager
import com.tencent.smtt.export.external.interfaces.ConsoleMessage
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.export.external.interfaces.WebResourceResponse
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import app.databinding.WebViewBinding
import eventbus.EventBus2
import eventbus.EventObserver
import gesture.NavigationHelper
import gesture.OverScrollListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import listener.WebActivityListener
import app.popup.LoginAuthCallback
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import org.json.JSONException
import app.mapnav.PageTitleSource
import app.model.MainTab
import app.util.GsonUtils
import app.util.StatusBarUtils
import app.util.ToastUtils
import app.util.UrlParamUtils
import viewutil.ViewVisibilityUtil
import webcache.CacheWebViewClient
import webcache.ProxyConfigStore
import webcache.WebCacheInterceptor
import wendu.dsbridge.CompletionHandler
import wendu.dsbridge.DWebView
import wendu.dsbridge.router.RouterParams

/**
 * Acts as the page's host for the bridge (JsBridgeHandler), the load listener, the click and
 * long-click target of the header and the receiver of login results.
 */
open class WebFragment : VbBaseFragment<WebViewModel, WebViewBinding>(), DWebView.OnLoadedCompleteListener,
    View.OnClickListener, View.OnLongClickListener, JsBridgeHandler, LoginAuthCallback {

    /**
     * Query parameter name under which the previous page's title travels in the URL.
     */
    private val PPT: String = "ppt"
    /**
     * Load state read by onLoaded: 0 means no failure, and onLoadFail sets 1. A new WebView setup
     * and each routed http navigation reset it to 0.
     */
    private var errCode = 0
    /**
     * Title sent by the page through setWebTitle; getPageTitle prefers it over the base title when
     * it is not empty.
     */
    private var customTitle: String? = null
    /**
     * The current WebView, null after destroyedWebView. It is either the layout's own
     * binding.webView or a new instance added to binding.frameLayout.
     */
    protected var dbWebView: DWebView? = null
    /**
     * Load parameters set by newInstance before the fragment is attached; loadUrlSet copies them
     * into the individual fields on every setWebView.
     */
    var mWebLoadData: WebLoadData? = null
    /**
     * Bridge created in initWebViewConfig and cleared in destroyedWebView; loadUrl keeps its
     * currentUrl in step with webLoadUrl.
     */
    private var mNewAppJsBridge: JsBridge? = null

    /**
     * Returns the URL after loadUrlSet has appended its query parameters, not the URL originally
     * passed in.
     */
    val currUrl: String?
        get() = webLoadUrl

    /**
     * Full-screen view supplied by onShowCustomView; destroyedWebView removes it from the same
     * parent as the WebView.
     */
    private var videoView: View? = null

    // begin JSBridge
    private val mBridgeJsName: ArrayList<String> = ArrayList()
    /**
     * Object exposed to page scripts with addJavascriptObject; its onActivityDestroy runs first in
     * destroyedWebView.
     */
    private var mAppJsBridgeManager: AppJsBridgeManager? = null
    /**
     * Set to true by onResume and notifyOnResume and to false by notifyOnPause and onDestroyView.
     * It decides whether closeWebView rebuilds at once and whether notifyWebStatus calls the page
     * or queues.
     */
    protected var mPageIsVisible: Boolean = false // 当前页面状态，是否可见
    /**
     * Becomes true only when loadUrl really hands a URL to the WebView, and returns to false when
     * the view is destroyed.
     */
    protected var mPagerIsInit: Boolean = false
    /**
     * Cleared for offline-package URLs containing /wv/ and set again by the page's enableGesture
     * call.
     */
    private var isLongSave = true //是否支持图片保存
    /**
     * Lets the first notifyOnResume return early, so the page does not get a resume event when it
     * is shown for the first time.
     */
    private var isFirstLoading = true //第一次显示页面

    /**
     * Channel name used when the page finishes with data and when an open_new_web result is passed
     * on; it stays empty when the load data gives none.
     */
    private var resultKey: String = ""     //返回结果使用的key
    /**
     * Stays true until mCallHandler switches to remote loading. From then on every setWebView
     * builds a fresh instance and counts the rebuild in reloadSum.
     */
    private var loadDefaultWebView = true //是否使用默认的webview
    /**
     * Event names that notifyWebStatus queued while the page was not visible; checkNotifyCall
     * replays them in order and then empties the list.
     */
    private var notifyList: ArrayList<String> = ArrayList()
    /**
     * Taken from the isLiveOpen query parameter; the value "1" makes openLivePlay start playback
     * automatically.
     */
    private var isLiveOpen: String = ""

    /**
     * URL that message 2 reported as missing from the offline package; the next CacheWebViewClient
     * gets it as its watch URL.
     */
    private var exUrl: String = ""

    /**
     * 设置观察者模式
     * true:观察者模式
     * false:回调
     */
    var isNoticeMode: Boolean = true

    protected var pageScrollY = 0

    /**
     * setWebView runs before the toolbar check, so hideHeader already holds the value from the
     * load data or the URL query. The js_call observer and the login callback registered here are
     * removed again in onDestroyView.
     */
    override fun initView() {
        EventBus2.getChannel("js_call").register(mJsCallObserver)
        LoginUtil.addLastingLoginCallback(this, requireActivity())
        this.setWebView()
        binding.statusView.toolbar2.visibility = if (isHideHeader()) View.GONE else View.VISIBLE
        if (binding.statusView.toolbar2.visibility == View.VISIBLE) {
            // An overscroll gesture on the visible toolbar is passed on to the WebView as an
            // overscroll with zero offsets.
            NavigationHelper().bind(
                binding.statusView.toolbar2,
                object : OverScrollListener {
                    override fun onTrigger() {
                        dbWebView
                            ?.super_onOverScrolled(
                                0,
                                0,
                                false,
                                false
                            )
                    }
                })
        }
    }

    //设置沉浸式状态栏
    private fun setsetImmersiveBar() {
        // The window is immersive only when the header is hidden; the status bar then gets the
        // transparent color and dark icons. When isOppoLegacy() is true the bar is painted gray
        // and no icon style is set.
        val window = requireActivity().window
        if (!StatusBarUtils.isOppoLegacy()) {
            if (isLayoutImmersionStatusBar()) {
                StatusBarUtils.setWindowStatusBarColor(window, statusBarColor, !statusBarLight())
            }
            StatusBarUtils.setStatusBarDark(statusBarLight(), activity)
        } else {
            window.statusBarColor = Color.GRAY
        }
        // Without immersion the content root fits system windows, so the page starts below the
        // status bar and does not run under it.
        if (!isLayoutImmersionStatusBar()) {
            val content = window.decorView.findViewById<ViewGroup?>(android.R.id.content)
            content?.fitsSystemWindows = true
        }
    }

    /**
     * The result is fixed, so setStatusBarDark always asks for dark icons and
     * setWindowStatusBarColor always receives false as its third argument.
     */
    private fun statusBarLight(): Boolean {
        return true
    }

    //设置沉浸式时，状态栏的颜色
    private val statusBarColor: Int
        get() = if (isHideHeader()) Color.TRANSPARENT else Color.WHITE

    /**
     * Runs at the end of every setWebView, so each rebuilt WebView loads the URL again with the
     * same rewriting.
     */
    private fun loadUrlSet() {
        mWebLoadData?.let {
            webTitle = it.webTitle
            webLoadUrl = it.url
            needShare = it.needShare ?: 0
            hideHeader = it.hideHeader ?: 0
            ppt = it.ppt
            // A null resultKey becomes an empty string, because it is later used as an EventBus
            // channel name.
            resultKey = it.resultKey ?: ""
        }
        setsetImmersiveBar()

        binding.statusView.ivHeaderLeft.setOnClickListener(this)
        dbWebView?.setOnLongClickListener(this)
        var uri: Uri? = null
        // A parse failure, for example from a null webLoadUrl, is swallowed and leaves uri null;
        // the ppt and live-flag steps then do nothing.
        try {
            uri = Uri.parse(webLoadUrl)
            val isLive = uri.getQueryParameter("isLiveOpen")
            if (isLive != null) {
                isLiveOpen = isLive
            }
            val hideHeader = uri.getQueryParameter("hideHeader")
            // Only the values "0" and "1" override the load data, and the status bar is styled
            // again. For example, ?hideHeader=1 sets hideHeader to 1, and initView then hides the
            // toolbar.
            if (TextUtils.equals(hideHeader, "1") || TextUtils.equals(hideHeader, "0")) {
                if (hideHeader != null) {
                    this.hideHeader = hideHeader.toInt()
                }
                setsetImmersiveBar()
            }
        } catch (e: Exception) {
        }
        handlePPTitle(uri)
        // The URL is parsed again here, so the isLiveHidden parameter is added to a URL that may
        // already carry the ppt parameter from handlePPTitle.
        addIsLive(if (uri != null) Uri.parse(webLoadUrl) else null)

        // The share button appears when the load data asks for it or when the zhierShare query
        // parameter is "1"; otherwise it is hidden.
        if (this.needShare > 0) {
            showShareBtn(true)
        } else {
            showShareBtn(TextUtils.equals(UrlParamUtils.getParam(webLoadUrl, "zhierShare"), "1"))
        }
        // A hideProgress=1 query parameter stops all progress-bar updates, both in mCallHandler
        // and in onProgressChanged.
        needHideProgress = TextUtils.equals(UrlParamUtils.getParam(webLoadUrl, "hideProgress"), "1")
        if (webLoadUrl?.isNotEmpty() == true && webLoadUrl?.contains("/wv/") == true) {
            isLongSave = false
        }
        loadUrlConfig()
    }

    private fun loadUrlConfig() {
        if (TextUtils.isEmpty(webLoadUrl)) {
            return
        }
        if (AppEnv.isDebug()) {
            LogUtils.logInfo("LoadUrl:", webLoadUrl)
        }
        // 离线包路径需以 / 结尾
        val url = webLoadUrl
        if (url != null && url.contains("/wv/")) {
            if (url.contains("?")) {
                val parts = url.split("?")
                val path = parts[0]
                if (!path.endsWith("/")) {
                    webLoadUrl = path + "/?" + parts[1]
                }
            } else if (!url.endsWith("/")) {
                webLoadUrl = "$url/"
            }
        }
        // In debug builds the URL then goes through the proxy rewrite, after the slash step.
        if (AppEnv.isDebug()) {
            webLoadUrl?.let {
                webLoadUrl = ProxyConfigStore.rewriteUrl(it)
            }
        }
        loadUrl()
    }

    /**
     * Adds isLiveHidden when the URL lacks it: "0" if ChannelChecker reports live enabled, else
     * "1". uri is reassigned, so on the privacy-policy path the channel parameter is added on top,
     * for example ...user-privacy?isLiveHidden=0&channel=<appChannel>. Existing values are never
     * replaced.
     */
    private fun addIsLive(uri: Uri?) {
        var uri = uri
        if (uri != null && webLoadUrl?.isNotEmpty() == true && !TextUtils.isEmpty(webLoadUrl)) {
            // loadUrl 为null时不处理
            if (TextUtils.isEmpty(uri.getQueryParameter("isLiveHidden"))) {
                val isLiveHidden = if (ChannelChecker.isLiveEnabled()) "0" else "1"
                val webUrlNewBuilder = uri.buildUpon()
                    .appendQueryParameter("isLiveHidden", isLiveHidden)
                uri = webUrlNewBuilder.build()
                webLoadUrl = uri.toString()
            }
            if (webLoadUrl!!.contains("app/help/clause/user-privacy")) {
                // 只处理隐私政策
                if (TextUtils.isEmpty(uri!!.getQueryParameter("channel"))) {
                    webLoadUrl = uri.buildUpon().appendQueryParameter("channel", AppConfig.appChannel).build()
                        .toString()
                }
            }
        }
    }

    /**
     * The ppt value comes from the load data, else from the URL, else from the previous activity
     * when it implements PageTitleSource. If the URL already carries ppt it is left unchanged. A
     * value taken from the previous activity is appended to the URL but is not stored in the ppt
     * field.
     */
    private fun handlePPTitle(uri: Uri?) {
        if (uri == null) return
        if (TextUtils.isEmpty(ppt)) {
            ppt = uri.getQueryParameter(PPT)
            if (!TextUtils.isEmpty(ppt)) {
                return
            }
        }
        try {
            if (!TextUtils.isEmpty(uri.getQueryParameter(PPT))) {
                return
            }
            if (!TextUtils.isEmpty(ppt)) {
                webLoadUrl = uri.buildUpon().appendQueryParameter(PPT, ppt).build().toString()
            } else {
                val activity = ActivityStack.getInstance().getPreviousActivity(requireActivity())
                if (activity != null && activity is PageTitleSource) {
                    webLoadUrl = uri.buildUpon().appendQueryParameter(PPT, activity.getPageTitle()).build().toString()
                }
            }
        } catch (e: Exception) {
        }
    }

    private fun isHideHeader(): Boolean {
        return hideHeader == 1
    }

    /**
     * isDark, set by the page's setStatusBar call, chooses the icon color: 0 gives dark icons and
     * any other value light ones.
     */
    private fun setTabBar() {
        StatusBarUtils.setStatusBarDark(isDark == 0, activity)
    }

    /**
     * A subclass can return false from isStartLoadUrl to hold back loading. The bridge URL and the
     * webUrlLoadingFinish hook are updated in either case.
     */
    protected fun loadUrl() {
        if (isStartLoadUrl) {
            LogUtils.logInfo("LoadUrl:", "loading:" + webLoadUrl)
            mPagerIsInit = true
            dbWebView?.loadUrl(webLoadUrl)
        }
        mNewAppJsBridge?.currentUrl = webLoadUrl
        webUrlLoadingFinish()
    }

    open fun webUrlLoadingFinish() {
    }

    open val isStartLoadUrl: Boolean
        //Hook
        get() = true

    /**
     * 释放 WebView
     */
    private fun destroyedWebView() {
        //清空默认 WebView，销毁重新加载
        if (dbWebView == null) {
            return
        }
        mAppJsBridgeManager?.onActivityDestroy()

        if (mBridgeJsName.isNotEmpty()) {
            for (jsName in mBridgeJsName) {
                if (jsCallMap.containsKey(jsName)) {
                    jsCallMap.remove(jsName)
                }
            }
            mBridgeJsName.clear()
        }

        if (AppEnv.isDebug()) {
            Log.i("WebFragment", "destroyedWebView")
        }
        dbWebView?.let {
            val parent = it.parent
            // 检查父视图是否存在并删除 WebView
            if (parent != null && parent is ViewGroup) {
                parent.removeView(it)
                if (videoView != null) {
                    parent.removeView(videoView)
                }
            }
            try {
                mCacheWebViewClient?.release()
                mCacheWebViewClient = null
                mNewAppJsBridge?.clear()
                mNewAppJsBridge = null
                it.stopLoading()
                it.setWebChromeClient(null)
                it.setWebViewClient(null)
                it.settings?.javaScriptEnabled = false
                //销毁 WebView
                it.clearView()
                it.removeAllViews()
                it.clearHistory()
                it.destroy()
            } catch (e: Exception) {
                e.printStackTrace()
                AnalyticsTracker.sendMessage("webview销毁:" + e.message)
            }
        }
        dbWebView = null
        mPagerIsInit = false
    }

    /**
     * Factory hook for subclasses. setWebView passes the application context, not the activity.
     */
    open fun getDWebView(context: Context): DWebView {
        return DWebView(context)
    }

    /**
     * Number of WebView rebuilds made while in remote-loading mode. Once it reaches 3, the next
     * setWebView in that mode shows the load error instead of rebuilding.
     */
    private var reloadSum = 0; //重置webview的次数


    /**
     * 重置webview
     */
    fun closeWebView() {
        if (isReloadWbeView) {
            return
        }
        if (dbWebView != null) {
            destroyedWebView()
        }
        isRemoteLoad = false
        reloadSum = 0
        if (mPageIsVisible) {
            setWebView()
        } else {
            isReloadWbeView = true
        }
    }

    /**
     * Pending-rebuild flag set by closeWebView while the page is hidden; onResume clears it and
     * calls setWebView.
     */
    private var isReloadWbeView = false

    /**
     * Chooses the WebView, prepares it and starts the load through initWebViewConfig and
     * loadUrlSet.
     */
    private fun setWebView() {
        if (isRemoteLoad && reloadSum >= 3) {
            AnalyticsTracker.sendMessage("重置WebView次数过多")
            showLoadError()
            return
        }
        if (loadDefaultWebView) {
            //只使用默认的 WebView
            // The layout's own WebView is taken out of the layout when it is destroyed, so once
            // it has no parent a new instance is made here as well.
            if (TextUtils.isEmpty(AppConfig.getBaseConfig().isAhiWebView) || binding.webView.parent == null) {
                destroyedWebView() //销毁环境
                val mContext = AppApplication.getInstance().applicationContext
                dbWebView = getDWebView(mContext)

                val params = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
                dbWebView?.setVerticalScrollBarEnabled(false)
                val mDWebView = dbWebView?.view
                mDWebView?.setVerticalScrollBarEnabled(false)
                binding.frameLayout.addView(dbWebView, params)
            } else {
                ViewVisibilityUtil.hideView(binding.webView)
                dbWebView = binding.webView
            }
        } else {
            // Each rebuild in remote mode adds one to reloadSum, which the check at the top of
            // this method compares against 3.
            if (isRemoteLoad) {
                reloadSum += 1;
            }
            destroyedWebView() //销毁环境
            val mContext = AppApplication.getInstance().applicationContext
            dbWebView = getDWebView(mContext)

            val params = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            dbWebView?.setVerticalScrollBarEnabled(false)
            val mDWebView = dbWebView?.view
            mDWebView?.setVerticalScrollBarEnabled(false)
            binding.frameLayout.addView(dbWebView, params)
        }
        if (dbWebView == null) {
            AnalyticsTracker.sendMessage("webview加载为空")
            showLoadError()
            return
        }
        // setAppCompatActivity needs an AppCompatActivity; with any other host a toast is shown
        // and the page is not configured.
        if (requireActivity() !is AppCompatActivity) {
            ToastUtils.showCenterToastText("界面异常，请退出在进入")
            return
        }

        dbWebView?.setAppCompatActivity(requireActivity() as AppCompatActivity)

        // Resets the error state so that a failure of the previous instance is not reported for
        // the new one.
        errCode = 0
        initWebViewConfig()
        loadUrlSet()
    }

    /**
     * Runs before loadUrlSet, so on the first call webLoadUrl is still null when JsBridge is
     * built; loadUrl later sets the bridge's currentUrl.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebViewConfig() {
        if (dbWebView == null) {
            AnalyticsTracker.sendMessage("dbWebView为空")
            return
        }

        // The status-bar and action-bar heights are turned from pixels into weex units and added
        // to the user agent, so the page can size its own header.
        val statusHeight = StatusBarUtils.getStatusBarHeight(activity)
        val statusWeexSize = WeexSizeUtil.natviePx2WeexSize(
            AppApplication.getInstance(),
            statusHeight
        )
        val headerHeight = StatusBarUtils.getActionBarHeight(activity)
        val headerWeexSize = WeexSizeUtil.natviePx2WeexSize(
            AppApplication.getInstance(),
            headerHeight
        )

        val mDWebView = dbWebView
        val mWebSettings = mDWebView!!.settings

        // webview 设置
        mWebSettings.setSupportZoom(true)
        mWebSettings.setTextZoom(100)
        mWebSettings.setUseWideViewPort(true)
        mWebSettings.setDisplayZoomControls(true)
        val userAgent = (mWebSettings.userAgentString + " " + "zhier?" +
                "version=" + AppConfig.extraInfo +
                "&statusBarHeight=" + statusWeexSize +
                "&headerBarHeight=" + headerWeexSize +
                "&zyt=" + AppEnv.getEnvironmentName() + " ")
        mWebSettings.setUserAgentString(userAgent)

        // JS 桥接
        mNewAppJsBridge = JsBridge(requireActivity(), false, this, webLoadUrl)
        mAppJsBridgeManager = AppJsBridgeManager(
            requireActivity(),
            mNewAppJsBridge, false,
            resultKey
        )
        dbWebView?.addJavascriptObject(mAppJsBridgeManager, null)
        // A routed http navigation clears errCode, so an earlier failure does not mark the new
        // page as failed.
        dbWebView?.registerRouter(object : AppUriRouter() {
            override fun httpRouter(params: RouterParams, context: Context) {
                errCode = 0
                super.httpRouter(params, context)
            }

            override fun onReturnRefresh(isRefresh: Boolean) {
                showShareBtn(isRefresh)
            }

            // Every request is answered from WebCacheInterceptor using the page URL, not the URL
            // of the request itself.
            override fun shouldInterceptRequest(
                view: WebView?,
                request: WebResourceRequest?
            ): WebResourceResponse? {
                return WebCacheInterceptor.loadLocalResponse(webLoadUrl!!)
            }
        })

        // 客户端回调
        mCacheWebViewClient = CacheWebViewClient(dbWebView, this, null)
        mCacheWebViewClient?.setForceRemote(isRemoteLoad)
        mCacheWebViewClient?.setWatchUrl(exUrl)
        mCacheWebViewClient?.setHandler(mCallHandler)
        dbWebView?.setWebViewClient(mCacheWebViewClient)
        dbWebView?.setOnLoadedCompleteListener(this)
        dbWebView?.setWebChromeClient(mWebChromeClient)
        AnalyticsTracker.registerWebView(dbWebView)
    }

    /**
     * Runs on the main looper. Message 1 hides the progress bar once. Messages 2 and 3 switch the
     * page to remote loading, but only when remote mode is not yet active and the isReloadWebView
     * config is empty.
     */
    protected val mCallHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                2, 3 -> {
                    // The "-1" marker makes the config value be read from BaseConfig only once, on
                    // the first message 2 or 3.
                    if (isReloadWebView == "-1") {
                        isReloadWebView = BaseConfig.getDefaultConfig().isReloadWebView
                    }
                    if (isRemoteLoad) return

                    if (TextUtils.isEmpty(isReloadWebView)) {
                        isRemoteLoad = true
                        // Message 2 carries the URL that was missing from the offline package and
                        // also starts a refresh of the offline package. Message 3 is only logged.
                        if (msg.what == 2) {
                            val url = msg.obj?.toString() ?: "";
                            exUrl = url;
                            AnalyticsTracker.trackEndLoadRemoteFile("js在本地离线包未找到", url);
                            loadOfflinePackage()
                        } else {
                            AnalyticsTracker.trackEndLoadRemoteFile(
                                "当前离线包解压当中",
                                webLoadUrl ?: ""
                            );
                        }
                        // Turning off the default WebView here sends the rebuild through the
                        // remote path of setWebView, which counts in reloadSum.
                        loadDefaultWebView = false
                        setWebView()
                    }
                }

                1 -> {
                    if (needHideProgress) {
                        return;
                    }
                    // Setting the flag stops onProgressChanged from showing the bar again.
                    needHideProgress = true
                    binding.progressBar.visibility = View.GONE
                }
            }
        }
    }

    // 未找到本地包资源后加载离线包列表
    private var isUpOfflinePackageCancer = false
    /**
     * Clears the web cache, fetches the config and downloads the offline packages it lists.
     * Nothing is fetched when the activity is finishing or is not an AppCompatActivity.
     */
    private fun loadOfflinePackage() {
        //只处理一次
        if (isUpOfflinePackageCancer) {
            return
        }
        isUpOfflinePackageCancer = true

        WebCacheHelper.clearWebCache()

        // 解析配置文件并下载离线包
        val activity = requireActivity()
        if (activity.isFinishing || activity !is AppCompatActivity) {
            return
        }

        // 配置拉取
        val callback = OfflinePackageCallback()
        ConfigDataFetcher(activity).fetchConfigData(callback)
    }

    /**
     * 离线包回调监听
     */
    class OfflinePackageCallback : ConfigDataFetcher.OnConfigDataGetCallback {
        override fun onConfigDataReady() {
            val config = AppConfig.getLaunchConfig()
            if (config != null) {
                val offlineCacheManager = WebCacheManager()
                offlineCacheManager.downloadOfflineCaches(
                    config.offlinePackage,
                    PackageUnzipCallback()
                )
            }
            AppConfig.setLaunchConfig(null)
        }

        override fun onConfigDataError(msg: String) {
        }

        /**
         * 离线包维护回调
         */
        private class PackageUnzipCallback : OfflineCacheListener {
            override fun onSucceed(packegKey: String) {
            }

            override fun onFailed(packegKey: String, msg: String) {
            }
        }
    }

    /**
     * Chrome client shared by every rebuilt WebView.
     */
    private val mWebChromeClient: WebChromeClient = object : WebChromeClient() {
        // The callback is stored for onActivityResult and the chooser is started with request code
        // 1. Multiple files of any type may be picked; returning true tells the WebView the
        // chooser is handled.
        override fun onShowFileChooser(
            webView: WebView?,
            filePathCallback: com.tencent.smtt.sdk.ValueCallback<Array<Uri>>,
            fileChooserParams: FileChooserParams?
        ): Boolean {
            mUploadCallbackAboveL = filePathCallback
            val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
                addCategory(Intent.CATEGORY_OPENABLE)
                putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
                type = "*/*"
            }
            startActivityForResult(Intent.createChooser(intent, "File Browser"), 1)
            return true
        }

        // The progress bar is driven only in remote-loading mode, and it hides itself when the
        // progress reaches 100.
        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            if (needHideProgress) return
            if (isRemoteLoad) {
                val progressBar = binding.progressBar

                if (newProgress == 100) {
                    progressBar.visibility = View.GONE
                } else {
                    if (progressBar.visibility == View.GONE) {
                        progressBar.visibility = View.VISIBLE
                    }
                    progressBar.progress = newProgress
                }
            }
            super.onProgressChanged(view, newProgress)
        }

        // A non-empty page title wins. With an empty title, the title from the load data is used
        // only when the header is hidden.
        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
            if (!TextUtils.isEmpty(title)) {
                binding.statusView.tvHeaderTitle.text = title
                requireActivity().title = title
            } else if (isHideHeader() && !TextUtils.isEmpty(webTitle)) {
                binding.statusView.tvHeaderTitle.text = webTitle
                requireActivity().title = webTitle
            }
        }

        override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
            if (AppEnv.isDebug() && consoleMessage != null) {
                Log.i("console", consoleMessage.message())
            }
            return super.onConsoleMessage(consoleMessage)
        }

        // A full-screen video is placed over the WebView, and the WebView is hidden until
        // onHideCustomView adds it back.
        override fun onShowCustomView(view: View?, callback: IX5WebChromeClient.CustomViewCallback?) {
            super.onShowCustomView(view, callback)
            if (view == null) return
            binding.frameLayout.addView(view)
            dbWebView?.visibility = View.GONE
            videoView = view
        }

        override fun onHideCustomView() {
            super.onHideCustomView()
            if (videoView != null) {
                binding.frameLayout.removeView(videoView)
                dbWebView?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * After a successful login the page's login handler is called with no arguments.
     */
    override fun getOpenLoginAuthStatus(isSuccess: Boolean) {
        if (isSuccess) {
            dbWebView?.callHandler("login", null as Array<Any>?)
        }
    }

    override fun getPageTitle(): String {
        return if (!TextUtils.isEmpty(customTitle)) {
            customTitle!!
        } else {
            super.getPageTitle()
        }
    }

    /**
     * A non-empty ppt value (previous page title) overrides the base title.
     */
    override fun getPrePageTitle(): String {
        return if (!TextUtils.isEmpty(ppt)) {
            ppt!!
        } else {
            super.getPrePageTitle()
        }
    }

    override fun getPagerDescribe(): String = ""

    override fun isShowTitle(): Boolean = false

    override fun providerVMClass(): Class<WebViewModel> = WebViewModel::class.java

    override fun getVbBindingView(): ViewBinding = WebViewBinding.inflate(layoutInflater)

    /**
     * Hook that lets a subclass stop resume and pause events from being passed on to the page.
     */
    open fun isCallWebLifeCycle(): Boolean = true

    /**
     * Marks the page as visible, replays queued events and forwards resume when this is the shown
     * tab. A rebuild deferred by closeWebView is done last.
     */
    override fun onResume() {
        super.onResume()
        mPageIsVisible = true
        checkNotifyCall()
        if (checkMainCurrentFragment()) {
            notifyOnResume()
        }
        if (isReloadWbeView) {
            isReloadWbeView = false
            setWebView()
        }
    }

    override fun onPause() {
        super.onPause()
        notifyOnPause()
    }

    /**
     * Returns false only inside MainTabsActivity when another fragment is the one shown; in any
     * other host it returns true.
     */
    private fun checkMainCurrentFragment(): Boolean {
        if (activity != null && activity is MainTabsActivity) {
            val mainTabsActivity = activity as MainTabsActivity
            val parent = mainTabsActivity.curShowFragment
            if (parent != null && parent != this) {
                return false
            }
        }
        return true
    }


    /**
     * Visibility is set before the first-load and hook checks, so queuing in notifyWebStatus stops
     * even when no event is sent. In notice mode the page's registered resume handler is
     * completed; otherwise resume is called by name.
     */
    private fun notifyOnResume() {
        mPageIsVisible = true
        if (isFirstLoading) {
            isFirstLoading = false
            return
        }
        if (!isCallWebLifeCycle())
            return
        setTabBar()
        mNewAppJsBridge?.onPageResume()
        dbWebView?.onResume()
        if (isNoticeMode) {
            if (jsCallMap.containsKey("resume")) {
                val handler = jsCallMap.get("resume")
                handler?.onComplete("", false)
            }
        } else {
            dbWebView?.callHandler("resume", null as Array<Any>?)
        }
        WebShareBean.showGetNewUserRemind(requireActivity(), false)
    }

    /**
     * Visibility is cleared before the hook check, so events still queue when lifecycle forwarding
     * is off. Any playing product live window is closed before the WebView pauses.
     */
    private fun notifyOnPause() {
        mPageIsVisible = false
        if (!isCallWebLifeCycle())
            return
        // 关闭正在播放的直播
        closeProductInfoLive()
        dbWebView?.onPause()
        if (isNoticeMode) {
            if (jsCallMap.containsKey("pause")) {
                val handler = jsCallMap.get("pause")
                handler?.onComplete("", false)
            }
        } else {
            dbWebView?.callHandler("pause", null as Array<Any>?)
        }
    }

    /**
     * Tears down the WebView, then removes the listeners and pending messages, so that no queued
     * mCallHandler message rebuilds the view after it is gone.
     */
    override fun onDestroyView() {
        mPageIsVisible = false
        destroyedWebView()
        notifyList.clear()
        LoginUtil.removeLoginCallback(this, requireActivity())
        EventBus2.getChannel("js_call").unregister(mJsCallObserver)

        jsCallMap.clear()
        mCallHandler.removeCallbacksAndMessages(null)
        // 关闭正在播放的直播
        closeProductInfoLive()

        super.onDestroyView()
    }

    /**
     * Closes the live window only on the product detail page, after openLivePlay has stored live
     * info and while the window is playing.
     */
    private fun closeProductInfoLive() {
        if (webLoadUrl != null && webLoadUrl!!.contains(WebUrls.product_detail)
            && mAskLiveInfo != null && LiveWindowManager.getInstance().isPlaying()
        ) {
            LiveWindowManager.getInstance().closeWindow()
        }
    }

    private var mCacheWebViewClient: CacheWebViewClient? = null

    /**
     * 去掉查询参数后的Url
     */
    val urlNoQuery: String?
        get() {
            if (TextUtils.isEmpty(webLoadUrl)) {
                return null
            }
            val index = webLoadUrl!!.indexOf('?')
            return if (index > 0) webLoadUrl!!.substring(0, index) else webLoadUrl
        }

    // 注册 js 方法
    override fun onRegCallJs(key: String, handler: CompletionHandler<Any>?) {
        mBridgeJsName.add(key)
        jsCallMap[key] = handler
    }

    /**
     * Registers a handler without tracking it, so it survives WebView rebuilds until
     * onDestroyView.
     */
    open fun onExternalRegCallJs(key: String, handler: CompletionHandler<Any>?) {
        jsCallMap[key] = handler
    }

    // 移除 js 方法
    override fun onRemCallJs(key: String) {
        mBridgeJsName.remove(key)
        jsCallMap.remove(key)
    }

    /**
     * Like onExternalRegCallJs, except that a null handler is ignored instead of being stored.
     */
    open fun onCall(handler: CompletionHandler<Any>?, key: String) {
        if (handler != null) {
            jsCallMap[key] = handler
        }
    }

    /**
     * Only the isDark key of the data is read; the status bar is styled again when that key is
     * present.
     */
    private fun setStatusBar(jsCallData: JsCalLAndroidMsg?, handler: CompletionHandler<Any>?) {
        if (jsCallData == null || activity == null) {
            return
        }
        val dataJson = jsCallData.parseData() ?: return
        if (dataJson.containsKey("isDark")) {
            isDark = dataJson.getIntValue("isDark")
            setTabBar()
        }
    }

    override fun onLoadFail() {
        errCode = 1
    }

    /**
     * errCode is set by onLoadFail and reset on WebView setup and routed navigation. The page
     * title is used only when no title was passed in.
     */
    override fun onLoaded(view: WebView, url: String?) {
        if (TextUtils.isEmpty(webTitle)) {
            binding.statusView.tvHeaderTitle.text = view.title
            requireActivity().title = view.title
        }
        if (errCode > 0) {
            showLoadError()
        } else {
            dbWebView?.visibility = View.VISIBLE
        }
    }

    /**
     * Only a long press on an image with an http(s) URL opens a one-item save dialog. It returns
     * false in every case, so the WebView's own long-press handling still runs.
     */
    override fun onLongClick(v: View?): Boolean {
        if (!isLongSave) return false
        //判断被点击的元素
        val hitTestResult = dbWebView?.getHitTestResult();
        //如果是图片类型
        if (hitTestResult?.type == WebView.HitTestResult.IMAGE_TYPE) {
            // 弹出保存图片的对话框
            val saveImage = hitTestResult.extra ?: ""
            if (!TextUtils.isEmpty(saveImage)) {
                if (saveImage.startsWith("http") && !requireActivity().isFinishing) {
                    val dialog = AlertDialog.Builder(
                        requireActivity()
                    )
                    dialog.setItems(arrayOf("保存图片")) { _, _ ->
                        handleLongClickSaveImage(saveImage)
                    }.show()
                }
            }
        }
        return false
    }

    /**
     * The download runs on BackgroundExecutor, and both result toasts are posted back to the main
     * thread; exceptions thrown when it starts are swallowed.
     */
    private fun handleLongClickSaveImage(imageUrl: String) {
        if (requireActivity().isDestroyed) return
        BackgroundExecutor.execute {
            try {
                ImageSaver.saveVideo(imageUrl, requireActivity(), object : ActionCallback {
                    override fun onSuccess() {
                        GlobalScope.launch(Dispatchers.Main) {
                            ToastUtils.showCenterToastText(
                                StringResolver.getStringOrDefault(
                                    R.string.string_domain_profile_saved_successfully,
                                    "保存成功", null
                                )
                            )
                        }
                    }

                    override fun onError() {
                        GlobalScope.launch(Dispatchers.Main) {
                            ToastUtils.showCenterToastText("保存失败")
                        }
                    }
                })
            } catch (e: Exception) {
            }
        }
    }

    /**
     * The left header button closes the whole activity; the right one asks the page to run
     * shareCustom.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_header_left -> {
                ActivityStack.getInstance().finishActivity(requireActivity())
            }

            R.id.iv_header_right -> {
                dbWebView?.callHandler("shareCustom", null as Array<Any>?)
            }

            else -> {}
        }
    }

    /**
     * Only inside MainTabsActivity, where tabs are switched by showing and hiding fragments, does
     * hiding count as pause and showing as resume.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (activity !is MainTabsActivity) return;
        if (hidden) {
            notifyOnPause()
        } else {
            notifyOnResume()
            checkNotifyCall()
        }
    }

    /**
     * Back moves through the WebView history first, and only after that is the key offered to the
     * bridge. Returning false lets the host handle the key itself.
     */
    open fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (dbWebView != null && dbWebView!!.canGoBack()) {
                dbWebView?.goBack()
                return true
            }
        }
        if (mNewAppJsBridge != null && mNewAppJsBridge!!.onKeyDown(keyCode, event)) {
            return true
        }
        return false
    }

    /**
     * Does nothing while the page is hidden, so the queue is kept until the next resume.
     */
    private fun checkNotifyCall() {
        if (!mPageIsVisible || notifyList.isEmpty()) {
            return
        }
        for (affairName in notifyList) {
            notifyWebStatus(affairName)
        }
        notifyList.clear()
    }

    private var mOnWebActivityListening: WebActivityListener? = null

    /**
     * Returns true when the function name is handled, and false for unknown names or an empty
     * setWebTitle payload.
     */
    @Throws(JSONException::class)
    override fun onHandler(
        jsCallData: JsCalLAndroidMsg,
        handler: CompletionHandler<Any>?
    ): Boolean {
        when (jsCallData.func) {
            "setStatusBar" -> {
                setStatusBar(jsCallData, handler)
            }

            "openLivePlay" -> {
                // The live window is shown with auto-play only when the URL's isLiveOpen was "1".
                // onOpenLive stores the info so that closeProductInfoLive can later see it.
                val mAskLiveInfo = GsonUtils.fromJson(jsCallData.dataToString(), AskLiveInfo::class.java)
                val isAutoPlay = !TextUtils.isEmpty(isLiveOpen) && isLiveOpen == "1"
                LiveWindowManager.getInstance().showIfAllowed(
                    0,
                    mAskLiveInfo.sceneId.toLong(),
                    mAskLiveInfo.liveSource,
                    mAskLiveInfo,
                    isAutoPlay,
                    3,
                    requireActivity(),
                    false
                );
                onOpenLive(mAskLiveInfo)
                // A fresh id links the live window to this page's handler, so live events can
                // complete the call; it is registered as a bridge key and dropped on teardown.
                val liveSceneKey = JsBridge.StringListCallback.id()
                LiveWindowManager.getInstance().setJsCallId(liveSceneKey)
                LiveWindowManager.getInstance().updateLiveInfo(mAskLiveInfo)
                if (handler != null) {
                    onRegCallJs(liveSceneKey, handler)
                }
            }

            "finish" -> {
                // Non-empty result data is posted both to the js_call channel under resultKey and
                // to the resultKey channel itself. Inside MainTabsActivity the activity is not
                // finished.
                if (!TextUtils.isEmpty(jsCallData.dataToString())) {
                    val data = JsCallObserverData(resultKey, jsCallData.dataToString(), true)
                    EventBus2.getChannel("js_call").post(data)
                    EventBus2.getChannel(resultKey).post(jsCallData.dataToString())
                }
                if (activity is MainTabsActivity) {
                    return true
                }
                ActivityStack.getInstance().finishActivity(requireActivity())
            }

            "displayingKeyboard" -> {
                AndroidUtil.showKeyboard(dbWebView)
            }

            "showMinePopup" -> {
                val data = JsonUtil.fromJson(jsCallData.dataToString(), UserLevelBean::class.java)
                UserLevelHelper.showUserLevelIfVisible(data, this)
            }

            "checkWechat" -> {
                val callback = handler
                // Each emission of the bind list completes the callback with wechatBinded "1" if
                // any account's source equals 1, else "0".
                val viewModel = mViewModel as WebViewModel
                viewModel.getUserBind().observe(
                    this
                ) { bindData ->
                    var isBinding = false
                    for (account in bindData.list) {
                        if (account.getSource() == 1) {
                            isBinding = true
                        }
                    }

                    val rsp: MutableMap<String, String> = HashMap<String, String>()
                    rsp.put("wechatBinded", if (isBinding) "1" else "0")

                    callback?.complete(GsonUtils.toJson(rsp))
                }
            }

            "openShare" -> {
                showShareBtn(true)
            }

            "closeShare" -> {
                showShareBtn(false)
            }

            "setWebTitle" -> {
                val dataTitle = jsCallData.dataToString()
                if (TextUtils.isEmpty(dataTitle)) {
                    return false
                }
                val titleData = JsonUtil.fromJson(dataTitle, WebPageCustomTitleBean::class.java)
                customTitle = titleData?.customTitle
                // The tab is picked by matching a URL substring, in order, with BUY as the
                // default. A subclass may handle it through setPageDescribe; otherwise the tab
                // activity is updated.
                if (activity is MainTabsActivity) {
                    var tab = MainTab.BUY
                    if (webLoadUrl != null) {
                        if (webLoadUrl!!.contains(WebUrls.home_path)) {
                            tab = MainTab.BUY
                        } else if (webLoadUrl!!.contains(WebUrls.store_home)) {
                            tab = MainTab.STORE
                        } else if (webLoadUrl!!.contains(WebUrls.sellIdle)) {
                            tab = MainTab.CONSIGNMENT
                        } else if (webLoadUrl!!.contains(WebUrls.men_info)) {
                            tab = MainTab.ME_TAB
                        }
                    }
                    if (!setPageDescribe(customTitle, tab)) {
                        val mainTabsActivity = activity as MainTabsActivity
                        mainTabsActivity.setPageDescribe(customTitle, tab)
                    }
                }
            }

            //异步回调：用于监听键盘状态
            "KeyboardVisibilityEventListener" -> {
                // The handler is completed with "1" or "0" on every keyboard change, for as long
                // as this fragment's lifecycle keeps the listener.
                KeyboardVisibilityEvent.setEventListener(requireActivity(), this) { isOpen: Boolean ->
                    handler?.onComplete(if (isOpen) "1" else "0", false)
                }
            }

            //根据标题的样式，修改头部的背景样式
            "headerStyle" -> {
                val jsonStr = jsCallData.dataToString();
                if (TextUtils.isEmpty(jsonStr)) {
                    return true;
                }
                val headerStyleBean =
                    JsonUtil.fromJson(jsonStr, HeaderStyleBean::class.java) ?: return true;
                // style 1 gives dark status-bar icons and dark header text. A color that fails to
                // parse throws and skips the remaining header changes.
                try {
                    StatusBarUtils.setStatusBarDark(
                        headerStyleBean.style == 1,
                        requireActivity()
                    );
                    val headerBgColor = Color.parseColor(headerStyleBean.headerBgColor);
                    binding.statusView.toolbar2.setBackgroundColor(headerBgColor);
                    mOnWebActivityListening?.onStatusBarBackground(headerBgColor);
                    if (headerStyleBean.style == 0) {
                        binding.statusView.ivHeaderLeft.setImageResource(R.mipmap.webview_back_white);
                        binding.statusView.tvHeaderTitle.setTextColor(Color.WHITE);
                        binding.statusView.ivHeaderRight.setImageResource(R.mipmap.webview_share_white);
                    } else {
                        binding.statusView.ivHeaderLeft.setImageResource(R.mipmap.webview_back_white_black);
                        binding.statusView.tvHeaderTitle.setTextColor(-0xcccccd);
                        binding.statusView.ivHeaderRight.setImageResource(R.mipmap.webview_share_white);
                    }
                } catch (ignored: Exception) {
                }
            }

            //开启图片保存
            "enableGesture" -> {
                isLongSave = true;
            }

            else -> {
                return false
            }
        }
        return true
    }

    /**
     * Hiding also removes the click listener, so a hidden share button cannot trigger shareCustom.
     */
    private fun showShareBtn(isVisible: Boolean) {
        val ivShare = binding.statusView.ivHeaderRight
        if (isVisible) {
            ivShare.setImageResource(R.mipmap.webview_share_white)
            ivShare.setOnClickListener(this)
            ivShare.visibility = View.VISIBLE
        } else {
            ivShare.visibility = View.GONE
            ivShare.setOnClickListener(null)
        }
    }

    /**
     * Hook for subclasses; returning true stops MainTabsActivity from receiving the title.
     */
    open fun setPageDescribe(pageDes: String?, tab: MainTab): Boolean {
        return false
    }

    /**
     * Share flag from the load data; any value above 0 shows the share button.
     */
    private var needShare = 0

    /**
     * Set by the page's setStatusBar call; 0 means dark status-bar icons.
     */
    protected var isDark: Int = 0

    /**
     * 1 hides the header and makes the status bar immersive. It comes from the load data, and a
     * hideHeader query value can override it.
     */
    private var hideHeader: Int = 0

    private var ppt: String? = null

    /**
     * Starts as the URL from the load data and collects the query parameters and trailing slash
     * added before loading.
     */
    protected var webLoadUrl: String? = null

    /**
     * Title from the load data; when it is set, onLoaded does not replace the header with the page
     * title.
     */
    private var webTitle: String? = null

    /**
     * True once mCallHandler has given up on the offline cache; a new CacheWebViewClient then gets
     * it as the force-remote flag.
     */
    private var isRemoteLoad: Boolean = false

    /**
     * Retrying from the error view resets remote mode and the rebuild count. loadDefaultWebView
     * keeps its value, so a page that has switched still builds fresh instances.
     */
    override fun onReloadData() {
        isRemoteLoad = false
        reloadSum = 0;
        setWebView()
    }

    /**
     * Once true, progress updates are ignored for the rest of the fragment's life.
     */
    private var needHideProgress = false

    /**
     * Stays null until the page calls openLivePlay; closeProductInfoLive checks it.
     */
    private var mAskLiveInfo: AskLiveInfo? = null
    open fun onOpenLive(mAskLiveInfo: AskLiveInfo) {
        this.mAskLiveInfo = mAskLiveInfo
    }

    override fun initData() {
    }

    private fun isLayoutImmersionStatusBar(): Boolean {
        return isHideHeader()
    }

    override fun startObserve() {
        super.startObserve()
        val viewModel = mViewModel as WebViewModel
        viewModel.getErrorMessageLiveData().observe(this) { message: ErrorMessage ->
            message.code
        }
        viewModel.getExceptionLiveData().observe(this) { e: Exception? ->
        }
    }

    /**
     * The bridge asks this to find out whether the page is currently visible.
     */
    override fun onPageIsDisplay(): Boolean {
        return mPageIsVisible
    }

    override fun setObservationMode(isNoticeMode: Boolean) {
        this.isNoticeMode = isNoticeMode
    }

    private var mImagerSelectManager: ImagerSelectManager? = null

    private var mUploadMessage: ValueCallback<Uri>? = null
    private var mUploadCallbackAboveL: ValueCallback<Array<Uri>>? = null

    /**
     * Request code 1 returns the file-chooser result. Request code 2 completes the handler stored
     * under key "2" with the chosen address as JSON and removes it, so each result is delivered
     * once.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1) {
            if (mUploadMessage == null && null == mUploadCallbackAboveL) {
                return
            }
            var result: Uri? = null
            if (data != null && resultCode == Activity.RESULT_OK) {
                result = data.data
            }
            if (null != mUploadCallbackAboveL) {
                onActivityResultAboveL(requestCode, resultCode, data)
            } else if (null != mUploadMessage) {
                mUploadMessage!!.onReceiveValue(result)
                mUploadMessage = null
            }
        } else if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                val handler = jsCallMap.get("2")
                jsCallMap.remove("2")
                if (handler != null) {
                    val bean = data.getSerializableExtra("address") as AddressBean
                    handler.complete(Gson().toJson(bean))
                }
            }
        }
    }

    /**
     * Multiple picks arrive as clipData, and a single data string replaces that list when present.
     * A cancel delivers null. The callback is cleared afterwards, so the next chooser can store a
     * new one.
     */
    private fun onActivityResultAboveL(requestCode: Int, resultCode: Int, intent: Intent?) {
        if (requestCode != 1 || mUploadCallbackAboveL == null) {
            return
        }
        var results: Array<Uri>? = null
        if (resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                val dataString = intent.dataString
                val clipData = intent.clipData
                if (clipData != null) {
                    val count = clipData.itemCount
                    results = Array<Uri>(count) { i -> clipData.getItemAt(i).uri }
                }
                if (dataString != null) {
                    results = arrayOf<Uri>(Uri.parse(dataString))
                }
            }
        }
        mUploadCallbackAboveL?.onReceiveValue(results)
        mUploadCallbackAboveL = null
    }

    /**
     * Handlers keyed by name that the page registered. Lifecycle events, results from other
     * screens and notifyWebCall complete them.
     */
    val jsCallMap: HashMap<String, CompletionHandler<Any>?> = HashMap()
    /**
     * Completes the handler registered under the event's name. For open_new_web the data is also
     * passed to weex_call under this page's own resultKey, so a result can travel back through a
     * chain of pages.
     */
    private val mJsCallObserver: EventObserver = EventObserver { data: Any? ->
        if (data is JsCallObserverData) {
            if (AppEnv.isDebug()) {
                Log.i("notify:", "data:" + GsonUtils.toJson(data))
            }
            val callData = data as JsCallObserverData
            val handler = jsCallMap.get(callData.name)
            handler?.onComplete(callData.data, callData.isDelete)
            if (callData.name == "open_new_web") {
                if (!TextUtils.isEmpty(resultKey)) {
                    val resultData = JsCallObserverData(resultKey, callData.data)
                    JsCallResultSender.sendResult("weex_call", resultData)
                }
            }
        }
    }

    /**
     * 重新加载时使用的webView配置
     * -1：没有拉取到配置字段值
     */
    private var isReloadWebView: String = "-1";

    /**
     * 通知Web状态更新
     *
     * @param affairName
     */
    fun notifyWebStatus(affairName: String) {
        if (!mPageIsVisible) {
            notifyList.add(affairName)
            return
        }
        dbWebView?.hasJavascriptMethod(
            affairName
        ) { isExist: Boolean ->  //方法是否存在，存在则调用该方法
            if (isExist) {
                dbWebView?.callHandler(affairName, null as Array<Any>?)
            }
        }
    }

    /**
     * 通知Web状态更新
     *
     * @param affairName
     * @param isCallBackSucess 回调的数据状态
     */
    fun notifyWebCall(affairName: String, isCallBackSucess: Boolean = true) {
        val handler: CompletionHandler<Any>? = jsCallMap[affairName]
        handler?.onComplete(null, isCallBackSucess)
    }

    /**
     * Both factories return a plain WebFragment; the URL overload wraps the URL in WebLoadData.
     */
    companion object {
        @JvmStatic
        fun newInstance(url: String): WebFragment {
            return newInstance(WebLoadData(url))
        }

        @JvmStatic
        fun newInstance(loadData: WebLoadData): WebFragment {
            val fragment = WebFragment()
            fragment.mWebLoadData = loadData
            return fragment
        }
    }
}
