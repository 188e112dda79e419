package com.veldelor.goods.bean

/**
 * Every field has a default, so this class also gets a no-argument constructor.
 */
data class WithdrwRuleInfo(
    //底部說明，字符串
    var bottomText: String = "",
    //头部顶部说明，字符串
    var headerText: String = "",
    //上限，数字
    var max: Double = 0.0,
    //下限，数字
    var min: Double = 0.0,
    //比例，数字
    var ratio: Double = 0.0,
    //卖家等级ID
    var sellerGradeId: Int = 0
)
