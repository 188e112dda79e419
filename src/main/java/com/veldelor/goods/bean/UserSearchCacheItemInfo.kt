/*
 * Holds an id, vValue, vType, vRouter and searchTime; every parameter has a default, so a
 * no-argument call yields empty strings and zeros.
 */
package com.veldelor.goods.bean

import androidx.annotation.Keep

@Keep
data class UserSearchCacheItemInfo(var id: String? = "",
                                   var vValue: String? = "",
                                   var vType: Int = 0,
                                   var vRouter: String? = "",
                                   var searchTime: Long = 0)
