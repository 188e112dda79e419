/*
 * Keeps productNum as a String rather than a number, empty by default.
 */
package com.veldelor.goods.bean

data class CartSumUpData(
    var productNum: String = ""
)
