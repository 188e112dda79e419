/*
 * Generic listener reporting a clicked item's index and its data.
 */
package com.veldelor.goods.app.coms

interface OnItemClickCall<T> {
    fun onItemClick(index: Int, data: T)
}
