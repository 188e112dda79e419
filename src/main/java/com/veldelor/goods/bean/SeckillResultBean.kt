package com.veldelor.goods.bean

/**
 * The answer to placing a seckill: whether the kill was taken into the queue (result 1); its
 * outcome is then fetched as ProductKillResult.
 */
data class SeckillResultBean(var result: Int = 0, var msg: String? = "") {
    /** Whether the kill was taken (result 1). */
    val isSuccess: Boolean
        get() = result == 1
}
