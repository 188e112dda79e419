/*
 * Lists plain strings, each with a divider line below it except the last row.
 */
package com.veldelor.goods.ui.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.veldelor.goods.R

class TextItemAdapter(data: MutableList<String>) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_text, data) {
    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.tvItemName, item)
        val vsLine = holder.getView<View>(R.id.vsLine)
        // INVISIBLE keeps the divider's space; with 4 rows only position 3 hides it.
        if (holder.layoutPosition == itemCount - 1) {
            vsLine.visibility = View.INVISIBLE
        } else {
            vsLine.visibility = View.VISIBLE
        }
    }
}
