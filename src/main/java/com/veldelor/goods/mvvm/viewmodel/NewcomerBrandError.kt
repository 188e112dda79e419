/*
 * Turns a failed newcomer-brand response into an ErrorMessage with the server message and fixed
 * code 1006, shown through the view model; no callback is notified.
 */
package com.veldelor.goods.mvvm.viewmodel

import com.veldelor.goods.base.bean.ErrorMessage
import com.veldelor.goods.base.bean.ResResponse
import com.veldelor.goods.bean.InterestCollectDataBean

class NewcomerBrandError internal constructor(
    private val response: ResResponse<InterestCollectDataBean>,
    private val model: ConfigViewModel
) {
    fun run() {
        val error = ErrorMessage(
            msg = response.msg,
            code = 1006
        )
        model.showError(error)
    }

}
