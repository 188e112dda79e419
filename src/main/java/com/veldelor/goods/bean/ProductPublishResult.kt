/*
 * Carries the product id from a publish call; the id must be given.
 */
package com.veldelor.goods.bean

data class ProductPublishResult(var productId: String)
