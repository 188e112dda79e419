/*
 * Suspends on liveApi.getLiveData with the given parameter map and returns that response
 * unchanged.
 */
package com.veldelor.goods.mvvm.viewmodel

import com.veldelor.goods.base.bean.ResResponse

private suspend fun LiveViewModel.submitFeedbackRequest(
    par: Map<String, String>
): ResResponse<Any> {
    return liveApi.getLiveData(par)
}
