/*
 * Suspend function object that fetches a list of ExplainingCancerData through the view model's
 * live API with getExplainingCancer, using the given string parameters.
 */
package com.veldelor.goods.mvvm.viewmodel

import com.veldelor.goods.base.bean.ResResponse
import com.veldelor.goods.bean.ExplainingCancerData
import kotlinx.coroutines.CoroutineScope

class LiveViewModelLiveSceneRequest(private val model: LiveViewModel, private val par:Map<String, String>
) : suspend (CoroutineScope) -> ResResponse<List<ExplainingCancerData>> {
    override suspend fun invoke(scope: CoroutineScope): ResResponse<List<ExplainingCancerData>> {
        // The response is returned as is.
        return model.liveApi.getExplainingCancer(par)
    }
}
