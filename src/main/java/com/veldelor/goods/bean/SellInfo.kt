/*
 * Holds a userId, a sellFirstBrokerageText string and a sellerGradeId as mutable fields.
 */
package com.veldelor.goods.bean

import androidx.annotation.Keep

@Keep
data class SellInfo(
    var userId: Long,
    var sellFirstBrokerageText: String,
    var sellerGradeId: Int
)
