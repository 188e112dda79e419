/*
 * Shows a web page inside this activity by hosting a WebFragment in the container layout and
 * building its launch data from the intent. The companion helpers pass either a WebLoadData under
 * URL_DATA, or a "param" Bundle holding "url" and, for some helpers, "result_key". initView
 * prefers the WebLoadData. Otherwise it rebuilds one from the bundle and from the "showBack" and
 * "showBackText" query values of the URL. Key events, activity results, web view closing and URL
 * or title queries go to the fragment, with webUrl or a fixed text used while there is no
 * fragment. On each resume, checkShowBackApp adds a single back-to-app button over the content
 * when backButton is set.
 */
package com.veldelor.goods.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import app.databinding.ContainerBinding
import app.util.ToastUtils
import app.util.UrlParamUtils

import com.veldelor.goods.R
import com.veldelor.goods.app.base.LoginPageHelper
import com.veldelor.goods.app.coms.OnWebCall
import com.veldelor.goods.app.coms.WebCallViewModel
import com.veldelor.goods.base.http.BaseViewModel
import com.veldelor.goods.base.viewbase.VbBaseActivity
import com.veldelor.goods.bean.WebLoadData
import com.veldelor.goods.ui.fragment.WebFragment
import com.veldelor.goods.util.AndroidUtil
import com.veldelor.goods.util.ScreenUtils

import listener.WebActivityListener

/**
 * 通用web加载界面
 */
