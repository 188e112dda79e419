package com.veldelor.goods.base.viewbase

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import app.base.callback.ProcessDialogController
import app.base.callback.WorkErrorListener
import app.dialog.LoadingDialog
import app.mapnav.ActivityDestroyStatus
import app.mapnav.HostBridgeHolder
import app.mapnav.PageTitleSource
import app.util.StatusBarUtils
import com.veldelor.goods.R
import com.veldelor.goods.base.http.BaseViewModel
import com.veldelor.goods.base.view.PagerStatesView

/**
 * Activity counterpart of VbBaseFragment: the content is a view binding placed in the base page
 * layout (title bar, content, state cover). The view model exists before initView and initData
 * run, then startObserve. Errors of the tags given to addNetWorkErrorTag show the load-error view,
 * whose tap calls onReloadData.
 */
abstract class VbBaseActivity<VM : BaseViewModel, VB : ViewBinding> : ObserverActivity(),
    ActivityDestroyStatus, WorkErrorListener, ProcessDialogController, PageTitleSource {

    protected lateinit var mViewModel: VM

    /** Also a protected field for Java subclasses. */
    @get:JvmName("binding")
    protected lateinit var binding: VB

    private var activityIsDestroy = false

    private var titleView: TextView? = null
    private var statesView: PagerStatesView? = null

    private val networkErrorTagList = ArrayList<String>()

    private val processDialog by lazy { LoadingDialog(this) }

    fun getBinding(): VB = binding

    override val getAcitivityIsDestroy: Boolean
        get() = activityIsDestroy

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        @Suppress("UNCHECKED_CAST")
        binding = getVbBindingView() as VB
        val root = View.inflate(this, R.layout.new_base_not_title_layout, null)
        root.findViewById<FrameLayout>(R.id.fl_conent)!!.addView(binding.root)
        statesView = root.findViewById(R.id.fl_other_content)
        if (isShowTitle()) {
            root.findViewById<View>(R.id.base_title)!!.visibility = View.VISIBLE
            titleView = root.findViewById(R.id.tv_base_title)
            root.findViewById<ImageView>(R.id.iv_header_left)!!.setOnClickListener { onBackPressed() }
        }
        setContentView(root)
        initVM()
        initView()
        setStatusBar()
        initData()
        startObserve()
    }

    private fun initVM() {
        // A null class leaves mViewModel unset; subclasses that return null must not read it.
        providerVMClass()?.let {
            mViewModel = ViewModelProvider(this).get(it)
            lifecycle.addObserver(mViewModel)
            mViewModel.addNetWorkRequestListener(this)
        }
    }

    open fun providerVMClass(): Class<VM>? = null

    abstract fun getVbBindingView(): ViewBinding

    abstract fun initView()

    abstract fun initData()

    open fun startObserve() {}

    /** Loads the page's data again; the base hides the load-error view. */
    open fun getData() {
        statesView?.setNetworkErrorVisible(false)
    }

    /** Called when the user taps the load-error view. */
    protected abstract fun onReloadData()

    /** Whether the page gets the title bar. */
    open fun isShowTitle(): Boolean = true

    abstract fun getPagerDescribe(): String

    fun setTitleName(title: String) {
        titleView?.text = title
    }

    /** The title bar's right icon and right text; both stay hidden until a page shows them. */
    val rightImager: ImageView?
        get() = findViewById(R.id.iv_header_right)

    val rightText: TextView?
        get() = findViewById(R.id.seller_collection_iv)

    fun setActivityTitles(title: String) {
        this.title = title
    }

    /** Shows the load-error view over the content; a tap hides it and calls onReloadData. */
    fun showLoadError() {
        statesView?.setNetworkErrorVisible(true, object : PagerStatesView.PagerClickListener {
            override fun onClick(view: View) {
                statesView?.setNetworkErrorVisible(false)
                onReloadData()
            }
        })
    }

    /** Shows the no-data prompt over the content. */
    fun showNotDataView() {
        statesView?.setPromptVisible(true, 0, getString(R.string.page_no_data))
    }

    fun showLoadData() {
        statesView?.setLoadingVisible(true)
    }

    fun hideLoadData() {
        statesView?.setLoadingVisible(false)
    }

    fun addNetWorkErrorTag(tag: String) {
        networkErrorTagList.add(tag)
    }

    override fun onNewWorkErrorCall(workName: String, error: Exception) {
        hideProcessDialog()
        // Only errors of the registered tags cover the page.
        if (networkErrorTagList.contains(workName)) {
            showLoadError()
        }
    }

    /** Whether the content is drawn under the status bar. */
    protected open fun isLayoutImmersionStatusBar() = false

    protected open fun statusBarLight(): Boolean = true

    protected open fun getStatusBarColor(): Int = Color.WHITE

    fun setStatusBar() {
        window.statusBarColor = Color.WHITE
        if (!StatusBarUtils.isOppoLegacy()) {
            if (isLayoutImmersionStatusBar()) {
                StatusBarUtils.setWindowStatusBarColor(window, getStatusBarColor(), !statusBarLight())
            }
            StatusBarUtils.setStatusBarDark(statusBarLight(), this)
        } else {
            window.statusBarColor = Color.GRAY
        }
        if (!isLayoutImmersionStatusBar()) {
            window.decorView.findViewById<ViewGroup>(android.R.id.content)?.fitsSystemWindows = true
        }
    }

    open fun setStatusBarBackground(@ColorInt color: Int) {
        window.statusBarColor = color
    }

    protected open fun getParam(): Bundle? = intent.getBundleExtra("param")

    fun gotoActivity(c: Class<*>?) {
        startActivity(Intent(this, c))
    }

    fun gotoActivityWithBundle(c: Class<*>?, bundle: Bundle?) {
        val intent = Intent(this, c)
        intent.putExtra("param", bundle)
        startActivity(intent)
    }

    fun showProcessDialog() {
        showProcessDialogMode(true)
    }

    fun showProgressDialog() {
        processDialog.show()
    }

    fun dismissProgressDialog() {
        hideProcessDialog()
    }

    override fun showProcessDialogMode(isCancel: Boolean) {
        processDialog.setCancelable(isCancel)
        processDialog.show()
    }

    override fun hideProcessDialog() {
        if (processDialog.isShowing) processDialog.dismiss()
    }

    override fun onDestroy() {
        activityIsDestroy = true
        if (this::mViewModel.isInitialized) {
            lifecycle.removeObserver(mViewModel)
        }
        super.onDestroy()
    }

    override fun getPageTitle(): String {
        // The page description wins; otherwise the activity title.
        return if (!TextUtils.isEmpty(getPagerDescribe())) getPagerDescribe() else title?.toString().orEmpty()
    }

    override fun getPrePageTitle(): String {
        val preActivity = HostBridgeHolder.getInstance().getBridge()?.resolveActivity(this)
        return if (preActivity is PageTitleSource) preActivity.pageTitle
        else preActivity?.title?.toString().orEmpty()
    }
}
