/*
 * Lets ImageSearchPopup report when an image search starts and ends.
 */
package com.veldelor.goods.ui.widget.popupWindow

interface PopupCallback {
    fun onScanStart()
    fun onDismiss()
}