class WebLoadActivity : VbBaseActivity<BaseViewModel, ContainerBinding>(),
    WebActivityListener {

    companion object {
        const val FILECHOOSER_RESULTCODE = 1
        const val GO_TO_SELEC_ADDRESS = 2

        /**
         * Extra key used by startWithData; initView checks it before looking for the "param"
         * bundle.
         */
        const val URL_DATA = "url_data"

        /**
         * 启动web加载
         */
        fun startWithUrl(context: Context, url: String) {
            // Stores the URL unchanged and sets no result key, so initView's resultKey falls back
            // to an empty string.
            val intent = Intent(context, WebLoadActivity::class.java)
            val b = Bundle()
            b.putString("url", url)
            intent.putExtra("param", b)
            context.startActivity(intent)
        }

        fun startWithData(context: Context, mWebLoadData: WebLoadData) {
            val intent = Intent(context, WebLoadActivity::class.java)
            // initView reads this back with getSerializableExtra and casts it to WebLoadData, so
            // the object must travel as a Serializable.
            intent.putExtra(URL_DATA, mWebLoadData)
            context.startActivity(intent)
        }

        /**
         * web需要从native获取其它参数信息，我们就需要把参数对应信息组合成字符，拼装在url后面，然后跳转到WebLoadActivity即可
         */
        fun startWithUrlParams(context: Context, url: String, par: MutableMap<String, String>) {
            val intent = Intent(context, WebLoadActivity::class.java)
            val b = Bundle()
            // UrlParamUtils.appendParams merges the map's entries into the URL before it is
            // stored, so the page reads them from its own query.
            b.putString("url", UrlParamUtils.appendParams(url, par))
            intent.putExtra("param", b)
            context.startActivity(intent)
        }

        fun startInNewTask(context: Context, url: String, par: MutableMap<String, String>) {
            val intent = Intent(context, WebLoadActivity::class.java)
            val b = Bundle()
            b.putString("url", UrlParamUtils.appendParams(url, par))
            intent.putExtra("param", b)
            // FLAG_ACTIVITY_NEW_TASK lets this start from a Context that is not an Activity, such
            // as the application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        fun startWithResultKey(
            activity: Context,
            url: String,
            par: MutableMap<String, String>?,
            resultKey: String
        ) {
            val intent = Intent(activity, WebLoadActivity::class.java)
            val b = Bundle()
            // A null map is replaced by an empty one, so appendParams still gets a map; the result
            // key later becomes WebLoadData.resultKey.
            val params = par ?: HashMap()
            b.putString("url", UrlParamUtils.appendParams(url, params))
            b.putString("result_key", resultKey)
            intent.putExtra("param", b)
            activity.startActivity(intent)
        }

        fun startWithCall(
            activity: Activity?,
            url: String,
            par: MutableMap<String, String>?,
            resultKey: String,
            call: OnWebCall?
        ) {
            // A callback is registered only when both a key and a callback are given. With an
            // empty key or a null callback, the page opens with nothing registered.
            if (!TextUtils.isEmpty(resultKey) && call != null) {
                // WebCallViewModel is obtained from an AppCompatActivity, so any other activity
                // type shows a toast and aborts the launch.
                if (activity == null || activity !is AppCompatActivity) {
                    ToastUtils.showCenterToastText("activity类型不匹配")
                    return
                }
                WebCallViewModel.getInstance(activity).addWebCall(resultKey, call)
            }

            // A null activity can reach this point when no callback was requested, and it also
            // ends the launch.
            if (activity == null) return
            val intent = Intent(activity, WebLoadActivity::class.java)
            val b = Bundle()
            val params = par ?: HashMap()
            b.putString("url", UrlParamUtils.appendParams(url, params))
            b.putString("result_key", resultKey)
            intent.putExtra("param", b)
            activity?.startActivity(intent)
        }
    }

    /**
     * Set in initView only when a WebLoadData or a "param" bundle is found; the getters below fall
     * back to webUrl or a fixed description while it is null.
     */
    private var mWebFragment: WebFragment? = null

    /**
     * A non-empty value makes checkShowBackApp add the back button, together with buttonText as
     * its optional label.
     */
    private var backButton = ""

    private var buttonText = ""

    /**
     * The launch URL, returned by getCurrUrl and getUrlNoQuery until a fragment exists.
     */
    private var webUrl = ""

    override fun onReloadData() {
    }

    override fun isShowTitle() = false

    override fun getVbBindingView() = ContainerBinding.inflate(layoutInflater)

    override fun initData() {
    }

    override fun initView() {
        // The transaction is committed only in the branch that creates a fragment; with no usable
        // extra, nothing is added.
        val fragmentTransaction = supportFragmentManager.beginTransaction()

        val intent = intent
        if (intent != null) {
            val serializableExtra = intent.getSerializableExtra(URL_DATA)
            if (serializableExtra != null) {
                val mWebLoadData = serializableExtra as WebLoadData
                // Both button fields are copied only when backButton is non-empty, even if
                // buttonText itself is empty.
                if (!TextUtils.isEmpty(mWebLoadData.backButton)) {
                    backButton = mWebLoadData.backButton
                    buttonText = mWebLoadData.buttonText
                }
                webUrl = mWebLoadData.url
                mWebFragment = WebFragment.newInstance(mWebLoadData)
                fragmentTransaction.replace(R.id.fl_container, mWebFragment!!)
                fragmentTransaction.commit()
                // Each branch reports the launch URL to LoginPageHelper after committing the
                // fragment.
                LoginPageHelper.onLoginUrlVisited(mWebLoadData.url)
            } else {
                val bundle = intent.getBundleExtra("param")
                //标题
                if (bundle != null) {
                    val title = bundle.getString("title")

                    // A missing "url" becomes an empty string, which then goes to Uri.parse and to
                    // the fragment.
                    webUrl = bundle.getString("url", "")

                    //是否需要分享
                    val needShare = bundle.getInt("needShare", 0)
                    //是否需要隐藏header
                    val hideHeader = bundle.getInt("hideHeader", 0)

                    val ppt = bundle.getString("ppt")

                    val resultKey = bundle.getString("result_key", "")

                    val data = WebLoadData()
                    data.url = webUrl

                    // The query of the full URL, including appended params, decides the button.
                    // For "...?showBack=x&showBackText=Back", backButton is "x" and buttonText is
                    // "Back", and both are also copied into data. Without showBack, showBackText
                    // is ignored.
                    val uri = Uri.parse(webUrl)
                    val showBack = uri.getQueryParameter("showBack")
                    val showBackText = uri.getQueryParameter("showBackText")

                    if (!TextUtils.isEmpty(showBack)) {
                        backButton = showBack.toString()
                        if (!TextUtils.isEmpty(showBackText)) {
                            buttonText = showBackText.toString()
                            data.buttonText = showBackText.toString()
                        }
                        data.backButton = showBack.toString()
                    }
                    // None of the companion helpers put "title", "needShare", "hideHeader" or
                    // "ppt", so through them these are null or 0.
                    data.webTitle = title
                    data.needShare = needShare
                    data.hideHeader = hideHeader
                    data.ppt = ppt
                    data.resultKey = resultKey

                    mWebFragment = WebFragment.newInstance(data)
                    fragmentTransaction.replace(R.id.fl_container, mWebFragment!!)
                    fragmentTransaction.commit()
                    LoginPageHelper.onLoginUrlVisited(data.url)
                }
            }
        }
    }

    /**
     * 检查是否显示返回app
     */
    private fun checkShowBackApp() {
        // Runs on every resume but acts only while backButton is non-empty. Both fields are
        // cleared before the view is added, so the button is added at most once per launch.
        if (!TextUtils.isEmpty(backButton)) {
            val decorView = this@WebLoadActivity.window?.decorView
            val mDecorView = decorView?.findViewById<ViewGroup>(android.R.id.content)
            val view =
                View.inflate(this@WebLoadActivity, R.layout.view_web_back_app_btn_layout, null)
            val tv = view.findViewById<TextView>(R.id.tv_text)!!
            if (!TextUtils.isEmpty(buttonText)) {
                tv.text = buttonText
            }

            // The button is 130 by 32 dp. Example at density 3 with a 1080 by 2340 px screen:
            // width 390 px, leftMargin (1080 - 390) / 2 = 345 px, and topMargin 2340 * 0.88 = 2059
            // px.
            val imageWidth = AndroidUtil.dpToPxInt(this@WebLoadActivity, 130)
            val imageHeight = AndroidUtil.dpToPxInt(this@WebLoadActivity, 32)

            // Centring uses the short screen side and placement uses the long side, so the numbers
            // match a portrait layout whatever the current orientation.
            val leftMargin =
                (ScreenUtils.getScreenShortSide(this@WebLoadActivity) - imageWidth) / 2

            val lp = FrameLayout.LayoutParams(imageWidth, imageHeight)
            lp.topMargin =
                (ScreenUtils.getScreenLongSide(this@WebLoadActivity) * 0.88).toInt()
            lp.leftMargin = leftMargin
            lp.rightMargin = 0
            backButton = ""
            buttonText = ""

            view.setOnClickListener {
                // The whole task goes to the background first, then this page is finished, so
                // returning to the task does not show it again.
                this@WebLoadActivity.moveTaskToBack(true)
                this@WebLoadActivity.finish()
            }
            mDecorView?.addView(view, lp)
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The fragment gets the key first; when it reports the key handled, the activity's default
        // handling, including closing on back, is skipped.
        if (mWebFragment!!.onKeyDown(keyCode, event)) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results of requests started from this activity are passed on to the fragment after the
        // base class sees them.
        mWebFragment?.onActivityResult(requestCode, resultCode, data)

    }

    override fun onResume() {
        super.onResume()
        checkShowBackApp()
    }

    override fun checkWebViewCache() {
        // Closes the fragment's web view when the listener asks for its cache to be checked;
        // nothing happens without a fragment.
        mWebFragment?.closeWebView()
    }

    override fun getCurrUrl(): String? {
        return if (mWebFragment != null) mWebFragment!!.currUrl else webUrl
    }

    fun getUrlNoQuery(): String? {
        return if (mWebFragment != null) mWebFragment!!.urlNoQuery else webUrl
    }

    override fun getPagerDescribe(): String {
        // Uses the page title from the fragment, or a fixed description before a fragment exists.
        return if (mWebFragment != null) mWebFragment!!.getPageTitle() else "web加载界面"
    }

    override fun onStatusBarBackground(color: Int) {
        // Passes the colour requested by the web layer to the base activity's status bar setter.
        setStatusBarBackground(color)
    }
}
