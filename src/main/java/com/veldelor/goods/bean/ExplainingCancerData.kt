package com.veldelor.goods.bean

/**
 * productId and productUrl must always be passed; the other fields default to 0.
 */
data class ExplainingCancerData(
    var productId: String,//	商品id
    var productUrl: String,//	商品图
    var sceneProductSort: Int = 0,//	商品排序
    var userAskExplainStatus: Int = 0,//	申请讲解状态
    var userAskExplainLineNum: Int = 0,//	排队人数
    var userAskExplainLineMinutes: Int = 0//	排队时长(分钟)
)
