/*
 * Runs the login network call by handing the stored parameter map to the view model's api.
 */
package com.veldelor.goods.mvvm.viewmodel

import com.veldelor.goods.base.bean.ResResponse
import com.veldelor.goods.bean.UserResultData

internal class LoginRequest(
    private val model: ConfigViewModel,
    private val par: Map<String, String>
) {

    /**
     * Suspends, so it must be called from a coroutine, and returns the response unchanged.
     */
    suspend operator fun invoke(): ResResponse<UserResultData> = model.api.getUserResult(par)
}
