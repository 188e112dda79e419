/*
 * Holds one new-message count, which is zero unless set.
 */
package com.veldelor.goods.bean

data class MessageData(
    var newMessageCount: Int = 0
)
