package com.veldelor.goods.bean

/**
 * products, useRightDesc and useRightTag have no defaults, so every construction must pass them.
 * products can still be null, so check it before iterating. All amounts default to 0.0.
 */
data class ExitProdoctInfo(
    var retId: Long = 0,//	退货单号
    var id: Long = 0,//	退货单 -卖家退货单页
    var sku: String = "",//	退货sku
    var type: Int = 0,//	退货单类型
    var sellerVipGrade: Int = 0,//	卖家vip等级
    var products: MutableList<NewProductInfo>?,//	退货商品
    var address: NewAddressBean? = null,//	收货-地址
    var logisticsCompanyName: String = "",//	退货物流公司名称
    var freeTypeDesc: String = "",//	运费免减类型文案
    var useRight: Int = 0,//	当前sku是否使用免费权益
    var isHistory: Boolean = false,//	是否为历史订单
    var freeIdentifyMoney: Double = 0.0,//	免鉴金额
    var useRightDesc: String,//	使用权益文案
    var useRightTag: String,//	使用权益标签
    var originalShipMoney: Double = 0.0,//	原始运费金额
    var freeShipMoney: Double = 0.0,//	免减运费
    var originalIdentifyMoney: Double = 0.0,//	原始鉴定金额
    var totalMoney: Double = 0.0,//	补运费总金额
    var useWalletMoney: Double = 0.0,//	使用钱包总金额
    var useCouponMoney: Double = 0.0,//	使用运费券总金额
    var identifyMoney: Double = 0.0,//	鉴定
    var shipMoney: Double = 0.0//	运费
)
