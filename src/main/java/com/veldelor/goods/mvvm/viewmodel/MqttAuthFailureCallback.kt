/*
 * Wraps a failed MQTT auth response's msg in an ErrorMessage with code 1007 and passes it to the
 * callback's onError, which here is never null.
 */
package com.veldelor.goods.mvvm.viewmodel

import com.veldelor.goods.base.bean.ErrorMessage
import com.veldelor.goods.base.bean.ResResponse
import com.veldelor.goods.bean.MqttAuthBean
import com.veldelor.goods.mvvm.api.ResultCallback

private class MqttAuthFailureCallback(
    private val mOnHttpCallListening: ResultCallback<MqttAuthBean>,
    private val response: ResResponse<MqttAuthBean>
) {
    suspend operator fun invoke() {
        ErrorMessage(response.msg, code = 1007).also {
            mOnHttpCallListening.onError(it)
        }
    }
}
