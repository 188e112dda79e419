/*
 * Passes a list response's msg to showError, wrapped in an ErrorMessage with an empty second
 * argument and the fixed code 1005.
 */
package com.veldelor.goods.mvvm.viewmodel

import com.veldelor.goods.base.bean.ErrorMessage
import com.veldelor.goods.base.bean.ResResponse

private fun LiveViewModel.subscriptionCheckError(response: ResResponse<List<String>>) {
    showError(
        ErrorMessage(
            (response).msg, "",
            1005
        )
    )


}
