/*
 * Renders one title row per ProductHomeItemData. The row at selectedPosition is highlighted with
 * bold dark text on white, and a check mark appears when filterTabMap contains the row's id.
 * Clicking a row makes it the selected one, reports it to the listener and rebinds all rows.
 * setSelectedPosition and setFilterTabMap change the same state from outside and also rebind all
 * rows. The title is a fixed price label, the tab's name, or a fixed fallback label, in that order
 * of preference.
 */
package app.filter

import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.veldelor.goods.R
import com.veldelor.goods.bean.FilterTabBean
import com.veldelor.goods.bean.ProductHomeItemData
import listener.ItemClickListener

class FilterTabAdapter(data: MutableList<ProductHomeItemData>, mOnItemClickLinsener: ItemClickListener<ProductHomeItemData>?) :
    BaseQuickAdapter<ProductHomeItemData, BaseViewHolder>(R.layout.item_filter_title, data) {
    /**
     * Index into the row list; starts at the first row and is never range-checked.
     */
    private var selectedPosition = 0
    private var listener: ItemClickListener<ProductHomeItemData>? = mOnItemClickLinsener
    /**
     * Keyed by item id; a null map means no row shows a check.
     */
    private var filterTabMap: Map<String, List<FilterTabBean>>? = null

    override fun convert(holder: BaseViewHolder, item: ProductHomeItemData) {
        val titleTv = holder.getView<TextView>(R.id.tv_title)
        val container = holder.getView<LinearLayout>(R.id.fl_container)
        val checkImage = holder.getView<ImageView>(R.id.iv_check)
        if (hasFilterSelection(item.id)) {
            // The hidden state uses INVISIBLE rather than GONE, so the check keeps its space and
            // the rows stay aligned.
            checkImage.setVisibility(View.VISIBLE)
        } else {
            checkImage.setVisibility(View.INVISIBLE)
        }

        // Both branches set typeface, text color and background, because a reused holder would
        // otherwise keep the previous row's highlight.
        if (holder.layoutPosition == selectedPosition) {
            titleTv.setTypeface(Typeface.DEFAULT_BOLD)
            titleTv.setTextColor(context.getResources().getColor(R.color.color_333))
            container.setBackgroundColor(context.getResources().getColor(R.color.white))
        } else {
            titleTv.setTextColor(context.getResources().getColor(R.color.color_666))
            container.setBackgroundColor(context.getResources().getColor(R.color.color_F8F8F8))
            titleTv.setTypeface(Typeface.DEFAULT)
        }
        // The listener is set again on each bind so the lambda captures this holder and item.
        container.setOnClickListener(View.OnClickListener { view -> onFilterTabClick(this, holder, item, view) })
        if (item.hasPriceFilter) {
            titleTv.text = "价格范围"
        } else if (item.filterTab != null) {
            titleTv.setText(item.filterTab!!.name)
        } else {
            titleTv.text = "筛选项"
        }
    }

    private fun onFilterTabClick(adapter: FilterTabAdapter, holder: BaseViewHolder, item: ProductHomeItemData, view: View) {
        // The position is stored before the full rebind, so clicking row 2 while row 0 is selected
        // redraws both rows with the highlight moved.
        adapter.selectedPosition = holder.layoutPosition
        adapter.listener?.onItemClick(holder.layoutPosition, item)
        adapter.notifyDataSetChanged()
    }

    private fun hasFilterSelection(id: String): Boolean {
        // Only the presence of the key counts; a key mapped to an empty list still shows the
        // check.
        return if (filterTabMap != null && filterTabMap!!.containsKey(id)) true else false
    }

    /**
     * Any out-of-range value leaves no row highlighted.
     */
    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
    }

    fun setFilterTabMap(map: Map<String, List<FilterTabBean>>?) {
        filterTabMap = map
        notifyDataSetChanged()
    }
}
