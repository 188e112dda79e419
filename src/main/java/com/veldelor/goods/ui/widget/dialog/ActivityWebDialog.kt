/*
 * Hosts a TransparentWebFragment inside an activity whose window is sized and pinned to the bottom
 * like a dialog. initView reads either a serialized WebLoadData extra ("url_data") or the "param"
 * Bundle built by start. From it, initView sets backButton, buttonText and isShowBackgroundMask
 * and installs the fragment in R.id.container, but sends product-detail URLs to login when the
 * user is logged out. onResume then uses the button fields once to overlay a return button, while
 * key events, activity results and URL queries are passed on to the fragment.
 */
package com.veldelor.goods.ui.widget.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.veldelor.goods.R
import com.veldelor.goods.app.AppConfig
import com.veldelor.goods.app.WebUrls
import com.veldelor.goods.app.UserPrefs
import com.veldelor.goods.app.base.LoginPageHelper
import com.veldelor.goods.base.http.BaseViewModel
import com.veldelor.goods.base.viewbase.VbBaseActivity
import com.veldelor.goods.bean.WebLoadData
import com.veldelor.goods.ui.fragment.TransparentWebFragment
import com.veldelor.goods.util.AndroidUtil
import com.veldelor.goods.util.LoginUtil
import com.veldelor.goods.util.ScreenUtils
import app.databinding.FrameBinding
import listener.WebActivityListener
import com.veldelor.goods.util.DisplayUtils
import app.util.UrlParamUtils

/**
 * Implements WebActivityListener; its overrides below either delegate to the hosted fragment or
 * call base-class helpers.
 */
open class ActivityWebDialog : VbBaseActivity<BaseViewModel, FrameBinding>(), WebActivityListener {
    
    /**
     * Created in initView; stays null when no usable extras arrived or when the login redirect
     * path finishes the activity.
     */
    private var mWebFragment: TransparentWebFragment? = null
    /**
     * A non-empty backButton makes checkShowBackApp add the return button; checkShowBackApp clears
     * both fields after use, so later resumes add nothing.
     */
    private var backButton: String? = ""
    private var buttonText: String? = ""
    /**
     * Only the value "2" changes behaviour: setPageStatusBar then sets the window dim to zero. It
     * comes from WebLoadData or from the URL's isShowBackgroundMask query parameter.
     */
    private var isShowBackgroundMask: String? = "1"
    
    /**
     * The fragment sees each key first; a true result from it ends handling here, and only
     * unconsumed keys reach the default behaviour.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (mWebFragment!!.onKeyDown(keyCode, event)) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
    
    override fun checkWebViewCache() {
        mWebFragment?.closeWebView()
    }
    
    /**
     * Passing 0, 0 removes the exit animation, so the page closes without a transition.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(0, 0)
    }
    
    override fun initData() {
    
    }
    
    @SuppressLint("CommitTransaction")
    override fun initView() {
        // Opened up front but committed only on the branches that create a fragment; on the login
        // redirect it is never committed.
        val transaction = supportFragmentManager.beginTransaction()
        val intent = intent
        if (intent != null) {
            // A full WebLoadData passed directly takes precedence; the Bundle path below runs only
            // when it is absent.
            val webLoadData: WebLoadData? = intent.getSerializableExtra("url_data") as WebLoadData?
            if (webLoadData != null) {
                // buttonText is copied only together with a non-empty backButton, so a label
                // without a button is ignored.
                if (!TextUtils.isEmpty(webLoadData.backButton)) {
                    backButton = webLoadData.backButton
                    buttonText = webLoadData.buttonText
                }
                isShowBackgroundMask = webLoadData.isShowBackgroundMask
                mWebFragment = TransparentWebFragment()
                mWebFragment?.mWebLoadData = webLoadData
                transaction.replace(R.id.container, mWebFragment!!)
                transaction.commit()
                LoginPageHelper.onLoginUrlVisited(webLoadData.url)
            } else {
                // Bundle path: flat keys are copied into a fresh WebLoadData, defaulting to "" for
                // url and result_key and to 0 for needShare and hideHeader.
                val bundle = intent.getBundleExtra("param")
                bundle?.let { data ->
                    val title = data.getString("title")
                    val url = data.getString("url", "")
                    val needShare = data.getInt("needShare", 0)
                    val hideHeader = data.getInt("hideHeader", 0)
                    val ppt = data.getString("ppt")
                    val resultKey = data.getString("result_key", "")
                    val webLoadData = WebLoadData()
                    url?.let {
                        webLoadData.url = it
                        // Display options can also travel as query parameters of the URL. Example:
                        // ...?isShowBackgroundMask=2&showBack=1&showBackText=Back sets the mask to
                        // "2" and fills both button fields, on this activity and in WebLoadData.
                        val uri = Uri.parse(it)
                        val dialog = uri.getQueryParameter("isShowBackgroundMask")
                        if (!TextUtils.isEmpty(dialog)) {
                            isShowBackgroundMask = dialog.toString()
                        }
                
                        val showBack: String? = uri.getQueryParameter("showBack")
                        val showBackText: String? = uri.getQueryParameter("showBackText")
                        if (!TextUtils.isEmpty(showBack)) {
                            backButton = showBack.toString()
                            // showBackText is only read when showBack is present.
                            if (!TextUtils.isEmpty(showBackText)) {
                                buttonText = showBackText.toString()
                                webLoadData.buttonText = showBackText.toString()
                            }
                            webLoadData.backButton = showBack.toString()
                        }
                    }
                    webLoadData.webTitle = title
                    webLoadData.needShare = needShare
                    webLoadData.hideHeader = hideHeader
                    webLoadData.ppt = ppt
                    webLoadData.resultKey = resultKey
                    // Product-detail URLs require login unless the base config disables that. The
                    // prepared WebLoadData is stored in AppConfig before going to login, and this
                    // activity closes without showing a page.
                    if (url!!.contains(WebUrls.product_detail) &&
                        !AppConfig.getBaseConfig().isProductDetailDisableLogin && !UserPrefs.isLoggedIn()
                    ) {
                        AppConfig.setWebLoadData(webLoadData)
                        LoginUtil.goToLogin(false)
                        finish()
                    } else {
                        mWebFragment = TransparentWebFragment()
                        mWebFragment?.mWebLoadData = webLoadData
                        transaction.replace(R.id.container, mWebFragment!!)
                        transaction.commit()
                        LoginPageHelper.onLoginUrlVisited(webLoadData.url)
                    }
                }
            }
        }
        // Runs on every path, including the one that has already called finish.
        setPageStatusBar()
    }
    
    /**
     * 页面描述
     *
     * @return String
     */
    override fun getPagerDescribe(): String {
        return "弹窗activity"
    }
    
