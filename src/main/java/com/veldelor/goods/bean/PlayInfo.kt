/*
 * Holds one order's payment details: the amount, its identifiers, a countdown and dialog flags.
 */
package com.veldelor.goods.bean

/**
 * Only payMoney, orderId, payId and orderNo lack defaults, so each must be passed.
 */
data class PlayInfo(
    /** 支付金额  */
    var payMoney: Float,
    /** 订单ID  */
    var orderId: Long,
    var payId: String,
    var products: Int = 0,
    var payOrderType: String="0",
    /** 订单No  */
    var orderNo: String,
    /** 订单支付倒计时  */
    var countDownTime: Long = 0,
    var publicToPager: Boolean =false,
    var playErrorIsCloseDialog: Boolean = true,
    var payType: Int = 0,
)
