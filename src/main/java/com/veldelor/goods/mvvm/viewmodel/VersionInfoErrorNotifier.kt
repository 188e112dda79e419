/*
 * Reports a VersionInfo response's msg under code 1000 to two receivers, first the view model's
 * error display and then the required listener.
 */
package com.veldelor.goods.mvvm.viewmodel

import com.veldelor.goods.base.bean.ErrorMessage
import com.veldelor.goods.base.bean.ResResponse
import com.veldelor.goods.bean.VersionInfo
import com.veldelor.goods.mvvm.api.ResultCallback

private class VersionInfoErrorNotifier(
    private val model: ConfigViewModel,
    private val response: ResResponse<VersionInfo>,
    private val listener: ResultCallback<VersionInfo>
) {
    fun run() {
        model.showError(
            ErrorMessage(
                response.msg,
                code = 1000
            )
        )
        // A second ErrorMessage is constructed here, so the view model and the listener each get
        // their own object with identical contents.
        listener.onError(
            ErrorMessage(
                response.msg,
                code = 1000
            )
        )
    }
}
