/*
 * Hosts a web page in a bridge-enabled web view under a native title bar. start packs the URL into
 * a "param" bundle. initView registers for events, configures the web view and calls loadUrl,
 * which reads the bundle and URL query to set the header, share button and progress behaviour
 * before loading. Page calls arrive at onHandler, onRegCallJs and onRemCallJs, and native results
 * go back through callMap (address picking) or jsCallMap (named js_call events). Lifecycle
 * callbacks forward resume, pause and login to the page through callHandler, and onDestroy tears
 * down the web view and listeners.
 */
package com.veldelor.goods.ui.activity

import databinding.ActivityNewWebBinding

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebSettings

import androidx.lifecycle.Lifecycle
import androidx.viewbinding.ViewBinding

import com.google.gson.Gson
import com.veldelor.goods.app.AppConfig
import com.veldelor.goods.app.AppManager
import com.veldelor.goods.app.AnalyticsTracker
import com.veldelor.goods.base.bean.JsCallObserverData
import com.veldelor.goods.base.http.BaseViewModel
import com.veldelor.goods.base.viewbase.VbBaseActivity
import com.veldelor.goods.bean.AddressBean
import com.veldelor.goods.bean.HeaderStyleBean
import com.veldelor.goods.bean.JsCalLAndroidMsg
import com.veldelor.goods.bean.WebPageCustomTitleBean
import com.veldelor.goods.bean.WebShareBean
import com.veldelor.goods.ui.router.AppJsBridgeManager
import com.veldelor.goods.ui.router.AppUriRouter
import com.veldelor.goods.ui.router.JsBridge
import com.veldelor.goods.ui.router.JsBridgeHandler
import com.veldelor.goods.ui.router.JsCallResultSender
import com.veldelor.goods.util.ActionCallback
import com.veldelor.goods.util.ImageSaver
import com.veldelor.goods.util.JsonUtil
import com.veldelor.goods.util.ThreadUtil
import app.util.UrlParamUtils
import com.tencent.bugly.crashreport.CrashReport
import com.tencent.bugly.crashreport.crash.h5.H5JavaScriptInterface
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView

import com.zxing.R

import java.util.HashMap

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import eventbus.EventBus2
import eventbus.EventObserver

import wendu.dsbridge.CompletionHandler
import wendu.dsbridge.DSWebViewClient
import wendu.dsbridge.DWebView
import wendu.dsbridge.router.RouterParams

import app.util.StatusBarUtils
import toast.ToastUtil

import event.LoginSuccessEvent

/**
 * Implements the load-complete, click, long-click and JsBridgeHandler interfaces, so the web view,
 * the header buttons and the bridge all call back into this one instance.
 */
