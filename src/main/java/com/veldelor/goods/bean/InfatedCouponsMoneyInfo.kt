/*
 * Holds four money amounts as doubles, each zero by default.
 */
package com.veldelor.goods.bean

data class InfatedCouponsMoneyInfo(
    var subtotal: Double = 0.0,
    var payMoney: Double = 0.0,
    var useWalletMoney: Double = 0.0,
    var userWallet: Double = 0.0,
)
