/*
 * Reports a failed live-room cart response as an ErrorMessage that carries the response's msg and
 * code 1002.
 */
package com.veldelor.goods.mvvm.viewmodel

import com.veldelor.goods.base.bean.ErrorMessage
import com.veldelor.goods.base.bean.ResResponse
import com.veldelor.goods.bean.LiveProductsDataBean
import com.veldelor.goods.mvvm.api.ResultCallback

private class LiveRoomCartFailure(
    private val mOnHttpCallListening: ResultCallback<LiveProductsDataBean>?,
    private val response: ResResponse<LiveProductsDataBean>
) {
    suspend operator fun invoke() {
        ErrorMessage(
            response.msg,
            code = 1002
        ).also {
            // The callback is nullable, so when it is null the error is built and then dropped
            // without being reported anywhere.
            mOnHttpCallListening?.onError(it)
        }
    }
}
