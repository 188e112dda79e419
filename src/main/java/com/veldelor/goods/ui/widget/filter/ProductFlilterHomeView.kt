/*
 * Shows a two-column product filter panel: a list of filter condition rows inside a
 * NestedScrollView, and a side list of tabs built from the same rows. bindData stores the caller's
 * parameters. buildFilterItems then writes default and preset picks into the search condition,
 * takes a working selection map from it, and creates both adapters. Row callbacks, the filter
 * popups and the reset button all edit selectedTabsMap, and each edit pushes the map to the tab
 * adapter. The complete button writes the price and the selections back into the condition, sends
 * analytics and posts EventSearchConditionRefresh. Scrolling the rows highlights the matching tab,
 * and clicking a tab scrolls to its row.
 */
package com.veldelor.goods.ui.widget.filter

import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.mapnav.PageTitleSource
import com.veldelor.goods.R
import com.veldelor.goods.app.AnalyticsTracker
import com.veldelor.goods.bean.EventSearchConditionRefresh
import com.veldelor.goods.bean.FilterItemLocationData
import com.veldelor.goods.bean.FilterTabBean
import com.veldelor.goods.bean.ProductHomeItemData
import com.veldelor.goods.bean.ProductSearchConditionBean
import com.veldelor.goods.ui.widget.FilterItemView
import com.veldelor.goods.ui.widget.FilterPriceView
import com.veldelor.goods.ui.widget.popupWindow.FilterPopupWindow
import com.veldelor.goods.util.AndroidUtil
import com.veldelor.goods.util.ClickUtils
import com.veldelor.goods.util.ListUtils
import listener.BrandSelectListener
import listener.ItemClickListener
import listener.PopupCloseListener
import app.filter.FilterConditionAdapter
import app.filter.FilterTabAdapter as ProductFilterAdapter
import task.BackgroundTask
import task.BackgroundTask2
import filter.FilterCallback
import filter.FilterItemView2
import org.greenrobot.eventbus.EventBus

/**
 * The constructor only inflates the views; nothing is filled in until bindData runs.
 * addSelectedTab, removeSelectedTab and onFilterSelected dereference selectedTabsMap with !!, so
 * they need a bind whose condition has a non-empty filterTabs list.
 */
