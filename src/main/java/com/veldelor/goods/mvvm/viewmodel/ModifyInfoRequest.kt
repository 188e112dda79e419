/*
 * Sends the profile change parameters to the api's submitUserInfo call.
 */
package com.veldelor.goods.mvvm.viewmodel

import com.veldelor.goods.base.bean.ResResponse

internal class ModifyInfoRequest(
    private val model: ConfigViewModel,
    private val par: Map<String, String>
) {

    /**
     * Suspends and returns the raw response for the caller to check.
     */
    suspend operator fun invoke(): ResResponse<Any> = model.api.submitUserInfo(par)
}
