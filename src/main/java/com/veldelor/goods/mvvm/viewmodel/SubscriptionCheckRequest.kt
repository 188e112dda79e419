/*
 * Suspends on liveApi.getLiveTags with the given parameter map and returns its list response
 * unchanged.
 */
package com.veldelor.goods.mvvm.viewmodel

import com.veldelor.goods.base.bean.ResResponse

private suspend fun LiveViewModel.subscriptionCheckRequest(
    par: Map<String, String>
): ResResponse<List<String>> {
    return liveApi.getLiveTags(par)
}
