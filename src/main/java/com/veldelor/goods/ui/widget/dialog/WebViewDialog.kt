package com.veldelor.goods.ui.widget.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.ViewGroup
import android.view.Window
import androidx.appcompat.app.AppCompatActivity
import app.util.UrlParamUtils
import com.veldelor.goods.app.coms.OnWebCall
import com.veldelor.goods.app.coms.WebCallViewModel
import com.veldelor.goods.base.bean.JsCallObserverData
import com.veldelor.goods.bean.JsCalLAndroidMsg
import com.veldelor.goods.ui.router.AppJsBridgeManager
import com.veldelor.goods.ui.router.JsBridge
import com.veldelor.goods.ui.router.JsBridgeHandler
import eventbus.EventBus2
import wendu.dsbridge.CompletionHandler
import wendu.dsbridge.DWebView

/**
 * A dialog showing a web page in a DWebView with the app's JS bridge (JsBridge behind an
 * AppJsBridgeManager in dialog mode). The page's "finish" call posts its data on the "js_call"
 * channel under the dialog's result key and closes the dialog; Factory.createWithWebCall hands
 * that data to an OnWebCall.
 */
open class WebViewDialog @JvmOverloads constructor(
    protected val activity: AppCompatActivity,
    protected val url: String,
    private val resultKey: String = "",
) : Dialog(activity), JsBridgeHandler {

    protected var webView: DWebView? = null

    /**
     * Set by the page: true sends "resume" to the handler the page registered under that name
     * (jsCallbacks) instead of calling the page's handler.
     */
    @JvmField
    protected var observationMode = false

    /** Handlers the page registered by name, completed later by the app. */
    protected val jsCallbacks: HashMap<String, CompletionHandler<Any>?> = HashMap()

    private var bridgeManager: AppJsBridgeManager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        beforeInit()
        initWebView()
        isCreated = true
    }

    /**
     * Window set-up before the web view is made: no title, transparent background, and the whole
     * screen when isFullScreen.
     */
    protected open fun beforeInit() {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window?.let {
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            if (isFullScreen()) {
                it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }
        }
    }

    protected open fun isFullScreen(): Boolean {
        return true
    }

    /**
     * true: the web view is released when the dialog is dismissed, so the next show loads the
     * page again.
     */
    protected open fun shouldDestroyOnDismiss(): Boolean {
        return true
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView() {
        val web = DWebView(activity)
        web.setAppCompatActivity(activity)
        web.settings.javaScriptEnabled = true
        web.settings.domStorageEnabled = true
        web.setBackgroundColor(Color.TRANSPARENT)
        val manager = AppJsBridgeManager(activity, JsBridge(activity, true, this, url), true, resultKey)
        web.addJavascriptObject(manager, null)
        bridgeManager = manager
        webView = web
        setContentView(
            web,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        web.loadUrl(url)
    }

    private var isCreated = false

    override fun show() {
        // A released dialog builds its web view again on the next show.
        if (isCreated && webView == null) {
            initWebView()
        }
        super.show()
    }

    override fun dismiss() {
        super.dismiss()
        if (shouldDestroyOnDismiss()) {
            releaseResources()
        }
    }

    /**
     * Stops the bridge and destroys the web view; registered page handlers are dropped.
     */
    fun releaseResources() {
        bridgeManager?.onActivityDestroy()
        bridgeManager = null
        jsCallbacks.clear()
        webView?.let {
            (it.parent as? ViewGroup)?.removeView(it)
            it.destroy()
        }
        webView = null
    }

    override fun onPageIsDisplay(): Boolean {
        return isShowing
    }

    override fun setObservationMode(enable: Boolean) {
        observationMode = enable
    }

    override fun onRegCallJs(funName: String, completionHandler: CompletionHandler<Any>?) {
        jsCallbacks[funName] = completionHandler
    }

    override fun onRemCallJs(funName: String) {
        jsCallbacks.remove(funName)
    }

    /**
     * "finish" posts the page's data (when it has any) under the result key on "js_call" and on
     * the result key's own channel, then closes the dialog. Other calls are left to JsBridge.
     */
    override fun onHandler(data: JsCalLAndroidMsg, function: CompletionHandler<Any>?): Boolean {
        if (data.func == "finish") {
            val result = data.dataToString()
            if (!TextUtils.isEmpty(result) && !TextUtils.isEmpty(resultKey)) {
                EventBus2.getChannel("js_call").post(JsCallObserverData(resultKey, result, true))
                EventBus2.getChannel(resultKey).post(result)
            }
            dismiss()
            return true
        }
        return false
    }

    class Factory {
        /** The url with params added to its query (values as text). */
        fun create(activity: AppCompatActivity, url: String, params: Map<String, Any?>?): WebViewDialog {
            val query = HashMap<String, String?>()
            params?.forEach { (k, v) -> query[k] = v?.toString() }
            return WebViewDialog(activity, UrlParamUtils.appendParams(url, query))
        }

        companion object {
            /**
             * Like create; the page's "finish" data reaches call through a WebCallViewModel of the
             * activity, under a result key of this dialog.
             */
            @JvmStatic
            fun createWithWebCall(
                activity: AppCompatActivity,
                url: String,
                params: Map<String, String>?,
                call: OnWebCall?,
            ): WebViewDialog {
                val resultKey = "web_dialog_" + System.nanoTime()
                WebCallViewModel.getInstance(activity).addWebCall(resultKey, call)
                return WebViewDialog(activity, UrlParamUtils.appendParams(url, params), resultKey)
            }
        }
    }

    companion object {
        @JvmField
        val factory = Factory()
    }
}
