/*
 * Turns a failed batch-attention response into an ErrorMessage with the server message and fixed
 * code 1007, shown through the view model.
 */
package com.veldelor.goods.mvvm.viewmodel

import com.veldelor.goods.base.bean.ErrorMessage
import com.veldelor.goods.base.bean.ResResponse

class BatchAttentionError internal constructor(
    private val response: ResResponse<Any>,
    private val model: ConfigViewModel
) {
    fun run() {
        val error = ErrorMessage(
            msg = response.msg,
            code = 1007
        )
        model.showError(error)
    }

}
