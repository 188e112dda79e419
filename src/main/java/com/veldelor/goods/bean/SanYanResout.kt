package com.veldelor.goods.bean

/**
 * 鉴别结果
 */
data class SanYanResout(var innerCode: String, var innerDesc: String,
                        var message: String)
