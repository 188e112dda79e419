/*
 * Web result listener, with a separate callback named for non-null data.
 */
package com.veldelor.goods.app.coms

interface OnWebCall {

    fun onWebResultNotNullCall(data: String)
    fun onWebCall(data: String)
}
