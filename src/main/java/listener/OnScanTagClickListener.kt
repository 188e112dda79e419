package listener

import com.veldelor.goods.bean.MarkingItemData

/** A tap on one marked box of the scanned picture. */
interface OnScanTagClickListener {
    fun onScanTageClick(data: MarkingItemData?)
}
