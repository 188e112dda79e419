/*
 * Shows a size text only for certain proc ids. updateSize hides the whole container when either
 * argument is null or empty, or when procId is anything other than "154" or "8". setTextColor
 * recolours only the size text.
 */
package com.veldelor.goods.ui.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.veldelor.goods.R

class ProcSizeView : FrameLayout {
    private var sizeText: TextView? = null
    private var container: LinearLayout? = null

    constructor(conext: Context) : super(conext) {
        initView()
    }

    constructor(conext: Context, attrs: AttributeSet) : super(conext, attrs) {
        initView()
    }

    constructor(conext: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        conext,
        attrs,
        defStyleAttr
    ) {
        initView()
    }

    fun bindViews(mView: View) {
        sizeText = mView.findViewById(R.id.size_text)
        container = mView.findViewById(R.id.content_layout)
    }

    fun initView() {
        val view = View.inflate(context, R.layout.proc_and_size_view, null)
        this.addView(view)
        bindViews(view)
    }

    fun updateSize(size: String?, procId: String?) {
        // Example: size "XL" with procId "8" shows "XL". The same size with procId "12", or with
        // an empty procId, hides the container.
        if (TextUtils.isEmpty(procId)||TextUtils.isEmpty(size)) {
            container?.visibility = View.GONE
            return
        }
        if (procId == "154" || procId == "8") {
            sizeText?.text = size
            container?.visibility = View.VISIBLE
            sizeText?.visibility = View.VISIBLE
        } else {
            // Only the container is hidden here. sizeText keeps its earlier visibility inside it.
            container?.visibility = View.GONE
        }
    }

    fun setTextColor(color: Int) {
        sizeText?.setTextColor(color)
    }

}
