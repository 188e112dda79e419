package com.veldelor.goods.bean

//  返单
data class OnSaleRetData(
        var addressInfo: NewAddressBean? = null,
        var payInfo: NewRetunPayData? = null,
        var amountInfo: AmountInfo,
        var productInfo: NewProductInfo,
        //商品是否一键回流
        var oneClickReLunch: String = "",
)
