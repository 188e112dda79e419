package com.veldelor.goods.util

/**
 * Request parameters of the seckill calls: the common request fields plus the caller's own.
 */
object ParamsUtil {
    @JvmStatic
    fun createParams(): MutableMap<String, String> = HashMap(RequestParamsBuilder.buildStringParams())
}
