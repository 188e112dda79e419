package com.veldelor.goods.mvvm.api

import com.veldelor.goods.base.bean.ErrorMessage

/**
 * Hands one request's outcome to a screen: the data on success, or the error message.
 */
interface HttpCallListener<T> {
    fun onHttpCallSuecss(data: T)
    fun onHttpCallError(error: ErrorMessage)
}
