package com.veldelor.goods.base.viewbase

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import app.base.callback.ProcessDialogController
import app.base.callback.WorkErrorListener
import app.dialog.LoadingDialog
import app.mapnav.PageTitleSource
import com.veldelor.goods.base.http.BaseViewModel

/**
 * Fragment counterpart of NewBaseActivity, built on a view binding: the view model exists before
 * initView and initData run, then startObserve. With isShowTitle() the content gets a title bar
 * with a back button; showLoadError() lays a tap-to-reload view over it.
 */
abstract class VbBaseFragment<VM : BaseViewModel, VB : ViewBinding> : ObserverFragment(),
    WorkErrorListener, ProcessDialogController, PageTitleSource {

    protected lateinit var mViewModel: VM

    /** Also a protected field for Java subclasses. */
    @get:JvmName("binding")
    protected lateinit var binding: VB

    private var titleView: TextView? = null
    private var errorView: View? = null

    private var processDialog: LoadingDialog? = null

    fun getBinding(): VB = binding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        @Suppress("UNCHECKED_CAST")
        binding = getVbBindingView() as VB
        val context = inflater.context
        val content = FrameLayout(context)
        content.addView(binding.root)
        errorView = null
        if (!isShowTitle()) return content
        val density = resources.displayMetrics.density
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        val bar = FrameLayout(context)
        bar.setBackgroundColor(Color.WHITE)
        val back = TextView(context)
        back.text = "返回"
        back.gravity = Gravity.CENTER_VERTICAL
        back.setPadding((12 * density).toInt(), 0, (12 * density).toInt(), 0)
        back.setOnClickListener { activity?.onBackPressed() }
        bar.addView(back, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT))
        val title = TextView(context)
        title.setTextColor(Color.BLACK)
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
        title.text = getPageTitle()
        bar.addView(title, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        titleView = title
        root.addView(bar, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (48 * density).toInt()))
        root.addView(content, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initVM()
        initView()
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

    override fun onDestroy() {
        hideProcessDialog()
        processDialog = null
        if (this::mViewModel.isInitialized) {
            lifecycle.removeObserver(mViewModel)
        }
        super.onDestroy()
    }

    open fun providerVMClass(): Class<VM>? = null

    abstract fun getVbBindingView(): ViewBinding

    abstract fun initView()

    abstract fun initData()

    open fun startObserve() {}

    /** Called when the user taps the load-error view. */
    protected abstract fun onReloadData()

    /** Whether the page gets the title bar. */
    open fun isShowTitle(): Boolean = true

    /** Whether the page handles the scroll-to-top tap itself. */
    open fun onIsUseOrNotScrollCall(): Boolean = false

    abstract fun getPagerDescribe(): String

    fun setTitleName(title: String) {
        titleView?.text = title
    }

    /** Shows the load-error view over the content; a tap hides it and calls onReloadData. */
    fun showLoadError() {
        val content = (binding.root.parent as? FrameLayout) ?: return
        if (errorView == null) {
            val text = TextView(content.context)
            text.text = "加载失败，点击重试"
            text.gravity = Gravity.CENTER
            text.setBackgroundColor(Color.WHITE)
            text.setOnClickListener {
                it.visibility = View.GONE
                onReloadData()
            }
            content.addView(text, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            errorView = text
        }
        errorView?.visibility = View.VISIBLE
    }

    override fun onNewWorkErrorCall(workName: String, error: Exception) {
        hideProcessDialog()
    }

    override fun showProcessDialogMode(isCancel: Boolean) {
        val dialog = processDialog ?: LoadingDialog(requireContext()).also { processDialog = it }
        dialog.setCancelable(isCancel)
        dialog.show()
    }

    fun showProgressDialog() {
        showProcessDialogMode(true)
    }

    fun dismissProgressDialog() {
        hideProcessDialog()
    }

    override fun hideProcessDialog() {
        processDialog?.let { if (it.isShowing) it.dismiss() }
    }

    override fun getPageTitle(): String {
        // The page description wins, then the activity's title.
        return if (!TextUtils.isEmpty(getPagerDescribe())) getPagerDescribe()
        else activity?.title?.toString().orEmpty()
    }

    override fun getPrePageTitle(): String {
        val host = activity
        return if (host is PageTitleSource) host.prePageTitle else ""
    }
}
