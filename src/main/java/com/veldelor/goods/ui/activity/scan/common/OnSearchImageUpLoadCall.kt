/*
 * Callback contract where success always carries a string and failure may not.
 */
package com.veldelor.goods.ui.activity.scan.common

interface OnSearchImageUpLoadCall {
    fun onSuccess(msg: String)
    fun onFailure(msg: String?)
}
