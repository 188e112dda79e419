/*
 * Pairs a nullable product with a scene ID, and neither one has a default.
 */
package com.veldelor.goods.bean

data class PopProductData(
    var popProduct: PopProductInfoData?,
    var sceneId: String
)
