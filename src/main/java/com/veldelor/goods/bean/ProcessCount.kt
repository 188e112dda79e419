package com.veldelor.goods.bean

/**
 *@desc 主播助手-用户预约讲解情况
 */
data class ProcessCount(
    var count: Int = 0
) {
}
