/*
 * Renders each ProductHomeItemData row as one of three views inside fl_container: a price-range
 * view, a blank spacer of fixed height, or a tab-based filter view. Each time a row is bound,
 * convert rebuilds its container. For price and tab rows it also records the row's layout
 * position, keyed by filter id. getFilterItemView and getFilterPriceView use that map with
 * getViewByPosition and the shared view id to reach the bound view. One RecycledViewPool is handed
 * to every FilterItemView, so their inner lists draw from the same recycled holders.
 */
package app.filter

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.veldelor.goods.R
import com.veldelor.goods.bean.ProductHomeItemData
import com.veldelor.goods.ui.widget.FilterItemView
import com.veldelor.goods.ui.widget.FilterPriceView
import filter.FilterCallback
import filter.FilterItemView2

class FilterConditionAdapter(
    data: MutableList<ProductHomeItemData>,
    filterConditionCheckListener: FilterCallback<*>
) :
    BaseQuickAdapter<ProductHomeItemData, BaseViewHolder>(R.layout.item_filter_condition, data) {
    /**
     * Shared by every FilterItemView created in convert, so it outlives any single row.
     */
    private val recycledViewPool = RecyclerView.RecycledViewPool()
    // Filter id (or "1000000" for the price filter) to adapter position
    private val positions = HashMap<String, Int>()
    /**
     * Passed unchanged into each FilterItemView, so all filter rows report to this one callback.
     */
    private var filterConditionCheckListener: FilterCallback<*> = filterConditionCheckListener

    override fun convert(holder: BaseViewHolder, item: ProductHomeItemData) {
        val container = holder.getView<LinearLayout>(R.id.fl_container)
        // Holders are reused, so the previous row's view must be cleared or the views would stack.
        container.removeAllViews()
        // The price flag is checked first and wins over isEmptyView and filterTab. A row with
        // isEmptyView of 40 and no price filter becomes a blank row 40 pixels tall.
        if (item.hasPriceFilter) {
            val filterPriceView = FilterPriceView(context, null, item.priceFilter)
            // Tab views use the same id, so one getViewByPosition lookup reaches either kind; the
            // getters tell them apart by type.
            filterPriceView.id = R.id.filter_condition_item_view
            container.addView(filterPriceView)
            // Only one price entry exists; the latest binding overwrites the stored position.
            positions["1000000"] = holder.layoutPosition
        } else if (item.isEmptyView > -1) {
            val view = FrameLayout(context)
            view.layoutParams =
                FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, item.isEmptyView)
            container.addView(view)
        } else {
            val filterItemView = FilterItemView(
                context, true, recycledViewPool, filterConditionCheckListener,
                item.filterTab!!.name, item.filterTab!!.id, item.filterTab!!.tabs, item.selectConditions
            )
            filterItemView.id = R.id.filter_condition_item_view
            container.addView(filterItemView)
            // Two rows with the same tab id would overwrite each other, leaving only the later
            // position.
            positions[item.filterTab!!.id] = holder.layoutPosition
        }
    }

    fun addItem(mProductHomeItemData:ProductHomeItemData){
        data.add(mProductHomeItemData)
        // Rebinds every row, which also refreshes the stored positions of rows that are on screen.
        notifyDataSetChanged()
    }


    /**
     * Returns null when the key was never bound, when no bound view exists at that position, or
     * when the view there is a price view.
     */
    fun getFilterItemView(key: String): FilterItemView2? {
        var itemView: FilterItemView2? = null
        if (positions.containsKey(key)) {
            val position = positions[key]!!
            val view: View? = getViewByPosition(position, R.id.filter_condition_item_view)
            if (view is FilterItemView) {
                itemView = view
            }
        }
        return itemView
    }

    /**
     * Mirror of getFilterItemView that accepts only a FilterPriceView, normally under the
     * "1000000" key.
     */
    fun getFilterPriceView(key: String): FilterItemView2? {
        var itemView: FilterItemView2? = null
        if (positions.containsKey(key)) {
            val position = positions[key]!!
            val view: View? = getViewByPosition(position, R.id.filter_condition_item_view)
            if (view is FilterPriceView) {
                itemView = view
            }
        }
        return itemView
    }
}
