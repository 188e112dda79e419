package com.veldelor.goods.bean

//新的产品详情
data class NewProductInfo(
    var id: Long? = 0,
    var sku: String? = "",
    var image: String,
    var categoryName: String,
    var brandName: String,
)
