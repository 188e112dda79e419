/*
 * Hands a VersionInfo response's data straight to the listener's onSuccess; unlike the other
 * success handlers here, it writes nothing to LiveData.
 */
package com.veldelor.goods.mvvm.viewmodel

import com.veldelor.goods.base.bean.ResResponse
import com.veldelor.goods.bean.VersionInfo
import com.veldelor.goods.mvvm.api.ResultCallback

private class VersionInfoSuccess(
    private val listener: ResultCallback<VersionInfo>,
    private val response: ResResponse<VersionInfo>
) {
    fun run() {
        listener.onSuccess(response.data)
    }
}