class ProductFlilterHomeView(
    activity: AppCompatActivity,
    mOnPopupColseLinsener: PopupCloseListener
) : FrameLayout(activity), Handler.Callback, BrandSelectListener, View.OnClickListener,
    ItemClickListener<ProductHomeItemData> {
    /**
     * Set to true by reset, by tab toggles and by popup results; the price check in
     * applySearchCondition only ORs into it, so once true it stays true for this view.
     */
    private var conditionChanged = false
    /**
     * Not read here except to be passed back unchanged in EventSearchConditionRefresh.
     */
    private var categoryType = 0
    private var sourceId: String? = null
    private var pageId: String? = null
    /**
     * Parsed by applyPresetSelection as entries split by ';', each of the form 'key:id1,id2'.
     */
    private var presetTabsParam: String? = null
    /**
     * When false, applyDefaultSelection returns without changing the condition.
     */
    private var presetEnabled = false
    /**
     * This object is changed in place: default and preset picks are written at bind time, and the
     * price and selection map are written on complete; it is then posted in the event.
     */
    private var searchCondition: ProductSearchConditionBean? = null
    private var extraParams: Map<String, Any>? = null

    private var categoryRecycler: RecyclerView? = null
    /**
     * Working selection keyed by a filter tab's id, which is the parentId of its child tabs; each
     * value lists the picked child tabs. It is built from the condition's map at bind time and
     * handed back to the condition on complete.
     */
    private var selectedTabsMap: HashMap<String, MutableList<FilterTabBean>>? = null
    private var filterAdapter: FilterConditionAdapter? = null
    /**
     * Taken from the condition, so findCategoryIndex results index into this list.
     */
    private var filterTabs: List<FilterTabBean>? = null

    /**
     * Popups are anchored here with !!, so onCategoryChanged needs bindData to have run first.
     */
    private var anchorView: View? = null

    //popupWindow关闭监听
    private var popupCloseListener: PopupCloseListener?
    private var activity: AppCompatActivity?
    private var itemRecycler: RecyclerView? = null
    private var scrollView: NestedScrollView? = null
    /**
     * Used only to size the trailing spacer row in computeItemLocations.
     */
    private var containerHeight = 0

    private var productAdapter: ProductFilterAdapter? = null
    /**
     * Tab position last synced from scrolling; the tab list is only moved when this changes.
     */
    private var currentPosition = 0
    /**
     * Stored in the first row and checked on complete before the price view is read.
     */
    private var hasPriceFilter = true
    /**
     * Starts empty and is replaced by the condition's priceFilterParam when present; it seeds the
     * price row.
     */
    private var priceParam = ""

    /**
     * Maps each condition row position to its vertical span in scroll content pixels; rebuilt by
     * computeItemLocations and read on every scroll.
     */
    private val itemLocations = HashMap<Int, FilterItemLocationData>()
    /**
     * Look-ahead added to the scroll offset before it is matched to a row; the 50 is replaced in
     * init.
     */
    var offsetY: Int = 50

    init {
        this.offsetY = AndroidUtil.dpToPxInt(activity, 11)
        this.activity = activity
        this.popupCloseListener = mOnPopupColseLinsener
        // Only the views are built here; the adapters are created later by setupAdapters.
        initViews()
    }

    /**
     * Every message is reported as handled, and no work is done for it.
     */
    override fun handleMessage(msg: Message): Boolean = true

    private fun onAttachInit(){

    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        onAttachInit()
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_reset -> {
                // Skips the reset when ClickUtils.isFastClick() is true.
                if (ClickUtils.isFastClick()) return
                conditionChanged = true
                // The map is cleared in place, so any holder of this same map sees the empty
                // selection.
                selectedTabsMap?.clear()
                val adapter = filterAdapter
                if (adapter != null) {
                    val backtiles = adapter.data
                    // Each row is cleared through its view: price rows as FilterPriceView, other
                    // rows as FilterItemView. A view of any other type is skipped.
                    for (i in backtiles.indices) {
                        // The cast holds because buildFilterItems and computeItemLocations only
                        // add ProductHomeItemData rows.
                        if ((backtiles[i] as ProductHomeItemData).hasPriceFilter) {
                            val holder = adapter.getViewByPosition(i, R.id.filter_condition_item_view)
                            if (holder is FilterPriceView) {
                                holder.clearSelection()
                            }
                        } else {
                            val holder = adapter.getViewByPosition(i, R.id.filter_condition_item_view)
                            if (holder is FilterItemView) {
                                holder.clearSelection()
                            }
                        }
                    }
                }
                productAdapter?.setFilterTabMap(selectedTabsMap)
            }

            R.id.btn_complete -> {
                if (ClickUtils.isFastClick()) return
                applySearchCondition()
            }
        }
    }

    /**
     * Linear scan that returns the first index whose id equals categoryId, or -1 if none does;
     * with ids [a, b, c], "b" gives 1. The !! throws if filterTabs was never set.
     */
    private fun findCategoryIndex(categoryId: String?): Int {
        var i = 0
        for (bean in this.filterTabs!!) {
            if (TextUtils.equals(bean.id, categoryId)) {
                return i
            }
            i++
        }
        return -1
    }


    private val filterListener: FilterCallback<Any?> = object : FilterCallback<Any?>() {
        override fun onTabsSelected(list: MutableList<Any?>?, filterTypeId: String?, checked: Boolean) {

        }

        // Picks the popup by id. For "5" and "7" the tab's allTabs go to showCategoryFilter, for
        // "4" its tabs go to showBrandFilter, and for any other id the tab bean itself is the only
        // data item. In each case the current picks are copied into a new list first, and this
        // view is passed as the listener.
        override fun onCategoryChanged(categoryId: String) {
            val categoryIndex = findCategoryIndex(categoryId)
            // An empty id, or one that is not in filterTabs, opens nothing.
            if (!TextUtils.isEmpty(categoryId) && -1 != categoryIndex) {
                val selectTabs = ArrayList<FilterTabBean>()
                val dataTabs = ArrayList<FilterTabBean>()
                if ("5" == categoryId || "7" == categoryId) {
                    selectedTabsMap?.get(categoryId)?.let { selectTabs.addAll(it) }
                    filterTabs?.get(categoryIndex)?.allTabs?.let { dataTabs.addAll(it) }
                    FilterPopupWindow(activity).showCategoryFilter(
                        anchorView!!,
                        categoryId,
                        dataTabs,
                        selectTabs,
                        this@ProductFlilterHomeView
                    )
                } else if ("4" == categoryId) {
                    FilterPopupWindow(activity).apply {
                        selectedTabsMap?.get(categoryId)?.let { selectTabs.addAll(it) }
                        filterTabs?.get(categoryIndex)?.tabs?.let { dataTabs.addAll(it) }
                        showBrandFilter(
                            anchorView!!,
                            categoryId,
                            dataTabs,
                            selectTabs,
                            this@ProductFlilterHomeView
                        )
                    }
                } else {
                    FilterPopupWindow(activity).apply {
                        selectedTabsMap?.get(categoryId)?.let { selectTabs.addAll(it) }
                        // Here the whole tab bean is the data item, not its children.
                        filterTabs?.get(categoryIndex)?.let { dataTabs.add(it) }
                        showCategoryFilter(
                            anchorView!!,
                            categoryId,
                            dataTabs,
                            selectTabs,
                            this@ProductFlilterHomeView
                        )
                    }
                }
            }
        }

        // A checked tab is added to its parent's group; with single set, the group is emptied
        // first. An unchecked tab is removed. The parent row's count and text are then refreshed
        // from the map.
        override fun onTabChecked(any: Any?, checked: Boolean, single: Boolean) {
            conditionChanged = true
            val bean = any as FilterTabBean
            if (checked) {
                addSelectedTab(bean, single)
            } else {
                removeSelectedTab(bean)
            }
            val adapter = filterAdapter
            if (adapter != null) {
                val itemView = adapter.getFilterItemView(bean.parentId)
                if (itemView != null) {
                    itemView.setSelectedText(
                        this@ProductFlilterHomeView.countSelectedTabs(bean.parentId),
                        this@ProductFlilterHomeView.joinSelectedIds(bean.parentId)
                    )
                }
            }
            // The tab list is refreshed after every toggle so its markers follow the map.
            productAdapter?.setFilterTabMap(selectedTabsMap)
        }
    }


    /**
     * Returns AndroidUtil.joinFilterTabNames over the picks for id, joined with ','. It returns ""
     * when the map is null, the id is empty or the key is absent.
     */
    private fun joinSelectedIds(id: String?): String {
        val map = selectedTabsMap
        return if ((map != null) && !TextUtils.isEmpty(id) && (map.containsKey(id))) {
            AndroidUtil.joinFilterTabNames(map.get(id), ",")
        } else {
            ""
        }
    }

    /**
     * Same guards as joinSelectedIds, but returns the ids from AndroidUtil.getFilterTabIds, or a
     * new empty list.
     */
    private fun getSelectedIdList(id: String?): List<String> {
        val map = selectedTabsMap
        return if ((map != null) && !TextUtils.isEmpty(id) && (map.containsKey(id))) {
            AndroidUtil.getFilterTabIds(map.get(id))
        } else ArrayList<String>()
    }

    /**
     * The first row is always the price row, with id "" and -1 in its third argument. Defaults and
     * presets are written into searchCondition before it is read below, so they show up as picks.
     */
    private fun buildFilterItems() {
        val list = ArrayList<ProductHomeItemData>()
        list.add(
            ProductHomeItemData(
                "",
                hasPriceFilter,
                -1,
                priceParam,
                null,
                null
            )
        )

        applyDefaultSelection()
        applyPresetSelection()

        // Without filter tabs, only the price row is shown and selectedTabsMap keeps its previous
        // value, which is null on the first bind.
        if (searchCondition != null && !ListUtils.isEmpty(searchCondition!!.filterTabs)) {
            searchCondition?.let { condition ->
                condition.priceFilterParam?.let {
                    priceParam = it
                }
                filterTabs = condition.filterTabs
            }
            // Reset first, so a condition with no selection map starts empty and does not inherit
            // picks from an earlier bind.
            selectedTabsMap = null
            searchCondition?.selectFilterTabsMap?.let {
                selectedTabsMap = AndroidUtil.deepCopySerializable(it as HashMap<String, MutableList<FilterTabBean>>)
            }
            if (selectedTabsMap == null) {
                selectedTabsMap = HashMap()
            }
            // One row per filter tab, carrying that tab's current picks, or null when it has none.
            filterTabs?.forEach { fit ->
                val id = fit.id
                val bindSelected = if (selectedTabsMap!!.containsKey(id)) {
                    selectedTabsMap!![id]
                } else {
                    null
                }
                list.add(ProductHomeItemData(id, false, -1, "", fit, bindSelected))
            }
        }
        setupAdapters(list)
    }

    /**
     * The inner recycler has nested scrolling turned off, and the outer NestedScrollView does the
     * scrolling; onScrollSync relies on that scroll view's offsets.
     */
    private fun initViews() {
        val root = View.inflate(context, R.layout.layout_filter_home_view, null)
        categoryRecycler = root.findViewById(R.id.rv_category)
        itemRecycler = root.findViewById(R.id.rv_items)
        scrollView = root.findViewById(R.id.scroll_view)
        categoryRecycler?.setHasFixedSize(true)
        categoryRecycler?.setNestedScrollingEnabled(false)
        root.findViewById<View>(R.id.btn_complete)?.setOnClickListener(this)
        root.findViewById<View>(R.id.btn_reset)?.setOnClickListener(this)
        addView(root)
    }

    /**
     * exe collects the price, stores the selection and tracks analytics, and any exception there
     * makes it return false. onExeFinish ignores that result, so the refresh event is posted and
     * the popup closed either way.
     */
    private fun applySearchCondition() {

        BackgroundTask(object : BackgroundTask2 {
            override fun exe(): Boolean {
                return try {
                    var filterPriceView: FilterItemView2? = null
                    if (hasPriceFilter) {
                        // The price view is looked up by the key "1000000"; if it is not found,
                        // the price is left unchanged.
                        filterPriceView = filterAdapter?.getFilterPriceView("1000000")
                        if (filterPriceView != null) {
                            val priceParam = filterPriceView.priceFilterParamWithInput
                            val filterPriceParam = searchCondition!!.priceFilterParam
                            // A null stored price counts as "". A stored "10-20" with "10-30"
                            // entered marks a change, while a stored null with "" entered does
                            // not.
                            conditionChanged =
                                !TextUtils.equals(priceParam, if (filterPriceParam == null) "" else filterPriceParam) || conditionChanged
                            searchCondition!!.priceFilterParam = priceParam
                        }
                    }
                    // After this, the condition and this view hold the same map object, so later
                    // edits here also show up in the condition.
                    searchCondition!!.selectFilterTabsMap = selectedTabsMap
                    trackFilter(filterPriceView)
                    true
                } catch (e: java.lang.Exception) {
                    false
                }
            }

            override fun onExeFinish(result: Boolean) {
                EventBus.getDefault().post(
                    EventSearchConditionRefresh(
                        categoryType,
                        searchCondition,
                        conditionChanged
                    )
                )
                popupCloseListener?.onPopupClose()
            }
        }).execute()
    }

    /**
     * Collects ids from the part after the first ':' in each ';' entry; for example, "k:a,b;m:c"
     * gives {a, b, c}. It then looks only at the filter tab with id "5", and only if that tab has
     * more than 6 tabs and a non-null allTabs. The child tabs of every allTabs entry whose id is
     * in the set become map["5"], replacing earlier picks. Exceptions are swallowed.
     */
    private fun applyPresetSelection() {
        if (TextUtils.isEmpty(presetTabsParam)) return
        try {
            if (searchCondition != null && !ListUtils.isEmpty(searchCondition!!.filterTabs)) {

                val strAry: Array<String> =
                    presetTabsParam!!.split(";").toTypedArray()
                if (strAry.isNotEmpty()) {
                    val ids: MutableSet<String> = HashSet<String>()
                    for (item in strAry) {
                        val strs: Array<String> =
                            item.split(":").toTypedArray()
                        // An entry with no ':' adds no ids.
                        if (strs.size >= 2) {
                            val idAry = strs[1].split(",").toTypedArray()
                            ids.addAll(listOf(*idAry))
                        }
                    }
                    if (ids.isEmpty()) return
                    val selectFilterTabsMap: MutableMap<String, List<FilterTabBean>> =
                        searchCondition!!.selectFilterTabsMap ?: HashMap()
                    val brands = ArrayList<FilterTabBean>()
                    for (item in searchCondition!!.filterTabs) {
                        if (TextUtils.equals("5", item.id)) {
                            val all = item.allTabs
                            // With 6 or fewer tabs, brands stays empty and no preset is applied.
                            if ((ListUtils.getSize(item.tabs) > 6) && (all != null)) {
                                brands.addAll(all)
                            }
                            break
                        }
                    }
                    if (!ListUtils.isEmpty(brands)) {
                        val checkeds = ArrayList<FilterTabBean>()
                        for (itemId in ids) {
                            // Empty ids, such as the one a trailing comma in "a," yields, are
                            // skipped.
                            if (TextUtils.isEmpty(itemId)) continue
                            for (item in brands) {
                                if (!ListUtils.isEmpty(item.tabs) && TextUtils.equals(itemId, item.id)) {
                                    checkeds.addAll(item.tabs)
                                    break
                                }
                            }
                        }
                        if (!ListUtils.isEmpty(checkeds)) {
                            selectFilterTabsMap["5"] = checkeds

                            searchCondition?.selectFilterTabsMap = selectFilterTabsMap
                        }
                    }
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * When presetEnabled is set, finds child "99" under the tab with id "1000" and makes it the
     * only pick under key "1000", replacing any picks there. It runs before applyPresetSelection,
     * which writes only key "5".
     */
    private fun applyDefaultSelection() {
        try {
            if (!this.presetEnabled) return
            searchCondition?.let {
                if (!ListUtils.isEmpty(it.filterTabs)) {
                    var defaultTab: FilterTabBean? = null
                    for (item in it.filterTabs) {
                        if (TextUtils.equals("1000", item.id)) {
                            for (child in item.tabs) {
                                if (TextUtils.equals("99", child.id)) {
                                    defaultTab = child
                                    break
                                }
                            }
                            break
                        }
                    }
                    if (defaultTab != null) {
                        val isFrontSelectedTabs: MutableList<FilterTabBean> =
                            ArrayList<FilterTabBean>(1)
                        isFrontSelectedTabs.add(defaultTab)
                        val selectFilterTabsMap: MutableMap<String, List<FilterTabBean>> =
                            it.selectFilterTabsMap ?: HashMap()
                        selectFilterTabsMap["1000"] = isFrontSelectedTabs
                        it.selectFilterTabsMap = selectFilterTabsMap
                    }
                }
            }
        } catch (e: java.lang.Exception) {

        }
    }

    /**
     * Removes the one entry whose key equals key; it does nothing when the map is null or empty.
     */
    private fun removeSelectedKey(key: String) {
        if ((selectedTabsMap == null) || selectedTabsMap!!.isEmpty()) return

        val iterator = selectedTabsMap!!.keys.iterator()
        while (iterator.hasNext()) {
            val item = iterator.next()
            if (item == key) {
                iterator.remove()
                break
            }
        }
    }

    /**
     * With isFront, the group is emptied first, so the new tab becomes its only pick. A tab that
     * is already present, by equals, is not added twice.
     */
    private fun addSelectedTab(bean: FilterTabBean?, isFront: Boolean) {
        val filterTabBean = bean ?: return

        val parentId = filterTabBean.parentId
        val selectedTabs =
            (selectedTabsMap!![parentId] ?: ArrayList<FilterTabBean>())

        if (isFront) {
            selectedTabs.clear()
        }
        if (-1 == selectedTabs.indexOf(filterTabBean)) {
            selectedTabs.add(filterTabBean)
            // The map is written only when the list changed, which also stores a list that was
            // newly created.
            selectedTabsMap!![parentId] = selectedTabs
        }
    }

    /**
     * The tab is found by equals first, then by a matching id. Removing the last pick drops the
     * key, so countSelectedTabs gives 0 and joinSelectedIds gives "" for that parent.
     */
    private fun removeSelectedTab(bean: FilterTabBean?) {
        val filterTabBean = bean ?: return

        val parentId = filterTabBean.parentId
        val selectedTabs =
            selectedTabsMap!![parentId]
        if (ListUtils.isEmpty(selectedTabs)) return

        var index = selectedTabs!!.indexOf(filterTabBean)

        if (-1 == index) {
            for (selected in selectedTabs) {
                if (filterTabBean.id == selected.id) {
                    index = selectedTabs.indexOf(selected)
                    break
                }
            }
        }
        if (index >= 0 && index < selectedTabs.size) {
            selectedTabs.removeAt(index)
        }

        if (ListUtils.isEmpty(selectedTabs)) {
            removeSelectedKey(parentId)
        } else {
            selectedTabsMap!![parentId] = selectedTabs
        }

    }

    /**
     * Sends nothing when no tab is picked, even if a price was entered. Index 0 and 1 of
     * minAndMaxPrice are read as the min and max; without a price view, both are "". Each fixed
     * key is sent either as a joined string or as an id list.
     */
    private fun trackFilter(priceView: FilterItemView2?) {
        if (selectedTabsMap != null && selectedTabsMap!!.isNotEmpty()) {
            val minAndMaxPrice = priceView?.minAndMaxPrice
            val minPrice = if (minAndMaxPrice == null) "" else minAndMaxPrice[0]
            val maxPrice = if (minAndMaxPrice == null) "" else minAndMaxPrice[1]
            val selected76 = joinSelectedIds("76")
            val selected13 = joinSelectedIds("13")
            val selected4 = joinSelectedIds("4")
            val selected5 = joinSelectedIds("5")
            val selected105 = getSelectedIdList("105")
            val selected106 = getSelectedIdList("106")
            val selected101 = joinSelectedIds("101")
            val selected104 = joinSelectedIds("104")
            val selected102 = joinSelectedIds("102")
            val selected103 = getSelectedIdList("103")
            val selected1000 = joinSelectedIds("1000")
            val pageTitle: String
            val prePageTitle: String
            // Page titles are sent only when the activity implements PageTitleSource, and are
            // empty otherwise.
            if (activity is PageTitleSource) {
                pageTitle = (activity!! as PageTitleSource).pageTitle
                prePageTitle = (activity!! as PageTitleSource).prePageTitle
            } else {
                pageTitle = ""
                prePageTitle = ""
            }
            AnalyticsTracker.trackFilter(
                pageId,
                selected76,
                selected13,
                selected106,
                selected105,
                selected4,
                minPrice,
                maxPrice,
                selected5,
                selected1000,
                selected101,
                selected102,
                selected104,
                selected103,
                pageTitle,
                prePageTitle
            )
        }
    }

    /**
     * Must run before any selection callback. Each call rebuilds the rows and both adapters from
     * the new condition.
     */
    fun bindData(
        mView: View, containerHeight: Int, categoryType: Int, sourceId: String?,
        pageId: String?, presetTabsParam: String?, condition: ProductSearchConditionBean?,
        hasPriceFilter: Boolean, presetEnabled: Boolean, extraParams: Map<String, Any>?
    ) {
        anchorView = mView

        this.containerHeight = containerHeight
        this.categoryType = categoryType

        this.sourceId = sourceId
        this.pageId = pageId
        this.presetTabsParam = presetTabsParam
        this.searchCondition = condition
        this.hasPriceFilter = hasPriceFilter
        this.presetEnabled = presetEnabled
        this.extraParams = extraParams

        buildFilterItems()
    }

    /**
     * An empty or null tabs list clears the group; otherwise it replaces the group's picks. A null
     * parentId throws at the !!.
     */
    override fun onFilterSelected(
        parentId: String?,
        tabs: ArrayList<FilterTabBean>?,
        allTabs: ArrayList<FilterTabBean>?
    ) {
        conditionChanged = true

        if (ListUtils.isEmpty(tabs)) {
            removeSelectedKey(parentId!!)
        } else {
            selectedTabsMap!![parentId!!] = tabs!!
        }
        val adapter = filterAdapter
        val itemView = adapter?.getFilterItemView(parentId)
        if (itemView != null) {
            // The row is given both the new picks and the full list, and its summary text is then
            // refreshed from the map.
            itemView.updateSelection(tabs, allTabs)
            itemView.setSelectedText(
                countSelectedTabs(parentId),
                joinSelectedIds(parentId)
            )
        }

        productAdapter?.setFilterTabMap(selectedTabsMap)
    }

    /**
     * Returns the live map, not a copy, so readers see each rebuild by computeItemLocations.
     */
    val itemLoaclMap: HashMap<Int, FilterItemLocationData>
        get() = this.itemLocations


    /**
     * Both adapters show the same rows, but the tab adapter gets its own ArrayList, so the two do
     * not share one list object.
     */
    private fun setupAdapters(list: ArrayList<ProductHomeItemData>) {
        categoryRecycler?.layoutManager = LinearLayoutManager(context)
        val adapter = FilterConditionAdapter(list, filterListener)
        filterAdapter = adapter
        categoryRecycler?.adapter = adapter
        scrollView?.setOnScrollChangeListener { v: NestedScrollView,
                                                l: Int, t: Int, ol: Int, ot: Int
            ->
            this.onScrollSync(
                v,
                l,
                t,
                ol,
                ot
            )
        }
        val newList = ArrayList<ProductHomeItemData>()
        newList.addAll(list)
        itemRecycler?.layoutManager = LinearLayoutManager(context)
        val tabAdapter = ProductFilterAdapter(newList, this)
        productAdapter = tabAdapter
        tabAdapter.setFilterTabMap(selectedTabsMap)
        itemRecycler?.adapter = tabAdapter
        // Posted so the rows have been laid out and have heights by the time they are measured.
        itemRecycler?.post {
            computeItemLocations()
        }
    }

    /**
     * Adds offsetY to the scroll Y and finds the row whose span strictly contains it. With offsetY
     * 33 and rows [0,200) and [200,500), t=180 gives 213, so tab 1 is selected. A Y exactly on a
     * boundary, such as 200, matches no row and changes nothing.
     */
    private fun onScrollSync(
        v: NestedScrollView,
        l: Int,
        t: Int,
        ol: Int,
        ot: Int
    ) {
        val yPosition = t + offsetY

        for ((key, value) in itemLocations) {
            val pos = key
            val location: FilterItemLocationData = value
            if (yPosition > location.startY && yPosition < location.endY) {
                // The tab list is scrolled and highlighted only when the row differs from the last
                // synced one.
                if (currentPosition != pos) {
                    itemRecycler?.let {
                        it.layoutManager?.scrollToPosition(pos)
                        val adapter: ProductFilterAdapter =
                            it.adapter as ProductFilterAdapter
                        adapter.setSelectedPosition(pos)
                    }
                }
                currentPosition = pos
            }
        }
    }

    /**
     * Scrolls the outer view to the top of the condition row at the clicked position; if that row
     * has no view, nothing happens. The scroll then reaches onScrollSync, which updates the
     * highlight.
     */
    override fun onItemClick(position: Int, item: ProductHomeItemData) {
        categoryRecycler?.let {
            val recyclerLayoutManager: RecyclerView.LayoutManager? = it.layoutManager
            recyclerLayoutManager?.apply {
                val targetView = findViewByPosition(position)
                if (targetView != null) {
                    scrollView?.scrollTo(0, targetView.top)
                }
            }
        }
    }

    /**
     * Returns 0 when the map is null or has no entry for key.
     */
    private fun countSelectedTabs(key: String?): Int {
        return if (selectedTabsMap == null || !selectedTabsMap!!.containsKey(key)) {
            0
        } else ListUtils.getSize(selectedTabsMap!![key])
    }

    /**
     * Stacks the row heights from 0, so heights 120 and 300 give {0: [0,120), 1: [120,420)}. A row
     * with no view is skipped and adds no height. A spacer row is then appended, sized as
     * containerHeight minus 212dp minus the last row's height; for example, 2000 - 636 - 300 =
     * 1064 if 212dp is 636px. The !! needs the last row to have been measured.
     */
    private fun computeItemLocations() {
        itemLocations.clear()
        var measuredHeight = 0
        categoryRecycler?.let {
            val layoutManager: RecyclerView.LayoutManager? =
                it.layoutManager
            layoutManager?.let {
                (0 until layoutManager.itemCount).forEach { i ->
                    val view: View? = layoutManager.findViewByPosition(i)
                    if (view != null) {
                        val location: FilterItemLocationData = FilterItemLocationData(
                            measuredHeight,
                            view.height + measuredHeight,
                            view.height
                        )
                        measuredHeight += view.height
                        itemLocations.put(i, location)
                    }
                }
            }

        }

        categoryRecycler?.let {
            val adapter: RecyclerView.Adapter<*>? = it.adapter
            if (adapter != null) {
                // The spacer is added after the map is built, so it has no entry in itemLocations.
                val height = containerHeight - AndroidUtil.dpToPx(context, 212f) -
                        itemLocations[adapter.itemCount - 1]!!.height
                filterAdapter?.addItem(
                    ProductHomeItemData(
                        "",
                        false,
                        height,
                        "",
                        null,
                        null
                    )
                )
            }
        }
    }
}
