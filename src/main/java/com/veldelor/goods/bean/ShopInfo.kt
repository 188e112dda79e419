package com.veldelor.goods.bean

/**
 * 门店信息
 */
data class ShopInfo(
    var address: String,
    var circleImage: String,
    var cityName: String,
    var districtName: String,
    var name: String,
    var provinceName: String,
    var lat: Double,
    var long: Double,
    var mainImage: String
)
