/*
 * Hands the cart response's data to the callback's onSuccess without inspecting the response
 * first.
 */
package com.veldelor.goods.mvvm.viewmodel

import com.veldelor.goods.base.bean.ResResponse
import com.veldelor.goods.bean.LiveProductsDataBean
import com.veldelor.goods.mvvm.api.ResultCallback

private class LiveRoomCartSuccess(
    private val mOnHttpCallListening: ResultCallback<LiveProductsDataBean>?,
    private val response: ResResponse<LiveProductsDataBean>
) {
    suspend operator fun invoke() {
        // With a null callback the ?. call skips onSuccess, so the data is dropped and no error is
        // raised.
        mOnHttpCallListening?.onSuccess(response.data)
    }
}
