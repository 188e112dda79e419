package com.veldelor.goods.bean

/**
 * 预约信息
 */

data class ReserveInfo(
    //预约信息
    var appointInfo: ReserveAppiontInfo?=null,
    //商品列表
    var productList:MutableList<ProdouctInfo>,
    //退回地址
    var returnAddressInfo: ReturnAddressInfo?=null
)
