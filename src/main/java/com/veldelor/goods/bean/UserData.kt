package com.veldelor.goods.bean

/**
 * 用户信息相关
 */
data class UserData(
    //文案，例：第一笔交易佣金{0}元
    var sellFirstBrokerageText: String = "",
    //是否显示预约仓库   0=关闭(不选) 1=开启(选择)
    var appointWarehouseSwitch: Int = 0
)
