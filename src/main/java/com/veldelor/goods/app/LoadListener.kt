/*
 * Callback pair for reporting that a load has started or failed.
 */
package com.veldelor.goods.app

interface LoadListener {
    fun onLoading()

    fun onLoadFailed(msg: String?)
}
