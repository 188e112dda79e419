/*
 * Shows brands as an alphabetically grouped list with a letter side bar, lets the user toggle
 * brands, and reports the confirmed choice. setData stores the brands and the preselection, then
 * loadBrands builds sorted SortItem rows and hands them and the preselected names to the adapter.
 * A row tap toggles the adapter's display at once, then BackgroundExecutor runs locateBrand, which
 * posts the brand's index to the handler; handleMessage then toggles it in selectedBrands. Confirm
 * compares selectedBrands with initialSelected to report removed brands and then closes the popup;
 * reset clears the adapter and selectedBrands.
 */
package com.veldelor.goods.ui.widget.filter

import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.AdapterView
import android.widget.FrameLayout
import android.widget.ListView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.veldelor.goods.R
import com.veldelor.goods.bean.FilterTabBean
import com.veldelor.goods.ui.adapter.BrandSortModelAdapter
import com.veldelor.goods.widget.SideBar
import com.veldelor.goods.util.BackgroundExecutor
import com.veldelor.goods.util.ClickUtils
import com.veldelor.goods.util.ListUtils

import listener.BrandSelectListener
import listener.PopupCloseListener

import app.model2.InitialUtil
import app.model2.ItemComparator
import app.model2.SortItem

import java.util.Collections
import java.util.Locale

import task.BackgroundTask
import task.BackgroundTask2

class FilterBrandChooseView(context: AppCompatActivity, mOnPopupColseLinsener: PopupCloseListener) : FrameLayout(context), Handler.Callback, View.OnClickListener {

    private var adapter: BrandSortModelAdapter? = null
    private var brandSelectListener: BrandSelectListener? = null
    private var brands: ArrayList<FilterTabBean>? = null
    private var categoryId: String = ""
    /**
     * Built with this view as its callback, so every message it dispatches goes to handleMessage
     * on the thread that constructed the view.
     */
    private var handler: Handler = Handler(this)
    /**
     * A separate copy of the preselection, so removals can still be detected after toggles change
     * selectedBrands.
     */
    private var initialSelected: ArrayList<FilterTabBean> = ArrayList<FilterTabBean>()
    private var listView: ListView? = null
    /**
     * Marks brand-located messages; handleMessage ignores any other what.
     */
    private var messageWhat: Int = 12817
    private var overlayText: TextView? = null
    private var pinyinComparator: ItemComparator? = null
    private var popupCloseListener: PopupCloseListener? = null
    private var selectedBrands: ArrayList<FilterTabBean>? = null
    private var selectedNames: ArrayList<String?> = ArrayList<String?>()
    private var sideBar: SideBar? = null
    /**
     * Rows in display order; a row's list position indexes this list directly in onBrandItemClick.
     */
    private var sortModels: List<SortItem>? = null

    init {
        this.popupCloseListener = mOnPopupColseLinsener
        initView()
    }

    private fun initView() {
        val inflate: View = View.inflate(context, R.layout.include_filter_brand_list_view, null)
        addView(inflate)

        this.listView = inflate.findViewById<ListView>(R.id.listView)
        this.overlayText = inflate.findViewById<TextView>(R.id.overlayText)
        this.sideBar = inflate.findViewById<SideBar>(R.id.sideBar)

        inflate.findViewById<View>(R.id.tv_reset)!!.setOnClickListener(this)
        inflate.findViewById<View>(R.id.tv_confirm)!!.setOnClickListener(this)

        // The side bar writes the touched letter into overlayText.
        this.sideBar?.setTextView(this.overlayText)
        this.sideBar?.invalidate()
        this.sideBar?.setOnTouchingLetterChangedListener { s -> scrollToLetter(s) }

        this.pinyinComparator = ItemComparator()
        val adapter = BrandSortModelAdapter(context, true)
        this.adapter = adapter
        val listView = this.listView
        if (listView != null) {
            listView.adapter = adapter
        }
        this.listView?.setOnItemClickListener { parent, view, pos, id ->
            onBrandItemClick(parent, view, pos, id)
        }
    }

    private fun scrollToLetter(letter: String?) {
        if (!TextUtils.isEmpty(letter)) {
            val adapter = this.adapter
            if (adapter != null) {
                // The letter's first character code selects the group; -1 means no row has that
                // label.
                val findCatalogPosition = adapter.findCatalogPosition(letter!![0].code)
                if (findCatalogPosition != -1) {
                    val listView = this.listView
                    if (listView != null) {
                        // Adding headerViewsCount turns the adapter position into a ListView
                        // position.
                        listView.setSelection(findCatalogPosition + listView.headerViewsCount)
                    }
                }
            }
        }
    }

