/*
 * Holds one nullable microApp Int that defaults to 0 when it is not passed.
 */
package com.veldelor.goods.bean

import androidx.annotation.Keep

@Keep
data class ServiceTypeInfo(
    var microApp: Int? = 0
)
