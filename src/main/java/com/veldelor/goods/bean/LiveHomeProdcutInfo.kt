/*
 * Wraps a nullable, mutable list of live items that holders may change in place.
 */
package com.veldelor.goods.bean

data class LiveHomeProdcutInfo(
    var livingList:MutableList<LiveItemData>?
)
