package com.veldelor.goods.mvvm.viewmodel

import com.veldelor.goods.base.bean.ErrorMessage
import com.veldelor.goods.base.bean.ResResponse
import com.veldelor.goods.bean.ServiceTypeInfo
import com.veldelor.goods.mvvm.api.ResultCallback

/**
 * Builds one ErrorMessage from a ServiceTypeInfo response's msg with code 1010, shows it through
 * the view model and then passes it to the listener.
 */
private class ServiceInfoErrorNotifier(
    private val response: ResResponse<ServiceTypeInfo>,
    private val model: ConfigViewModel,
    private val listener: ResultCallback<ServiceTypeInfo>?
) {
    fun run() {
        ErrorMessage(response.msg, code = 1010).also {
            model.showError(it)
            // The listener is optional, and when it is null only the view model receives the
            // error.
            listener?.onError(it)
        }
    }
}
