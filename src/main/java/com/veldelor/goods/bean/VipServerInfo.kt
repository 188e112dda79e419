package com.veldelor.goods.bean

/**
 * vip专属导购微信
 */
data class VipServerInfo(
    //企业微信号
    var wechatWorkId: String,
    //导购微信号
    var wechat: String,
    //导购微信二维码
    var wechatImg: String,
    //导购个人信息二维码
    var wechatUrl: String
)