    /**
     * Returns an empty string until the fragment exists.
     */
    override fun getCurrUrl(): String {
        return mWebFragment?.currUrl ?: ""
    }
    
    override fun onReloadData() {
    
    }
    
    override fun isShowTitle(): Boolean {
        return false
    }
    
    override val getAcitivityIsDestroy: Boolean
        get() = super.getAcitivityIsDestroy
    
    override fun onResume() {
        super.onResume()
        checkShowBackApp()
    }
    
    override fun getVbBindingView(): ViewBinding {
        return FrameBinding.inflate(layoutInflater)
    }
    
    /**
     * Adds a 130x32 dp return view straight into the window's content layer, above the fragment
     * container. It is centred by a left margin of half the leftover short-side width and placed
     * at 88% of the long side. Example: at 3x density the view is 390 px wide, so a 1080 px short
     * side gives a 345 px margin.
     */
    private fun checkShowBackApp() {
        if (!TextUtils.isEmpty(backButton)) {
            val contentViewGroup: ViewGroup? = window?.decorView?.findViewById(android.R.id.content)
            val backView = View.inflate(this, R.layout.layout_back_view, null)
            val tvContinueSubmit = backView.findViewById<TextView>(R.id.tvContinueSubmit)!!
            if (!TextUtils.isEmpty(buttonText)) {
                tvContinueSubmit.text = buttonText
            }
            backButton = ""
            buttonText = ""
            val bgLayoutWidth: Int = AndroidUtil.dpToPxInt(this, 130)
            val bgLayoutHeight: Int = AndroidUtil.dpToPxInt(this, 32)
            val horizontalMargin: Int = (ScreenUtils.getScreenShortSide(this) - bgLayoutWidth) / 2
            val params = FrameLayout.LayoutParams(bgLayoutWidth, bgLayoutHeight)
            params.topMargin = (ScreenUtils.getScreenLongSide(this) * 0.88).toInt()
            params.leftMargin = horizontalMargin
            params.rightMargin = 0
            // Tapping it moves the whole task to the background and closes this page.
            backView.setOnClickListener {
                moveTaskToBack(true)
                finish()
            }
            contentViewGroup?.addView(backView, params)
        }
    }
    
    /**
     * Makes the window full width and as tall as the screen minus the status bar, pinned to the
     * bottom. Example: a 2340 px screen with an 80 px status bar gives 2260 px.
     */
    private fun setPageStatusBar() {
        window?.apply {
            val params = attributes
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            val h = DisplayUtils.getScreenHeight() - AndroidUtil.getStatusBarHeight(this@ActivityWebDialog)
            params.height = h
            setGravity(Gravity.BOTTOM)
            if ("2" == isShowBackgroundMask) {
                params.dimAmount = 0f
                attributes = params
            }
        }
    }
    
    /**
     * Handled by the base class first, then passed on to the fragment.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        mWebFragment?.onActivityResult(requestCode, resultCode, data)
    }
    
    
    override fun onStatusBarBackground(color: Int) {
        setStatusBarBackground(color)
    }
    
    companion object {
        /**
         * @param context
         * @param url
         */
        fun start(context: Context, url: String, par: Map<String, String>) {
            // Merges par into url with UrlParamUtils.buildUrl and sends it in the "param" Bundle
            // that initView reads. FLAG_ACTIVITY_NEW_TASK allows a non-activity Context to start
            // it.
            val intent = Intent(context, ActivityWebDialog::class.java)
            val bundle = Bundle()
            bundle.putString("url", UrlParamUtils.buildUrl(url, par))
            intent.putExtra("param", bundle)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
