/*
 * Turns a failed response into an ErrorMessage with the response's msg and code 1008, then reports
 * it once through the callback's onError.
 */
package com.veldelor.goods.mvvm.viewmodel

import com.veldelor.goods.base.bean.ErrorMessage
import com.veldelor.goods.base.bean.ResResponse
import com.veldelor.goods.mvvm.api.ResultCallback

private class FeedbackFailure(
    private val mOnHttpCallListening: ResultCallback<Any>,
    private val response: ResResponse<Any>
) {
    suspend operator fun invoke() {
        ErrorMessage(response.msg, code = 1008).also {
            mOnHttpCallListening.onError(it)
        }
    }
}
