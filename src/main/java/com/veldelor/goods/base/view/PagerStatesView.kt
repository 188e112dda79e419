package com.veldelor.goods.base.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView

/**
 * Covers a page's content with one state at a time: loading, network error (tap to retry) or a
 * prompt text. Hidden when no state is shown.
 */
class PagerStatesView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    interface PagerClickListener {
        fun onClick(view: View)
    }

    private val loadingView = ProgressBar(context)
    private val textView = TextView(context)

    init {
        addView(loadingView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        textView.gravity = Gravity.CENTER
        addView(textView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        showState(null)
    }

    fun setLoadingVisible(visible: Boolean) {
        showState(if (visible) loadingView else null)
    }

    fun setNetworkErrorVisible(visible: Boolean, listener: PagerClickListener? = null) {
        setPromptVisible(visible, 0, context.getString(com.veldelor.goods.R.string.network_error_retry), listener)
    }

    /** type is the caller's kind of prompt; the text says it. */
    fun setPromptVisible(visible: Boolean, type: Int = 0, text: String = "", listener: PagerClickListener? = null) {
        if (visible) {
            textView.text = text
            textView.setOnClickListener(listener?.let { l -> OnClickListener { l.onClick(it) } })
        }
        showState(if (visible) textView else null)
    }

    private fun showState(state: View?) {
        loadingView.visibility = if (state === loadingView) VISIBLE else GONE
        textView.visibility = if (state === textView) VISIBLE else GONE
        visibility = if (state == null) GONE else VISIBLE
    }
}
