/*
 * Holds a button label, an optional click callback and a numeric style.
 */
package com.veldelor.goods.bean

data class ButtonItemData(
    var buttonName: String = "",
    var mOnButtonCliclLinsener: OnButtonCliclLinsener? = null,
    var style: Int=0,
)
