package com.veldelor.goods.bean

/**
 * Every field has a default, so a no-argument instance is valid. Stock and prices are strings,
 * paySubtotal may be null, and isClick defaults to 0 (not clickable).
 */
data class SeckillDataInfo(
    var productName: String = "", //	货品列表货品名称
    var productImage: String = "", //	货品列表货品图片
    var userId: String = "", //	用户id
    var stock: String = "", //	库存
    var price: String = "", //	货品价格（原价）
    var categoryName: String = "", //	品类名称
    var secondCategoryName: String = "", //	副品类名称
    var procDegree: String = "", //	成色
    var degreeId: String = "", //	货品成色id
    var brandName: String = "", //	货品品牌
    var sellPrice: String = "", //	寄卖价
    var marketPrice: String = "", //	市场价/吊牌价
    var batchId: String = "", //	秒杀批次id
    var returnText: String = "", //	秒杀价格区文案
    var paySubtotal: PaySubtotal? = null, //	普通购买价格详情
    var seckillStatus: String = "", //	秒杀状态
    var seckillDesc: String = "", //	秒杀描述文案
    var seckillCountdown: Long = 0, //	秒杀倒计时
    var rotationInterval: Int = 1, //	轮播时间间隔
    var rollingDuration: Int = 3, //	轮播时长设置
    var isClick: Int = 0, //	详情是否可点击 1可点 0不可点
)
