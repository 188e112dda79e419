package com.veldelor.goods.bean

/**
 * 【弹层接口】获取支付信息
 */
data class WeexPayInfo(
    /**阿里支付小程序原始ID*/
    var alipayAppId: String = "",
    /**阿里支付小程序path*/
    var alipayPath: String = "",
    /**是否可点关闭*/
    var closeEnable: Boolean = false,
    /**首付金额*/
    var frontAmount: String = "",
    /**已付款*/
    var hasPayAmount: String = "",
    /**是否开通收钱吧*/
    var isShouQianBaOpen: Int = 0,
    /**支付金额*/
    var payAmount: String = "",
    /**支付方式*/
    var payList: List<Any>? = null,
    /**分期类型*/
    var paySplitType: String = "",
    /**是否选中*/
    var selected: Boolean = false,
    /**显示弹层*/
    var show: Boolean = false,
    /**剩余支付次数*/
    var surplusPayTimes: String = "",
    /**尾款*/
    var tailAmount: String = "",
    /**支付超时时间*/
    var timeout: Long = 0L,
    /**待付*/
    var waitPayAmount: String = "",
    /**定金待付*/
    var waitPayFrontAmount: String = "",
    /**尾款待付*/
    var waitPayTailAmount: String = "",
    /**微信小程序path*/
    var wechatPath: String = "",
    /**微信小程序用户名*/
    var wechatUserName: String = ""
)
