package com.veldelor.goods.bean

/**
 * 充值基本信息
 */
data class InflatedCouponsInfo(var name: String = "", var desc: String = "",
                               var ico: String = "", var price: String = "",
                               var forbiddenDesc: String = "",
                               var activityUrl:String="")

//充值基本信息
