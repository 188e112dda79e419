/*
 * Two-outcome callback: onSuccess gets the typed result, onError gets an ErrorMessage.
 */
package com.veldelor.goods.mvvm.api

import com.veldelor.goods.base.bean.ErrorMessage

interface ResultCallback<T> {
    fun onSuccess(result: T)
    fun onError(error: ErrorMessage)
}
