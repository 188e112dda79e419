/*
 * Renders each DefectsData as a grid cell whose text colour shows its isSelect flag. Taps on
 * unselected cells are forwarded to a FlawSelectListener with the holder's current layout
 * position.
 */
package com.veldelor.goods.ui.consignment

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.veldelor.goods.R
import com.veldelor.goods.bean.DefectsData

class FlawSelectAdapter(
    data: MutableList<DefectsData>,
    var mOnItemClickListener: FlawSelectListener<DefectsData>?
) : BaseQuickAdapter<DefectsData, BaseViewHolder>(
        R.layout.item_flaw,
        data
    ) {

    override fun convert(holder: BaseViewHolder, item: DefectsData) {
        val flaw_tv = holder.getView<TextView>(R.id.flaw_tv)
        if (item.isSelect) {
            flaw_tv.setTextColor(context.resources.getColor(R.color.color_BF384D))
        } else {
            flaw_tv.setTextColor(context.resources.getColor(R.color.F0F0F0))
        }
        flaw_tv.text = item.name
        holder.getView<View>(R.id.item).setOnClickListener {
            // Taps on an already selected item are ignored, so a selected defect cannot be picked
            // again through this adapter.
            if (item.isSelect) {
                return@setOnClickListener
            }
            mOnItemClickListener?.onFlawSelectClick(holder.layoutPosition, item)
        }
    }
}
