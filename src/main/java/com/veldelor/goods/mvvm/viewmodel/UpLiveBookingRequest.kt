/*
 * Suspends on liveApi.checkLive with the given parameter map and returns its Boolean response
 * unchanged.
 */
package com.veldelor.goods.mvvm.viewmodel

import com.veldelor.goods.base.bean.ResResponse

private suspend fun LiveViewModel.upLiveBookingRequest(
    par: Map<String, String>
): ResResponse<Boolean> {
    return liveApi.checkLive(par)
}
