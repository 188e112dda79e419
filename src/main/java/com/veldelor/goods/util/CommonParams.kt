package com.veldelor.goods.util

/**
 * The common request fields that Weex requests carry before the page's own parameters.
 */
object CommonParams {
    @JvmStatic
    fun params(): Map<String, Any> = RequestParamsBuilder.buildObjectParams()
}
