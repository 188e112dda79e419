/*
 * Single-method callback taking no arguments, so callers can pass a Kotlin lambda.
 */
package com.veldelor.goods.bean

fun interface OnButtonCliclLinsener {
    fun onBttonClick()
}
