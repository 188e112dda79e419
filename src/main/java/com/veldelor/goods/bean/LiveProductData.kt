/*
 * Identifies one product by id, SKU and URL, all required strings.
 */
package com.veldelor.goods.bean

data class LiveProductData(var productId: String ,var productSku: String ,var productUrl:String)
