/*
 * Groups an address, payment info, several monetary amounts, coupon and wallet flags, tip texts
 * and a product list into one mutable data class.
 */
package com.veldelor.goods.bean

/**
 * Only address, payInfo, popupNotice and products have defaults and may be null; every other field
 * must be passed when constructing.
 */
data class NotToStandardData(
    var address: NewAddressBean?=null,
    var payInfo: NewRetunPayData?=null,
    var shippingAmount: Double,
    var waitPayAmount: Double,
    var totalAmount: Double,
    var freeAmount: Double,
    var couponUseAmount: Double,
    var userCouponId: Long,
    var walletUseAmount: Double,
    var logisticsName: String,
    var userWalletAmount: Double,
    var sellerVipGrade: Int,
    var freeTips: String,
    var tips: String,
    var popupNotice: String? = "",
    var isShowWallet: Boolean,
    var isShowCoupon: Boolean,
    var couponText: String,
    var payType: Int,
    var countdown: Int,
    var products: List<NewProductInfo>? = null
)
