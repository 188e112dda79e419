/*
 * Receives the selected address, or null when the selection result could not be parsed into an
 * AddressBean.
 */
package com.veldelor.goods.util

import com.veldelor.goods.bean.AddressBean

fun interface AddressSelectCallback {
    fun onSelected(address: AddressBean?)
}
