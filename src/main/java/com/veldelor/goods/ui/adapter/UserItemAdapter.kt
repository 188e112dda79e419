/*
 * Binds a list of named user entries, each a tappable row with a divider under every row but the
 * last. Taps go to the listener set through setOnItemClickListener, and nothing happens while none
 * is set.
 */
package com.veldelor.goods.ui.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.veldelor.goods.R
import com.veldelor.goods.bean.UserItemData
import listener.ItemClickListener

class UserItemAdapter(data: MutableList<UserItemData>) : BaseQuickAdapter<UserItemData, BaseViewHolder>(R.layout.item_user_item, data) {

    private var onItemClickListener: ItemClickListener<UserItemData>? = null

    override fun convert(
        holder: BaseViewHolder, item: UserItemData
    ) {
        holder.getView<TextView>(R.id.tvName).setText(item.name)
        holder.getView<View>(R.id.llLayout).setOnClickListener { v: View? ->
            if (null != onItemClickListener) {
                onItemClickListener!!.onItemClick(holder.layoutPosition, item)
            }
        }
        val viewParting = holder.getView<View>(R.id.viewParting)
        // Comparing with data.size - 1 hides the divider on the last row only; other rows set it
        // back to visible because views are recycled.
        if (holder.layoutPosition == data.size - 1) {
            viewParting.visibility = View.GONE
        } else {
            viewParting.visibility = View.VISIBLE
        }
    }

    fun setOnItemClickListener(listener: ItemClickListener<UserItemData>?) {
        onItemClickListener = listener
    }
}