class NewWebActivity : VbBaseActivity<BaseViewModel, ActivityNewWebBinding>(),
    DWebView.OnLoadedCompleteListener,
    View.OnClickListener, View.OnLongClickListener, JsBridgeHandler {


    override fun getPagerDescribe(): String = ""

    /**
     * Load status flag: onLoadFail sets it to 1 and each URL routed through httpRouter resets it
     * to 0; onLoaded shows the error view while it is above zero.
     */
    private var errCode = 0
    private var url: String? = null
    /**
     * Title from the start bundle; while it is empty, titles reported by the page in
     * onReceivedTitle and onLoaded fill the header instead.
     */
    private var webTitle : String? = null
    /**
     * Previous-page title, taken from the bundle or from the URL's ppt parameter, and returned by
     * getPrePageTitle.
     */
    private var preTitle : String? = null
    /**
     * Bundle flag; any value above 0 shows the share button whatever the URL says.
     */
    private var needShare: Int = 0
    /**
     * Set when the URL carries hideProgress=1; onProgressChanged then never shows or updates the
     * bar.
     */
    private var needHideProgress: Boolean = false

    private val PPT = "ppt"
    /**
     * A value of 1 hides the title bar and makes the status bar transparent and immersive; a
     * hideHeader query value in the URL overrides the bundle value.
     */
    private var hideHeader : Int = 0
    /**
     * Set by the page's setWebTitle call and preferred over the base title by getPageTitle.
     */
    private var customTitle : String? = null
    /**
     * Pending file-chooser callback, held until onActivityResult delivers the picked URIs, then
     * cleared.
     */
    private var mUploadCallbackAboveL: ValueCallback<Array<Uri>>? = null
    private var mUploadMessage: ValueCallback<Uri>? = null

    /**
     * Handlers stored by onCall; the address result in onActivityResult takes the one under "2"
     * and removes it so it completes only once.
     */
    private val callMap: MutableMap<String, CompletionHandler<Any>> = HashMap()
    /**
     * Handlers the page registers through onRegCallJs; mJScall completes the one whose key matches
     * an incoming event's name.
     */
    private val jsCallMap: MutableMap<String, CompletionHandler<Any>?> = HashMap()
    private var mNewAppJsBridge: JsBridge? = null


    /**
     * Bundle result_key; when it is set, an open_new_web event is re-sent on the weex_call channel
     * under this key.
     */
    protected var resultKey = "";

    // Bugly's web view interface (CrashReport.a in the served AAR): a(name) addJavascriptInterface,
    // c() getContentDescription, a() getUrl, a(url) loadUrl, b() turns JavaScript on.
    var webViewInterface: CrashReport.a = object : CrashReport.a {
        override fun a(jsInterface: H5JavaScriptInterface, name: String) {
            binding.dbWebView.addJavascriptInterface(jsInterface, name)
        }

        override fun c(): CharSequence {
            // Falls back to an empty string, so a missing content description never reaches the
            // non-null return.
            return if (TextUtils.isEmpty(binding.dbWebView.contentDescription)) ""
            else binding.dbWebView.contentDescription
        }

        override fun a(): String {
            return binding.dbWebView.url
        }

        override fun a(url: String) {
            binding.dbWebView.loadUrl(url)
        }

        override fun b() {
            binding.dbWebView.settings.javaScriptEnabled = true
        }
    }

    /**
     * Chrome client that drives the progress bar, the header title reported by the page, and file
     * selection.
     */
    private val mWebChromeClient = object: WebChromeClient() {

        // Keeps the callback, then opens a system chooser for any openable file type with multiple
        // selection allowed; the result comes back in onActivityResult under
        // FILECHOOSER_RESULTCODE. Returning true makes the web view wait for that callback.
        fun chooseFile(
            webView: WebView?,
            filePathCallback: ValueCallback<Array<Uri>>,
            fileChooserParams: WebChromeClient.FileChooserParams?
        )
        : Boolean {
             this@NewWebActivity.mUploadCallbackAboveL = filePathCallback;
            val intent = Intent(Intent.ACTION_GET_CONTENT)
            intent.addCategory(Intent.CATEGORY_OPENABLE)
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
            intent.type = "*/*";
            this@NewWebActivity.startActivityForResult(Intent.createChooser(intent, "File Browser"), FILECHOOSER_RESULTCODE);
            return true;
        }

        //监听加载进度条
        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            // With hideProgress set, the super call is skipped as well.
            if (needHideProgress){
                return
            }
            val progress = binding.progressBar
            // At 100 the bar hides; any lower value shows it again if it was hidden and sets its
            // level, so each new navigation makes it reappear.
            if (newProgress == 100) {
                progress.visibility = View.GONE
            } else {
                if (progress.visibility == View.GONE)
                    progress.visibility = View.VISIBLE
                progress.progress = newProgress
            }
            super.onProgressChanged(view, newProgress)
        }

        //监听加载长标题
        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
            // A bundle title wins; only without one does the page title replace the header text.
            if (TextUtils.isEmpty(webTitle)) {
                binding.ivTitle.tvHeaderTitle.text = title
                setTitle(title)
            }
        }

        override fun onShowFileChooser(webView: com.tencent.smtt.sdk.WebView?,
                                       valueCallback: com.tencent.smtt.sdk.ValueCallback<Array<Uri>>,
                                       fileChooserParams: WebChromeClient.FileChooserParams?): Boolean {
            // Delegates to chooseFile; fileChooserParams is passed on but not read there.
            return chooseFile(webView, valueCallback, fileChooserParams)
        }

    }



    /**
     * FILECHOOSER_RESULTCODE and GO_TO_SELEC_ADDRESS are the request codes that onActivityResult
     * tells apart.
     */
    companion object {
        const val FILECHOOSER_RESULTCODE = 1
        const val GO_TO_SELEC_ADDRESS = 2
        /**
         * Sets only the url key; title, needShare, hideHeader, ppt and result_key stay absent, so
         * loadUrl falls back to null, 0 and empty-string defaults.
         */
        fun start(context: Context, url: String){
            val intent = Intent(context, NewWebActivity::class.java)
            val bundle = Bundle()
            bundle.putString("url", url)
            intent.putExtra("param", bundle)
            context.startActivity(intent)
        }
    }


    override fun getVbBindingView(): ViewBinding {
        return ActivityNewWebBinding.inflate(layoutInflater)
    }

    override fun initData() {

    }

    /**
     * Header visibility is set last because loadUrl is what fills hideHeader from the bundle and
     * the URL; both event registrations are undone in onDestroy.
     */
    override fun initView() {

        EventBus2.get("js_call").register(mJScall);
        EventBus.getDefault().register(this);

        initWebViewConfig()
        loadUrl()
        binding.ivTitle.titleRoot.visibility = if (isHideHeader) View.GONE else View.VISIBLE
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebViewConfig() {
        val webSetting = binding.dbWebView.settings
        webSetting.javaScriptEnabled = true
        //字体大小
        webSetting.textZoom = 100
        //缓存
        webSetting.cacheMode = WebSettings.LOAD_DEFAULT
        //开启DOM storage API 功能
        webSetting.domStorageEnabled = true
        //开启database storage API功能
        webSetting.databaseEnabled = true
        //开启Application Caches功能
        webSetting.setAppCacheEnabled(true)
        //UA
        webSetting.userAgentString =
            webSetting.userAgentString + " zhier?version=" + AppConfig.extraInfo + " "
        // Wide viewport plus overview mode lays pages out at their declared viewport width, zoomed
        // out to fit the screen.
        webSetting.useWideViewPort = true
        webSetting.loadWithOverviewMode = true
        // Compatibility mode lets an HTTPS page load some HTTP subresources instead of blocking
        // all of them.
        webSetting.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE

        // URLs routed as http clear errCode first, so a new load does not inherit an earlier
        // failure; onReturnRefresh toggles the share button.
        binding.dbWebView.registerRouter(object : AppUriRouter() {
            override fun httpRouter(params: RouterParams, context: Context) {
                errCode = 0;
                super.httpRouter(params, context)
            }

            override fun onReturnRefresh(visible: Boolean) {
                showShareBtn(visible)
            }


        })

        // This listener must be set for onLoaded and onLoadFail to arrive here.
        binding.dbWebView.setOnLoadedCompleteListener(this)
        binding.dbWebView.webViewClient = DSWebViewClient(binding.dbWebView)
        binding.dbWebView.webChromeClient = mWebChromeClient
        AnalyticsTracker.registerWebView(binding.dbWebView)
    }

    override fun isLayoutImmersionStatusBar(): Boolean {
        return isHideHeader
    }

    private val isHideHeader : Boolean get() = hideHeader == 1

    override fun isShowTitle(): Boolean {
        return false
    }

    /**
     * An empty url shows a toast and loads nothing; otherwise it loads the current url, which
     * handlePPTitle may have rewritten. onReloadData reuses it.
     */
    private fun loadLUrl() {
        if (TextUtils.isEmpty(url)) {
            ToastUtil.showToast("网页加载地址为空!")
            return
        }
        Log.i("NewWebActivity", url!!)
        binding.dbWebView.loadUrl(url)
    }

    override fun onReloadData() {
        loadLUrl()
    }

    private fun handlePPTitle(uri: Uri?){
        if (uri == null){
            return
        }
        val wasPreTitleEmpty = TextUtils.isEmpty(preTitle)
        if (wasPreTitleEmpty){
            preTitle = uri.getQueryParameter(PPT)
        }
        if (!wasPreTitleEmpty && !TextUtils.isEmpty(preTitle)){
            try {
                val builder = uri.buildUpon()
                url = builder.appendQueryParameter(PPT, preTitle).build().toString()
            }catch (e: Exception){
            }
        }
    }

    /**
     * Reads the start bundle, lets the URL override hideHeader, settles the ppt title, share
     * button and progress flag, and registers the bridge object, all before the page load starts.
     */
    private fun loadUrl() {
        if (intent != null) {
            val bundle = intent.getBundleExtra("param")
            if (bundle != null) {
                webTitle = bundle.getString("title")
                url = bundle.getString("url")
                needShare = bundle.getInt("needShare", 0);
                hideHeader = bundle.getInt("hideHeader",0)

                preTitle = bundle.getString(PPT)

                resultKey =  bundle.getString("result_key","");
            }
        }

        // These listeners are set even when no bundle is present.
        binding.ivTitle.ivHeaderLeft.setOnClickListener(this)
        binding.dbWebView.setOnLongClickListener(this)
        //url 里的 hideHeader 参数优先
        var uri: Uri? = null
        // Only the exact strings 1 or 0 override the bundle value, e.g. ?hideHeader=1 hides the
        // header even if the bundle said 0; any other value, or a parse failure such as a null
        // url, keeps the bundle value.
        try {
            uri = Uri.parse(url)
            val newHideHeader = uri.getQueryParameter("hideHeader")
            if (TextUtils.equals(newHideHeader,"1") || TextUtils.equals(newHideHeader, "0")){
                hideHeader = newHideHeader!!.toInt()
            }
        }catch (e: Exception){
        }
        handlePPTitle(uri)
        // needShare from the bundle forces the share button on; otherwise it shows only when the
        // URL has zhierShare=1.
        if (needShare > 0) {
            showShareBtn(true);
        } else {
            showShareBtn(TextUtils.equals(UrlParamUtils.getParam(url, "zhierShare"), "1"));
        }
        needHideProgress = TextUtils.equals(UrlParamUtils.getParam(url, "hideProgress"), "1");
        // The bridge is built with the url as it stands after handlePPTitle, and
        // AppJsBridgeManager also receives resultKey.
        mNewAppJsBridge = JsBridge(this, false, this, url)
        binding.dbWebView.addJavascriptObject(AppJsBridgeManager(this, mNewAppJsBridge, false, resultKey), null);
        loadLUrl()
    }



    /**
     * Returns at once if the activity is destroyed. The save runs on a ThreadUtil worker, and its
     * callbacks post their toasts back to the main thread through coroutines; exceptions thrown
     * while starting the save are swallowed.
     */
    private fun handleLongClickSaveImage(image: String){
        if (isDestroyed) return
        ThreadUtil.execute {
            try {
                ImageSaver.saveVideo(image, this, object : ActionCallback {
                    override fun onSuccess() {
                        GlobalScope.launch(Dispatchers.Main) {
                            ToastUtil.showToast("保存成功")
                        }
                    }

                    override fun onError() {
                        GlobalScope.launch(Dispatchers.Main) {
                            ToastUtil.showToast("保存失败")
                        }
                    }

                })
            }catch (e: Exception){
            }
        }

    }

    /**
     * Only records the failure; onLoaded decides what to show.
     */
    override fun onLoadFail() {
        errCode = 1
    }

    /**
     * Without a bundle title, the header takes the web view's current title. With errCode set the
     * error view is shown; the web view is made visible only after a clean load.
     */
    override fun onLoaded(view: WebView?, url: String?) {
        if (TextUtils.isEmpty(webTitle)) {
            binding.ivTitle.tvHeaderTitle.text = view!!.title
            setActivityTitles(view.title)
        }
        if (errCode > 0) {
            showLoadError()
        } else {
            binding.dbWebView.visibility = View.VISIBLE
        }
    }

    /**
     * The left arrow closes through AppManager; the right share button asks the page's shareCustom
     * handler to run, passing no arguments.
     */
    override fun onClick(v: View?) {
        val id = v?.id
        when (id) {
            R.id.iv_header_left -> AppManager.getInstance().finishActivity(this)
                R.id.iv_header_right ->binding.dbWebView.callHandler("shareCustom",null)
        }
    }

    /**
     * Only image hits with an address starting with http, which also covers https, get a one-item
     * save dialog. Returning false leaves the long press to other handling.
     */
    override fun onLongClick(v: View?): Boolean {
        val hitTestResult: WebView.HitTestResult? = binding.dbWebView.hitTestResult
        if (hitTestResult != null && hitTestResult.type === WebView.HitTestResult.IMAGE_TYPE) {
            //获取图片地址
            val image = hitTestResult.extra ?: ""
            if (!TextUtils.isEmpty(image)) {
                if (image.startsWith("http") && !isFinishing) {
                    AlertDialog.Builder(this)
                        .setItems(arrayOf("保存图片")) { dialog, which ->
                            handleLongClickSaveImage(image)
                        }.show()

                }
            }
        }
        return false
    }


    /**
     * Back walks the web view's history first; only when there is none does the activity's default
     * handling run.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && binding.dbWebView.canGoBack()) {
            binding.dbWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Tells the bridge, resumes the web view and notifies the page's resume handler; onPause
     * mirrors the last two steps.
     */
    override fun onResume() {
        super.onResume()
        mNewAppJsBridge?.onPageResume()
        binding.dbWebView.onResume()
        binding.dbWebView.callHandler("resume", null)
        WebShareBean.showGetNewUserRemind(this, false);

    }


    override fun onPause() {
        super.onPause()
        binding.dbWebView.onPause()
        binding.dbWebView.callHandler("pause", null)
    }




    /**
     * Reflects url after any ppt rewrite, not addresses the web view has navigated to since.
     */
    val currUrl: String?
        get() = url


    /**
     * The web view is detached from its parent before destroy, then the handler maps and both
     * event subscriptions are cleared.
     */
    override fun onDestroy() {
        val parent = binding.dbWebView.parent as ViewGroup
        parent.removeView(binding.dbWebView)
        binding.dbWebView.destroy()
        callMap.clear()
        EventBus.getDefault().unregister(this);

        super.onDestroy()

        EventBus2.get("js_call").unregister(mJScall);

        jsCallMap.clear()


    }
    // 登录成功后
    @Subscribe
    fun onEventMainThread(event: LoginSuccessEvent?) {
        // Notifies the page's login handler after a native login; no data is passed.
        binding.dbWebView.callHandler("login", null)
    }


    /**
     * Builds the URI list for the array-based callback; a multi-select clipData gives one URI per
     * item. Whenever that callback exists it is answered, with null on cancel, and then cleared so
     * the next chooser can register.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private fun onActivityResultAboveL(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != FILECHOOSER_RESULTCODE || mUploadCallbackAboveL == null) return
        var results: Array<Uri>? = null
        if (resultCode == RESULT_OK) {
            if (data != null) {
                var dataString = data.dataString
                val clipData = data.clipData
                if (clipData != null) {
                    results = Array(clipData.itemCount){ index ->
                        clipData.getItemAt(index).uri
                    }
                }
                if (dataString != null) results = arrayOf(Uri.parse(dataString))
            }
        }
        if (mUploadCallbackAboveL != null) {
            mUploadCallbackAboveL?.onReceiveValue(results)
        }
        mUploadCallbackAboveL = null
    }

    /**
     * File results go to whichever callback is pending, the array-based one first. An address
     * result completes the handler stored under "2" with the AddressBean serialized as JSON.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == FILECHOOSER_RESULTCODE) {
            if (mUploadMessage == null && mUploadCallbackAboveL == null) return
            val result =
                if (data == null || resultCode != RESULT_OK)
                    null
                else data.data
            if (mUploadCallbackAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, data)
            } else if (mUploadMessage != null) {
                mUploadMessage?.onReceiveValue(result)
                mUploadMessage = null
            }
        } else if (requestCode == GO_TO_SELEC_ADDRESS && resultCode == RESULT_OK) {
            if (data != null) {
                val handler = callMap["2"]
                callMap.remove("2")
                if (handler != null) {
                    val address = data.getSerializableExtra("address") as AddressBean
                    val dataAddress = Gson().toJson(address)
                    handler.complete(dataAddress)
                }
            }
        }
    }

    /**
     * Stores the handler under key, replacing any earlier one with the same key; a null handler is
     * ignored. Only key "2" is read back, by the address result.
     */
    fun onCall(handler: CompletionHandler<Any>?, key: String) {
        //回调
        if (handler != null) {
            callMap.put(key, handler)
        }
    }

    /**
     * A title set by the page wins over the base class title.
     */
    override fun getPageTitle(): String {
        return if (!TextUtils.isEmpty(customTitle)) customTitle!! else super.getPageTitle()
    }

    override fun getPrePageTitle(): String {
        return if (!TextUtils.isEmpty(preTitle)) preTitle!! else super.getPrePageTitle()
    }

    override fun getStatusBarColor(): Int {
        return if (isHideHeader) Color.TRANSPARENT else super.getStatusBarColor()
    }

    fun getUrlNoQuery(): String? {
        if (TextUtils.isEmpty(url)) return null
        val end = url!!.indexOf('?')
        return if (end > 0) url!!.substring(0, end) else url
    }

    /**
     * Hiding also drops the click listener, so a hidden button cannot reach onClick. Showing
     * resets the blue icon, replacing a white one set earlier by headerStyle.
     */
    private fun showShareBtn(visible: Boolean){
        val btn = binding.ivTitle.ivHeaderRight
        if(visible){
            btn.setImageResource(R.mipmap.img_share_blue_zia)
            btn.setOnClickListener(this)
            btn.visibility = View.VISIBLE
        }else{
            btn.visibility = View.GONE
            btn.setOnClickListener(null)
        }
    }

    /**
     * Runs for every event on the js_call channel. It completes the page handler registered under
     * the event name, passing isDelete through, and forwards open_new_web data on weex_call under
     * resultKey when one was given.
     */
    private val mJScall = EventObserver { event ->
        val eventData = event as JsCallObserverData
        val callBack = jsCallMap[eventData.name]
        if (callBack != null) {
            callBack.onComplete(eventData.data, eventData.isDelete)
        }

        if (eventData.name == "open_new_web" && !TextUtils.isEmpty(resultKey)){
            val resultCallbackEvent = JsCallObserverData(resultKey, eventData.data);
            JsCallResultSender.sendResult("weex_call", resultCallbackEvent);
        }
    }

    /**
     * A later registration under the same key replaces the earlier handler.
     */
    override fun onRegCallJs(key: String, handler: CompletionHandler<Any>?) {
        jsCallMap[key] = handler
    }

    override fun onRemCallJs(key: String) {
        jsCallMap.remove(key)
    }

    /**
     * True only while the lifecycle is RESUMED; paused or stopped pages report false.
     */
    override fun onPageIsDisplay(): Boolean {
        return lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)
    }

    // This page always calls the page's own "resume"/"pause" handlers; there is no observer mode.
    override fun setObservationMode(enable: Boolean) {
    }

    /**
     * Returns true when this page handled the call. setWebTitle with empty data and unknown
     * functions give false, while headerStyle claims the call even when its data is empty or
     * unparsable.
     */
    override fun onHandler(jsMsgObject: JsCalLAndroidMsg, function: CompletionHandler<Any>?): Boolean {
        when (jsMsgObject.func) {
            "setWebTitle" -> {
                val data = jsMsgObject.dataToString()
                if (TextUtils.isEmpty(data)) return false
                val title = JsonUtil.fromJson(data, WebPageCustomTitleBean::class.java)
                // Only stored here; the header text is not changed, and getPageTitle reads the
                // value.
                customTitle = title?.customTitle

            }

            "finish" -> {
                AppManager.getInstance().finishActivity(this)
                return true
            }

            "headerStyle" -> {
                val data = jsMsgObject.dataToString()
                if (TextUtils.isEmpty(data)) return true
                val style: HeaderStyleBean? = JsonUtil.fromJson(data, HeaderStyleBean::class.java)
                if (style == null) return true
                try {
                    // Style 1 gives dark status bar icons; any style other than 0 takes the
                    // gray-back, blue-share branch, and style 0 uses white icons and a white
                    // title. An invalid headerBgColor makes parseColor throw and skips the
                    // background and icon changes, but the status bar darkness is already applied
                    // by then.
                    StatusBarUtils.setStatusBarDark(style.style == 1, this)
                    val result = Color.parseColor(style.headerBgColor)
                    binding.ivTitle.titleRoot.setBackgroundColor(result)
                    setStatusBarBackground(result)
                    if (style.style == 0) {
                        binding.ivTitle.ivHeaderLeft.setImageResource(R.mipmap.icon_back_white)
                        binding.ivTitle.tvHeaderTitle.setTextColor(Color.WHITE)
                        binding.ivTitle.ivHeaderRight.setImageResource(R.mipmap.img_share_white)
                    } else {
                        binding.ivTitle.ivHeaderLeft.setImageResource(R.mipmap.img_back_normal_gray)
                        binding.ivTitle.tvHeaderTitle.setTextColor(-0xcccccd)
                        binding.ivTitle.ivHeaderRight.setImageResource(R.mipmap.img_share_blue_zia)
                    }
                } catch (ignored: Exception) {

                }
            }

            else -> return false
        }
        return true
    }

}
