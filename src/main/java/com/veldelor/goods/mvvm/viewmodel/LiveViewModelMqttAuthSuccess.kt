/*
 * Passes the data of an MQTT auth response to a required result callback.
 */
package com.veldelor.goods.mvvm.viewmodel

import com.veldelor.goods.base.bean.ResResponse
import com.veldelor.goods.bean.MqttAuthBean
import com.veldelor.goods.mvvm.api.ResultCallback
import kotlinx.coroutines.CoroutineScope

class LiveViewModelMqttAuthSuccess(
    private val listener: ResultCallback<MqttAuthBean>,
    private val response: ResResponse<MqttAuthBean>
): suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // onSuccess runs in the invoking coroutine's context, since no dispatcher switch happens
        // here.
        listener.onSuccess(response.data)
    }
}
