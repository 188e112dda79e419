package com.veldelor.goods.bean

/**
 * 商品信息
 */

data class ProdouctInfo(
        var productId: Long,
        var productIco: String){

}
