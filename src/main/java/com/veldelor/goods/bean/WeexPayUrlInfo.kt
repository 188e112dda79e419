package com.veldelor.goods.bean

/**
 * 【弹层】支付弹层》获取支付信息
 */
data class WeexPayUrlInfo(
    /**弹层支付渠道*/
    var channelNo: String = "",
    /**来源应用*/
    var fromApp: String = "",
    /**订单是否分期*/
    var isSplit: String = "",
    /**订单id*/
    var orderId: String = "",
    /**弹层订单号*/
    var orderNo: String = "",
    /**弹层订单用户id*/
    var orderUserId: String = "",
    /**弹层-支付id*/
    var payId: String = "",
    /**弹层-支付金额*/
    var payMoney: String = "",
    /**订单类型*/
    var payOrderType: String = "",
    var productNum: String = ""
)
