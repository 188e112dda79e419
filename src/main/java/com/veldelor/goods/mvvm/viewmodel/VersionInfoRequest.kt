/*
 * Fetches a ResResponse<VersionInfo> by passing the params map unchanged to
 * model.api.getVersionInfo, so it can only be invoked from a coroutine.
 */
package com.veldelor.goods.mvvm.viewmodel

import com.veldelor.goods.base.bean.ResResponse
import com.veldelor.goods.bean.VersionInfo

private class VersionInfoRequest(
    private val model: ConfigViewModel,
    private val params: Map<String, String>
) {
    suspend operator fun invoke(): ResResponse<VersionInfo> =
        model.api.getVersionInfo(params)
}
