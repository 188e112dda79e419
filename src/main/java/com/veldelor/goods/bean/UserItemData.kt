/*
 * Pairs a name string with an Int id; @Keep stops shrinking from stripping it.
 */
package com.veldelor.goods.bean

import androidx.annotation.Keep

@Keep
data class UserItemData(
    var name: String,
    var id:Int
)
