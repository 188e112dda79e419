/*
 * Reports a failed scene-list response through the view model's showError, not through a callback,
 * as an ErrorMessage with the response's msg and code 1004.
 */
package com.veldelor.goods.mvvm.viewmodel

import com.veldelor.goods.base.bean.ErrorMessage
import com.veldelor.goods.base.bean.ResResponse
import com.veldelor.goods.bean.LiveCancerItemData

private class SceneListFailure(
    private val viewModel: LiveViewModel,
    private val response: ResResponse<List<LiveCancerItemData>>
) {
    suspend operator fun invoke() {
        ErrorMessage(response.msg, code = 1004)
            .also {
                viewModel.showError(it)
            }
    }
}
