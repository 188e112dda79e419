/*
 * Generic listener that hands typed web data to one callback.
 */
package com.veldelor.goods.app.coms

interface OnWebDataCll<T> {
    fun onWebDataCll(data: T)
}
