/*
 * Turns a failed login response into an error report: invoking it hands the response message to
 * the view model's showError.
 */
package com.veldelor.goods.mvvm.viewmodel

import com.veldelor.goods.base.bean.ErrorMessage
import com.veldelor.goods.base.bean.ResResponse
import com.veldelor.goods.bean.UserResultData

internal class LoginErrorCallback(
    private val model: ConfigViewModel,
    private val response: ResResponse<UserResultData?>
) {

    /**
     * The message comes from the response as is, and the fixed code 1009 tells this failure apart
     * from others.
     */
    operator fun invoke() {
        model.showError(
            ErrorMessage(
                msg = response.msg,
                code = 1009
            )
        )
    }
}
