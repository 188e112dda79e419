package com.veldelor.goods.bean

/**
 * 商品信息
 *
 */
data class ProductData(
    var id: String = "",
    var ico: String = "",
    var status: Int = 0,
    var activityMark: String = "",   //活动角标名称
    var price: String = "",
    var discount: Double? = 1.0,
    var isLiving: Int = 0,  //是否讲解中
    var degreeName: String = "",    //成色
    var identifyType: Int = 0,  //鉴别类型
    var sizeName: String = "",  //尺码名称
    var brandName: String = "",   //品牌名称
    var name: String = "",
    var storeProductPositionText: String = "",    //存放位置
    var sku: String = "",    //sku文本
) {

}
