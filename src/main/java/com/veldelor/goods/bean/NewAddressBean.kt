package com.veldelor.goods.bean

/**
 * Every field is required and non-null, and phone and zipCode are kept as strings.
 */
data class NewAddressBean(
    var id: Long,  //地址id
    var city: String,  //城市
    var province: String,  //省份
    var district: String,  //县城
    var detailAddress: String,  //详细地址
    var phone: String,  //  联系人电话
    var userName: String,  // 联系人名字
    var zipCode: String  //  邮政编码
)
