/*
 * Shows the message of a pop product response as an error through the view model when this suspend
 * function object runs.
 */
package com.veldelor.goods.mvvm.viewmodel

import com.veldelor.goods.base.bean.ErrorMessage
import com.veldelor.goods.base.bean.ResResponse
import com.veldelor.goods.bean.PopProductData
import kotlinx.coroutines.CoroutineScope

class LiveViewModelDetailPopError(private val model: LiveViewModel, private val response: ResResponse<PopProductData>
): suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Code 1005 marks the pop product path apart from the live home callbacks (1002) and the
        // explaining callbacks (1006).
        model.showError(ErrorMessage(response.msg, code = 1005))
    }
}
