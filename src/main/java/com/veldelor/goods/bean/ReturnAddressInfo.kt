package com.veldelor.goods.bean

/**
 * 退回地址
 */
data class ReturnAddressInfo(
    var returnCity: String,
    var returnDetail: String,
    var returnDistrict: String,
    var returnMobile:String,
    var returnProvince:String,
    var returnUser:String,
)
