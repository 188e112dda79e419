package com.veldelor.goods.bean

/**
 * 用户的一些配置信息
 */
data class UserConfigInfo(
    //用户相关信息配置
    var user: UserData?
)
