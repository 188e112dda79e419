package adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.veldelor.goods.R

/**
 * Rows of the live preview list: one text per row.
 */
class LiveNoticeAdapter(data: MutableList<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_live_notice, data) {

    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.tv_live_notice, item)
    }
}