    private fun onBrandItemClick(
        adapterView: AdapterView<*>?,
        view: View?,
        currentPosition: Int,
        id: Long
    ) {
        // Ignoring fast repeat taps keeps a double tap from toggling a brand twice.
        if (ClickUtils.isFastClick()) {
            return
        }
        // The adapter toggle updates the list display at once; selectedBrands is updated later,
        // once the brand has been located.
        this.adapter?.toggleSelection(this.sortModels!![currentPosition])
        // The brand is located by its title, which is its name, so among brands sharing a name the
        // first one found is toggled.
        selectBrand(this.sortModels!![currentPosition].getTitle())
    }

    private fun loadBrands() {
        BackgroundTask(object : BackgroundTask2 {
            override fun exe(): Boolean {
                // With no brands, exe returns false before sortModels is built; onExeFinish does
                // not look at isSuccess.
                if (ListUtils.isEmpty(this@FilterBrandChooseView.brands)) {
                    return false
                }
                // Without a preselection the list is created here so toggleBrand has somewhere to
                // add, sized to the brand count.
                if (this@FilterBrandChooseView.selectedBrands == null) {
                    this@FilterBrandChooseView.selectedBrands = ArrayList<FilterTabBean>(this@FilterBrandChooseView.brands!!.size)
                }
                val letterItems: ArrayList<SortItem> = ArrayList<SortItem>()
                val otherItems: ArrayList<SortItem> = ArrayList<SortItem>()
                val it: Iterator<FilterTabBean> = this@FilterBrandChooseView.brands!!.iterator()
                while (it.hasNext()) {
                    val filterTabBean = it.next()
                    // Brands with an empty name get no row and cannot be chosen.
                    if (!TextUtils.isEmpty(filterTabBean.name)) {
                        val sortItem: SortItem = SortItem()
                        sortItem.setTitle(filterTabBean.name)
                        // The lowercased name is the sort key unless the brand lands in a letter
                        // group below.
                        sortItem.setSortKey(filterTabBean.name!!.lowercase(Locale.getDefault()))
                        sortItem.setTag(filterTabBean)
                        val initialBySort: String = InitialUtil.getInitial(filterTabBean.name)
                        val substring: String =
                            initialBySort.substring(0, 1).uppercase(Locale.getDefault())
                        // Names whose pinyin starts with a letter are grouped under it, the rest under "#"
                        if (substring.matches(Regex("[A-Z]")) && !initialBySort.contains("unknown")) {
                            // For an initial starting with "b", substring is "B": label "B", and
                            // the lowercased initial becomes the sort key. An initial starting
                            // with "9" fails [A-Z], so that row keeps the name as its key and goes
                            // under "#".
                            sortItem.setLabel(substring.uppercase(Locale.getDefault()))
                            sortItem.setSortKey(initialBySort.lowercase(Locale.getDefault()))
                            letterItems.add(sortItem)
                        } else {
                            otherItems.add(sortItem)
                            sortItem.setLabel("#")
                        }
                    }
                }
                // Each group is sorted on its own and the "#" group appended afterwards, so "#"
                // rows always come last whatever the comparator does.
                Collections.sort(letterItems, this@FilterBrandChooseView.pinyinComparator)
                Collections.sort(otherItems, this@FilterBrandChooseView.pinyinComparator)
                letterItems.addAll(otherItems)
                this@FilterBrandChooseView.sortModels = letterItems
                // Names of preselected brands become the adapter's selected keys.
                if (!ListUtils.isEmpty(this@FilterBrandChooseView.selectedBrands)) {
                    val selectedIt: Iterator<FilterTabBean> = this@FilterBrandChooseView.selectedBrands!!.iterator()
                    while (selectedIt.hasNext()) {
                        this@FilterBrandChooseView.selectedNames.add(selectedIt.next().name)
                    }
                }
                return true
            }

            override fun onExeFinish(isSuccess: Boolean) {
                // The adapter gets the same list instance that onBrandItemClick indexes.
                this@FilterBrandChooseView.adapter?.setItems(this@FilterBrandChooseView.sortModels)
                this@FilterBrandChooseView.adapter?.setSelectedKeys(this@FilterBrandChooseView.selectedNames)
            }
        }).execute()
    }

    private fun selectBrand(brandName: String) {
        BackgroundExecutor.execute {
            locateBrand(
                brandName
            )
        }
    }

