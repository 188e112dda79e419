/*
 * Receives taps on a scene's booking button or its live-room area.
 */
package com.veldelor.goods.ui.adapter

import com.veldelor.goods.bean.LiveCancerItemData

interface LiveCancerClickListener {
    fun onBookingClick(  info: LiveCancerItemData?,isBooking:Boolean)
    fun onJumpLiveRoom(  info: LiveCancerItemData?)
}
