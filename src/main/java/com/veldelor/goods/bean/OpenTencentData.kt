package com.veldelor.goods.bean

//  数据
// 腾讯小程序
data class OpenTencentData(
        var type: Int,
        var userName: String,
        var path: String,
        var query: Map<String, String>
)
