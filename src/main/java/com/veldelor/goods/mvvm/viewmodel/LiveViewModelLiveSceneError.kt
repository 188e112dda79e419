/*
 * Turns a response message into an error with code 1006 and sends it only to the result callback,
 * without calling the view model's showError.
 */
package com.veldelor.goods.mvvm.viewmodel

import com.veldelor.goods.base.bean.ErrorMessage
import com.veldelor.goods.base.bean.ResResponse
import com.veldelor.goods.bean.ExplainingCancerData
import com.veldelor.goods.mvvm.api.ResultCallback
import kotlinx.coroutines.CoroutineScope

class LiveViewModelLiveSceneError(private val listener: ResultCallback<List<ExplainingCancerData>>,
                                  private val response: ResResponse<List<ExplainingCancerData>>): suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The listener is non-null, so every run reports to it.
        listener.onError(ErrorMessage(response.msg, code = 1006))
    }
}
