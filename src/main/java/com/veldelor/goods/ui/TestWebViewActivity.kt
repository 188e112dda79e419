/*
 * Shows a com.tencent.smtt.sdk WebView that loads the address passed in the "url" intent extra,
 * with JavaScript enabled and allowed to open windows by itself; initData and both network-error
 * callbacks are empty, so nothing else happens on this screen.
 */
package com.veldelor.goods.ui

import com.veldelor.goods.R
import com.veldelor.goods.base.bean.NetWorkRequestData
import com.veldelor.goods.base.http.BaseViewModel
import com.veldelor.goods.base.viewbase.NewBaseActivity
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebViewClient
import com.tencent.smtt.sdk.WebView

class TestWebViewActivity : NewBaseActivity<BaseViewModel>() {

    /**
     * Resolved on first use, so it must be read only after the layout is set; if the id is not
     * found, findViewById returns null and the !! throws.
     */
    private val we_view: WebView by lazy { findViewById<WebView>(R.id.we_view)!! }

    override fun getLayoutResId(): Int = R.layout.activity_test_webview

    override fun getPagerDescribe(): String ="web测试界面"

    override fun initView() {
        we_view.settings.javaScriptEnabled = true
        we_view.settings.javaScriptCanOpenWindowsAutomatically = true
        // Default client objects are installed so page loads and browser UI events go through the
        // library's standard handling.
        we_view.webViewClient=WebViewClient()
        we_view.webChromeClient=WebChromeClient()
        // Without the extra no page is loaded and the view stays blank.
        intent.getStringExtra("url")?.let {
            we_view.loadUrl(it)
        }
    }

    override fun onNotNetWorkErrror(errror: NetWorkRequestData) {
    }

    override fun initData() {
    }

    override fun onNetWorkRequestError(errror: NetWorkRequestData) {
    }
}
