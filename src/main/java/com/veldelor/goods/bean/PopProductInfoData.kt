package com.veldelor.goods.bean

/**
 *@desc 主播助手-商品信息
 */
data class PopProductInfoData (
    var convertSize: String,
    var degreeName: String,
    var brandName: String,
    var productName: String,
    var productId:String = "",
    var productUrl: String,
    var sellPrice: String,
    var sceneProductSort:Int,
    var productStoreName: String = "",
    var userAskExplainLineNum: Int = -1,
    var userAskExplainLineMinutes: Int = 0,
    var commentaryStatus:Int, //解说状态
    var videoUrl: String?,
    var recommendStatus:Int = 0, //是否已经推荐
    var userAskExplainStatus:Int = -1 //讲解状态
){ }
