/*
 * Builds one error from a live home response and sends it to the view model and then to an
 * optional result callback.
 */
package com.veldelor.goods.mvvm.viewmodel

import com.veldelor.goods.base.bean.ErrorMessage
import com.veldelor.goods.base.bean.ResResponse
import com.veldelor.goods.bean.LiveHomeProdcutInfo
import com.veldelor.goods.mvvm.api.ResultCallback
import kotlinx.coroutines.CoroutineScope

class LiveViewModelLiveLayerError(private val response: ResResponse<LiveHomeProdcutInfo>,
                                  private val model: LiveViewModel,
                                  private val listener: ResultCallback<LiveHomeProdcutInfo>?
): suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Code 1002 marks live home errors, and the same ErrorMessage object reaches both
        // receivers.
        val err = ErrorMessage(response.msg, code = 1002)
        model.showError(err)
        // With a null listener, only the view model's error display sees the failure.
        listener?.onError(err)
    }
}
