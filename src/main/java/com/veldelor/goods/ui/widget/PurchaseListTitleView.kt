/*
 * A title bar view that inflates widget_purchaselist_title into itself from every constructor,
 * whether it is built in code or from XML.
 */
package com.veldelor.goods.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.veldelor.goods.R

/**
 * 购买列表标题栏
 */
class PurchaseListTitleView : FrameLayout {

    constructor(conext: Context) : super(conext) {
        inflateLayout()
    }

    constructor(conext: Context, attrs: AttributeSet) : super(conext, attrs) {
        inflateLayout()
    }

    constructor(conext: Context, attrs: AttributeSet, defStyleAttr: Int) : super(conext, attrs, defStyleAttr) {
        inflateLayout()
    }

    /**
     * Passing this as the root adds the inflated views directly as children of this frame.
     */
    fun inflateLayout() {
        View.inflate(context, R.layout.widget_purchaselist_title, this)
    }
}
