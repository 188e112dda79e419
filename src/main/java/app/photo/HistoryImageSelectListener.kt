/*
 * Callback for a chosen history image, given its adapter position.
 */
package app.photo

import com.veldelor.goods.bean.HistoryImage

interface HistoryImageSelectListener {
    /**
     * 历史图片 选择
     */
    fun onHistoryImageSelect(position: Int, item: HistoryImage?)
}
