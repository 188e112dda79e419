package com.veldelor.goods.util

/**
 * Request parameter maps for the view models: the common request fields (device, version,
 * platform, login, time), ready for the caller's own entries.
 */
object MapUtil {
    @JvmStatic
    fun createParams(): MutableMap<String, String> = HashMap(RequestParamsBuilder.buildStringParams())

    @JvmStatic
    fun getParams(): MutableMap<String, String> = createParams()
}
