package com.veldelor.goods.bean

/*
*扫码结果
 */
data class ScanItResultInfo(
    var router: String = "", //跳转路由
)
