package com.veldelor.goods.bean

/**
 * 下单返回结果
 */
data class PlaceAnOrderResInfo(var orderId: Long = 0L, var orderSku: String = "",
                               var needPay: Int = 0, var countDown: Long = 0)
