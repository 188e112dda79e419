/*
 * Carries one mutable UserBean; @Keep keeps R8 from removing or renaming the class.
 */
package com.veldelor.goods.bean

import androidx.annotation.Keep

@Keep
data class UserResultData(
    var user:UserBean
)
