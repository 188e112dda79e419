/*
 * Product fields: only productName and productId must be given, and the rest default to empty
 * strings.
 */
package com.veldelor.goods.bean

data class Plaintext(
        var productSku: String = "",
        var saleerId: String = "",
        var brandName: String = "",
        var ico: String = "",
        var productName: String,
        var productId: String
)