    // Finds the brand's index and hands it to the handler
    private fun locateBrand(brandName: String) {
        val size: Int = ListUtils.getSize(this@FilterBrandChooseView.brands)
        // Without brands nothing is posted, so the adapter's toggle has no counterpart in
        // selectedBrands.
        if (size == 0) {
            return
        }
        for (i in 0 until size) {
            val bean = brands!![i]
            if (!TextUtils.isEmpty(bean.name) && bean.name == brandName) {
                // arg1 carries the index into brands; passing it through the handler makes
                // toggleBrand run on the handler's thread instead of the executor's.
                handler.obtainMessage(this.messageWhat, i, 0).sendToTarget()
                // Only the first matching name is posted; no match posts nothing.
                return
            }
        }
    }

    override fun handleMessage(message: Message): Boolean {
        if (message.what == this.messageWhat) {
            val index = message.arg1
            // locateBrand never sends -1, but such a message would be ignored.
            if (-1 != index) {
                val filterTabBean = this.brands!![index]
                toggleBrand(filterTabBean)
            }
        }
        // Returning true for every message marks each one handled, so the Handler's own
        // handleMessage never runs.
        return true
    }

    // Adds the brand to the selection, or removes it if a brand with the same name is already selected
    private fun toggleBrand(filterTabBean: FilterTabBean) {
        val name = filterTabBean.name
        val size = ListUtils.getSize(this.selectedBrands)
        // A size of 0 covers both a null and an empty list; when selectedBrands is null the safe
        // call adds nothing.
        if (size == 0) {
            this.selectedBrands?.add(filterTabBean)
            return
        }
        // Linear search by name: with selected [A, B], toggling B stops at i = 1 and removes it,
        // leaving [A]; toggling C runs i to 2, sets it to -1 and adds C.
        var i = 0
        while (true) {
            if (i >= size) {
                i = -1
                break
            } else if (name == this.selectedBrands!![i].name) {
                break
            } else {
                i++
            }
        }
        if (-1 == i) {
            this.selectedBrands?.add(filterTabBean)
        } else {
            this.selectedBrands?.removeAt(i)
        }
    }

    /**
     * initialSelected is left alone, so confirming right after a reset reports every preselected
     * brand as removed.
     */
    fun clearSelection() {
        this.adapter?.clearSelection()
        this.selectedBrands?.clear()
    }

    override fun onClick(view: View?) {
        val id: Int? = view?.id
        // Both buttons ignore fast repeat taps; any other view id does nothing.
        if (id != R.id.tv_reset) {
            if (id == R.id.tv_confirm && !ClickUtils.isFastClick()) {
                // Brands that were selected initially but are no longer selected
                val removedBrands: ArrayList<FilterTabBean> = ArrayList<FilterTabBean>()
                if (!this.initialSelected.isEmpty() && this.selectedBrands != null) {
                    val it: Iterator<FilterTabBean> = this.initialSelected.iterator()
                    while (it.hasNext()) {
                        val filterTabBean = it.next()
                        // contains relies on FilterTabBean's equals, while toggleBrand matches
                        // brands by name.
                        if (!this.selectedBrands!!.contains(filterTabBean)) {
                            removedBrands.add(filterTabBean)
                        }
                    }
                }
                // The listener is told before the popup closes; selectedBrands is null if no
                // preselection was given and loadBrands stopped early on an empty brand list.
                this.brandSelectListener?.onFilterSelected(this.categoryId, this.selectedBrands, removedBrands)
                this.popupCloseListener?.onPopupClose()
            }
        } else if (!ClickUtils.isFastClick()) {
            clearSelection()
        }
    }

    /**
     * brandList is what gets shown; selectedBrandList is the preselection and may be null.
     */
    fun setData(
        categoryId: String,
        brandList: ArrayList<FilterTabBean>,
        selectedBrandList: ArrayList<FilterTabBean>?,
        brandSelectListener: BrandSelectListener?
    ) {
        // Must run before any row tap: sortModels stays null until loadBrands has built it, and
        // onBrandItemClick dereferences it with !!.
        this.categoryId = categoryId
        this.brands = brandList
        this.brandSelectListener = brandSelectListener
        // The caller's list itself is kept, so toggles change that list; initialSelected holds a
        // separate copy of it.
        this.selectedBrands = selectedBrandList
        if (selectedBrandList != null) {
            this.initialSelected.addAll(selectedBrandList)
        }
        loadBrands()
    }
}
