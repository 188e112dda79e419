package com.veldelor.goods.base.viewbase

import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.base.callback.WorkErrorListener
import com.veldelor.goods.base.http.BaseViewModel

/**
 * Activity counterpart of BaseDataFragmentKt: getLayoutResId() becomes the content, then the view
 * model is made and initView, initData and startObserve run. With isShowTitle() the content gets
 * a title bar with a back button.
 */
abstract class BaseDataActivityKt<VM : BaseViewModel> : ObserverActivity(), WorkErrorListener {

    protected lateinit var mViewModel: VM

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val content = layoutInflater.inflate(getLayoutResId(), null, false)
        setContentView(if (isShowTitle()) withTitleBar(content) else content)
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

    private fun withTitleBar(content: View): View {
        val density = resources.displayMetrics.density
        val root = LinearLayout(this)
        root.orientation = LinearLayout.VERTICAL
        val bar = FrameLayout(this)
        bar.setBackgroundColor(Color.WHITE)
        val back = TextView(this)
        back.text = "返回"
        back.gravity = Gravity.CENTER_VERTICAL
        back.setPadding((12 * density).toInt(), 0, (12 * density).toInt(), 0)
        back.setOnClickListener { onBackPressed() }
        bar.addView(back, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT))
        val title = TextView(this)
        title.setTextColor(Color.BLACK)
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
        title.text = getPagerDescribe()
        bar.addView(title, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        root.addView(bar, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (48 * density).toInt()))
        root.addView(content, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        return root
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
