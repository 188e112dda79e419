/*
 * Passes the response's data to the callback's onSuccess exactly as received, with no check of the
 * response's status or of null data.
 */
package com.veldelor.goods.mvvm.viewmodel

import com.veldelor.goods.base.bean.ResResponse
import com.veldelor.goods.mvvm.api.ResultCallback

private class FeedbackSuccess(
    private val mOnHttpCallListening: ResultCallback<Any>,
    private val response: ResResponse<Any>
) {
    suspend operator fun invoke() {
        mOnHttpCallListening.onSuccess(response.data)
    }
}
