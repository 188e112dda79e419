/*
 * Contract for starting a photo capture and toggling the torch, returning a Boolean.
 */
package com.veldelor.goods.ui.consignment

interface CameraControl {
    fun onStartPhotograph()

    fun openCloseEnableTorch(): Boolean
}
