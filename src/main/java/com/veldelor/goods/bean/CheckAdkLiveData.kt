/*
 * Carries one flag, isCanAsk, which is false by default.
 */
package com.veldelor.goods.bean

data class CheckAdkLiveData(
    var isCanAsk: Boolean = false
)
