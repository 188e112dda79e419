/*
 * Suspend function object that asks the view model's live API for pop product data, sending the
 * given string parameter map.
 */
package com.veldelor.goods.mvvm.viewmodel

import com.veldelor.goods.base.bean.ResResponse
import com.veldelor.goods.bean.PopProductData
import kotlinx.coroutines.CoroutineScope

class LiveViewModelDetailPopRequest(private val model: LiveViewModel, private val par:Map<String, String>) : suspend (CoroutineScope) -> ResResponse<PopProductData> {
    override suspend fun invoke(scope: CoroutineScope): ResResponse<PopProductData> {
        // No status check happens here; the caller gets the API response unchanged.
        return model.liveApi.getPopProducts(par)
    }
}
