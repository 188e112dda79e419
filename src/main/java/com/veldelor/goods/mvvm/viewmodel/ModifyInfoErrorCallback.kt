/*
 * Turns a failed profile update response into an error report passed to the view model's
 * showError.
 */
package com.veldelor.goods.mvvm.viewmodel

import com.veldelor.goods.base.bean.ErrorMessage
import com.veldelor.goods.base.bean.ResResponse

internal class ModifyInfoErrorCallback(
    private val model: ConfigViewModel,
    private val response: ResResponse<Any>
) {

    operator fun invoke() {
        // Sends the response message with the fixed code 1004, which tells this failure apart from
        // login's.
        model.showError(
            ErrorMessage(
                msg = response.msg,
                code = 1004
            )
        )
    }
}
