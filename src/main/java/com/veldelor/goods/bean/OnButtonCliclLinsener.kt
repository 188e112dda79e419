package com.veldelor.goods.bean

/**
 * Click callback held by ButtonItemData in mOnButtonCliclLinsener.
 */
interface OnButtonCliclLinsener {
    fun onBttonClick()
}
