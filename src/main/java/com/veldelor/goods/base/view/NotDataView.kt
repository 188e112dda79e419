package com.veldelor.goods.base.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView

/**
 * The empty-state view of a page: a centred "no data" text.
 */
class NotDataView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {
    init {
        gravity = Gravity.CENTER
        if (text.isNullOrEmpty()) text = "暂无数据"
    }
}
