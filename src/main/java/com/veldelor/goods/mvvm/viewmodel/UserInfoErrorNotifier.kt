/*
 * Turns a ResResponse<UserParData> into an error shown through ConfigViewModel.showError, carrying
 * the response's msg text under the fixed code 1008.
 */
package com.veldelor.goods.mvvm.viewmodel

import com.veldelor.goods.base.bean.ErrorMessage
import com.veldelor.goods.base.bean.ResResponse
import com.veldelor.goods.bean.UserParData

private class UserInfoErrorNotifier(
    private val model: ConfigViewModel,
    private val response: ResResponse<UserParData>
) {
    fun run() {
        model.showError(
            ErrorMessage(
                response.msg,
                code = 1008
            )
        )
    }
}
