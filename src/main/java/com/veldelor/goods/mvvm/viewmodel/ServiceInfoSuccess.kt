/*
 * Passes a successful service-info response's data to the optional callback only; no LiveData is
 * updated, and a null callback makes it a no-op.
 */
package com.veldelor.goods.mvvm.viewmodel

import com.veldelor.goods.base.bean.ResResponse
import com.veldelor.goods.bean.ServiceTypeInfo
import com.veldelor.goods.mvvm.api.ResultCallback

class ServiceInfoSuccess internal constructor(
    private val mOnHttpCallListening: ResultCallback<ServiceTypeInfo?>?,
    private val response: ResResponse<ServiceTypeInfo>
) {
    fun run() {
        mOnHttpCallListening?.onSuccess(response.data)
    }

}
