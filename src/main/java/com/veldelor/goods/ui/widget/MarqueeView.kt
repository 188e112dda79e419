/*
 * A text view whose isFocused returns the roll flag. TextView runs marquee scrolling only for a
 * focused view, so this lets the marquee keep going without real focus. setIsRoll turns this on or
 * off.
 */
package com.veldelor.goods.ui.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class MarqueeView : AppCompatTextView {
    private var roll: Boolean = true
    constructor(context: Context?) : super(context!!)

    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(
        context!!,
        attrs,
        defStyle
    )

    override fun isFocused(): Boolean {
        return roll
    }

    fun setIsRoll(isRoll: Boolean) {
        roll = isRoll
    }
}
