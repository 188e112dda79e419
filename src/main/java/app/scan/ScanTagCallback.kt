/*
 * Receives the choice made in MarkingDialog: scan, image or close.
 */
package app.scan

import com.veldelor.goods.bean.MarkingItemData

interface ScanTagCallback {
    fun onSelectScan(markingItem: MarkingItemData?)
    fun onSelectImage(markingItem: MarkingItemData?)
    fun onSelectClose()
}
