/*
 * Callback for a login state change and for completion.
 */
package com.veldelor.goods.app

interface StateListener {
    fun onStateChanged(isLogin: Boolean)

    fun onFinished()
}
