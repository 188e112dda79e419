package com.veldelor.goods.bean

/**
 * vip专属导购id
 */
data class VipGuideInfo(
    //小程序导购ID
    var orderId: String,
    //小程序导购入口位置
    var location: String,
    //小程序导购的品牌ID
    var brandId: String
)
