package com.veldelor.goods.bean

//新的退回去付款
data class NewRetunPayData(
    var id: Long,
    var payTimeout: Long,
    var payType: Int,
    var sku: String,
    var waitPayAmount: Float = 0f,
)
