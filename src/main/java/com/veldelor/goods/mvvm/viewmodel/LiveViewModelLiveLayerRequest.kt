/*
 * Suspend function object that requests live home product info from the view model's live API
 * using the given string parameters.
 */
package com.veldelor.goods.mvvm.viewmodel

import com.veldelor.goods.base.bean.ResResponse
import com.veldelor.goods.bean.LiveHomeProdcutInfo
import kotlinx.coroutines.CoroutineScope

class LiveViewModelLiveLayerRequest (private val model: LiveViewModel, private val par:Map<String, String>
) : suspend (CoroutineScope) -> ResResponse<LiveHomeProdcutInfo> {
    override suspend fun invoke(scope: CoroutineScope): ResResponse<LiveHomeProdcutInfo> {
        // The response comes back unchanged, with no status check here.
        return model.liveApi.getLiveHome(par)
    }
}
