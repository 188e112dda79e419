/*
 * Wraps one integer tipSwitch, which has no default, so every caller must supply it.
 */
package com.veldelor.goods.bean

data class ScanCodeTip(
    var tipSwitch:Int
)
