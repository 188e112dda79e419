package com.veldelor.goods.base.viewbase

import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.base.callback.WorkErrorListener
import com.veldelor.goods.base.http.BaseViewModel

/**
 * Layout-resource counterpart of VbBaseFragment: getLayoutResId() is inflated into mRoot, then
 * the view model is made and initView, initData and startObserve run. With isShowTitle() the
 * content gets a title bar with a back button.
 */
abstract class BaseDataFragmentKt<VM : BaseViewModel> : ObserverFragment(), WorkErrorListener {

    protected lateinit var mViewModel: VM

    /** The inflated layout; null before onCreateView and after the view is destroyed. */
    var mRoot: View? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val content = inflater.inflate(getLayoutResId(), container, false)
        mRoot = content
        if (!isShowTitle()) return content
        val context = inflater.context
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
        title.text = getPagerDescribe()
        bar.addView(title, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        root.addView(bar, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (48 * density).toInt()))
        root.addView(content, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A null class leaves mViewModel unset; subclasses that return null must not read it.
        providerVMClass()?.let {
            mViewModel = ViewModelProvider(this).get(it)
            lifecycle.addObserver(mViewModel)
            mViewModel.addNetWorkRequestListener(this)
        }
        initView()
        initData()
        startObserve()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mRoot = null
    }

    override fun onDestroy() {
        if (this::mViewModel.isInitialized) {
            lifecycle.removeObserver(mViewModel)
        }
        super.onDestroy()
    }

    override fun onNewWorkErrorCall(workName: String, error: Exception) {
    }

    open fun providerVMClass(): Class<VM>? = null

    abstract fun getLayoutResId(): Int

    abstract fun initView()

    abstract fun initData()

    open fun startObserve() {}

    /** Called when the page is asked to load again. */
    protected abstract fun onReloadData()

    /** Whether the page gets the title bar. */
    open fun isShowTitle(): Boolean = true

    abstract fun getPagerDescribe(): String
}
