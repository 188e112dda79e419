package com.veldelor.goods.ui.consignment

/**
 * Receives the tapped item and its position at the moment of the tap.
 */
interface FlawSelectListener<T> {
    fun onFlawSelectClick(position: Int, data: T)
}
