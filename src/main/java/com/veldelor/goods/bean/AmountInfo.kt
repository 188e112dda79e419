/*
 * A mutable payment breakdown: shipping and identify amounts before and after waivers, wallet and
 * third-party amounts, totals and display texts. Only thirdPayAmount defaults, to 0.0.
 */
package com.veldelor.goods.bean

data class AmountInfo(
    var originalShipMoney: Double,
    var freeShipMoney: Double,
    var freeIdentifyMoney: Double,
    var originalIdentifyMoney: Double,
    var totalMoney: Double,
    var useWalletMoney: Double,
    var identifyMoney: Double,
    var logisticsCompanyName: String,
    var shipMoney: Double,
    var thirdPayAmount: Double = 0.0,
    var useRightDesc: String,
    var useRightTag: String,
    var walletAmount: Double,
    var freightText: String,
    var appraisalFeeText: String,
)
