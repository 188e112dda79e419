package listener

import com.veldelor.goods.bean.FilterTabBean

/**
 * Told the tabs chosen in a filter picker: the parent (category) id, the chosen tabs, and the tabs
 * that were chosen before and are now taken off.
 */
interface BrandSelectListener {
    fun onFilterSelected(
        parentId: String?,
        tabs: ArrayList<FilterTabBean>?,
        allTabs: ArrayList<FilterTabBean>?
    )
}
