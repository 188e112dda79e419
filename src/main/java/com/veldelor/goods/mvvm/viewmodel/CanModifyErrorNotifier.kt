/*
 * Turns a ResResponse<CanModify> into an error shown through ConfigViewModel.showError, carrying
 * the response's msg text under the fixed code 1003.
 */
package com.veldelor.goods.mvvm.viewmodel

import com.veldelor.goods.base.bean.ErrorMessage
import com.veldelor.goods.base.bean.ResResponse
import com.veldelor.goods.bean.CanModify

private class CanModifyErrorNotifier(
    private val model: ConfigViewModel,
    private val response: ResResponse<CanModify>
) {
    fun run() {
        model.showError(
            ErrorMessage(
                response.msg,
                code = 1003
            )
        )
    }
}
