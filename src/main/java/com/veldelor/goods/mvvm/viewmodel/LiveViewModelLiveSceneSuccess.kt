/*
 * Hands the list from a response straight to a required result callback, with no LiveData holder
 * involved.
 */
package com.veldelor.goods.mvvm.viewmodel

import com.veldelor.goods.base.bean.ResResponse
import com.veldelor.goods.bean.ExplainingCancerData
import com.veldelor.goods.mvvm.api.ResultCallback
import kotlinx.coroutines.CoroutineScope

class LiveViewModelLiveSceneSuccess(private val listener: ResultCallback<List<ExplainingCancerData>>,
                                    private val response: ResResponse<List<ExplainingCancerData>>
): suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Whatever response.data holds, including an empty list, is passed on unchecked.
        listener.onSuccess(response.data)
    }
}
