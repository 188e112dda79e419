/*
 * A product tag row that shows a "new" label and a size text, separated by a divider.
 * setIsCommodityNew and setCommoditySize each record their flag, show or hide their own text, and
 * then call updateVisibility. updateVisibility shows the separator only when both tags are present
 * and hides the whole content layout when neither is. The setters can be called in any order,
 * since both flags feed the same check.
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

/**
 * 新品,尺码
 */
class NewAndSizeView : FrameLayout {

    private var newText: TextView? = null

    private var sizeText: TextView? = null

    private var separator: View? = null

    /**
     * Stays false until setCommoditySize receives a non-empty size.
     */
    private var hasSize = false

    private var isNew = false

    private var contentLayout: LinearLayout? = null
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

    private fun updateVisibility() {
        separator?.visibility = if (hasSize && isNew) View.VISIBLE else View.GONE
        // Example: size "M" with isNew false shows the layout but hides the separator.
        contentLayout?.visibility = if (hasSize||isNew) View.VISIBLE else View.GONE
    }
    fun bindViews(mView:View){

        newText = mView.findViewById(R.id.new_text)
        sizeText = mView.findViewById(R.id.size_text)
        separator = mView.findViewById(R.id.separator)
        contentLayout = mView.findViewById(R.id.content_layout)
    }

    fun initView(){
        val view = View.inflate(context, R.layout.new_and_size_view, null)
        this.addView(view)
        bindViews(view)
    }

    fun setCommoditySize(size: String?){
        // Null and empty sizes both count as no size.
        hasSize = !TextUtils.isEmpty(size)
        if (hasSize){
            sizeText?.text = size
            sizeText?.visibility = View.VISIBLE
        }else{
            sizeText?.visibility = View.GONE
        }
        updateVisibility()
    }

    fun setIsCommodityNew(isNew: Boolean){
        this.isNew = isNew
        newText?.visibility = if (isNew) View.VISIBLE else View.GONE
        updateVisibility()
    }

    fun setTextColor(color: Int){
        sizeText?.setTextColor(color)
        newText?.setTextColor(color)
    }

}
