/*
 * Shows one row per HistoryItemInfo: its timeDate text above a nested four-column grid of its
 * imageList. The inner HistoryImageAdapter gets this adapter's imageSize and listener, so image
 * taps pass straight through to the same HistoryImageSelectListener.
 */
package app.photo

import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.veldelor.goods.R
import com.veldelor.goods.bean.HistoryItemInfo

class HistoryItemAdapter(data: ArrayList<HistoryItemInfo>, private val imageSize: Int, private val selectListener: HistoryImageSelectListener?) :
    BaseQuickAdapter<HistoryItemInfo, BaseViewHolder>(R.layout.item_history_time, data) {
    override fun convert(holder: BaseViewHolder, item: HistoryItemInfo) {

        holder.getView<TextView>(R.id.history_date).text = item.timeDate
        val imageRecyclerView = holder.getView<RecyclerView>(R.id.history_image_rv)
        // Each bind builds a fresh inner adapter and layout manager, so a recycled row never keeps
        // the previous row's images.
        val historyImageAdapter = HistoryImageAdapter(item.imageList, imageSize, selectListener)
        val mLayoutManager = GridLayoutManager(context, 4)

        imageRecyclerView.layoutManager = mLayoutManager
        imageRecyclerView.adapter = historyImageAdapter
    }

}
