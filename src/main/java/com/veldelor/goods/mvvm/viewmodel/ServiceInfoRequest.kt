/*
 * Fetches a ResResponse<ServiceTypeInfo> by passing the parameter map unchanged to
 * model.api.getServiceType, so it can only be invoked from a coroutine.
 */
package com.veldelor.goods.mvvm.viewmodel

import com.veldelor.goods.base.bean.ResResponse
import com.veldelor.goods.bean.ServiceTypeInfo

private class ServiceInfoRequest(
    private val model: ConfigViewModel,
    private val par: Map<String, String>
) {
    suspend operator fun invoke(): ResResponse<ServiceTypeInfo> =
        model.api.getServiceType(par)
}
