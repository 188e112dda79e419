package com.veldelor.goods.bean

/*微信登录返回信息*/
data class WechatLoginResult(
    var uid: String = "",
    var openId: String = "",
    var source: String = "",
    var nickName: String = "",
    var avatar: String = ""
)
