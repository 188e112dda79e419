/*
 * Displays a popup panel of filter groups and keeps a per-group map of checked conditions that the
 * child views read and update. setData starts the chain: applySelection first matches any
 * preselected tabs to their groups on a background executor, then prepareItemViews builds one
 * child view per group in the background. Each step hands its result back through the handler, by
 * posting map updates and then sending a message, so handleMessage moves on only after those
 * updates. conditionMap is shared by construction, the item callbacks and the buttons. On confirm,
 * the map is flattened into the result, and originals missing from it are reported as cancelled.
 */
package com.veldelor.goods.ui.widget.filter

import android.content.Context
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.veldelor.goods.R
import com.veldelor.goods.bean.FilterTabBean
import com.veldelor.goods.ui.widget.FilterCategoryItemView
import com.veldelor.goods.util.BackgroundExecutor
import com.veldelor.goods.util.ListUtils
import listener.BrandSelectListener
import listener.PopupCloseListener
import filter.FilterCallback
import filter.FilterItemView2
import java.lang.ref.SoftReference

class ProductFilterCategoryView(
    context: Context,
    popupCloseListener: PopupCloseListener
) : FrameLayout(context), Handler.Callback, View.OnClickListener {
    /**
     * Filter groups; each group's id keys both conditionMap and itemViews, and its tabs are the
     * choices that preselected tabs are matched against.
     */
    private var filterTabs: List<FilterTabBean>? = null
    private var categoryId: String? = null
    private var filterListener: BrandSelectListener? = null
    private var container: LinearLayout? = null
    private var titleView: TextView? = null
    /**
     * When setData receives a list it is stored by reference, so the clear calls in onClick empty
     * the caller's own list.
     */
    private var selectedTabs: ArrayList<FilterTabBean> = ArrayList()
    /**
     * Snapshot of the preselected tabs, compared by id on confirm to find tabs the user has
     * dropped.
     */
    private var originalTabs = ArrayList<FilterTabBean>()
    /**
     * Built with this view as its callback on the looper of the thread that constructs the view,
     * so background work returns its results to that thread through handleMessage.
     */
    private val handler =
        Handler(this)

    /*
    以分组标识作为key，对应的list作为value保存选中的过滤条件
     */
    private val conditionMap = HashMap<String, ArrayList<FilterTabBean>?>()
    /*
    子view对应于分组标识
     */

    private val itemViews = LinkedHashMap<String, SoftReference<FilterItemView2?>>()
    private var popupCloseListener: PopupCloseListener? =
        popupCloseListener

    /**
     * Runs after the properties declared above it; itemListener, declared below, is not yet set
     * while initView runs, which is fine because initView does not use it.
     */
    init {
        initView()
    }

    /**
     * Receives child view events and keeps conditionMap in step with what is checked;
     * onCategoryChanged is ignored.
     */
    private val itemListener = object : FilterCallback<Any?>() {


        override fun onCategoryChanged(categoryId: String?) {}
        // A check adds the bean to the list for its parentId, and an uncheck removes it; the child
        // view for that group is then asked to refresh through onPrepare.
        override fun onItemChecked(data: Any?, hasChk: Boolean, grouped: Boolean) {
            val bean = data as FilterTabBean
            if (hasChk) {
                addToGroup(bean)
            } else {
                removeFromGroup(bean)
            }
            val subView = itemViews[bean.parentId]
            val v = subView!!.get()
            v?.onPrepare()
        }

        // An empty selected list is ignored; an empty unselected list maps the group to null; a
        // selected list replaces the group's contents; a non-empty unselected list resets the
        // group to an empty list.
        override fun onTabsSelected(
            t: List<Any?>,
            id: String,
            selected: Boolean
        ) {
            if (ListUtils.isEmpty(t) && selected) return
            @Suppress("NAME_SHADOWING") val v = itemViews[id]
            val childView = v!!.get()
            if (ListUtils.isEmpty(t) && !selected) {
                conditionMap[id] = null
                return
            }
            if (selected) {
                var conditions = conditionMap[id]
                if (conditions == null) {
                    conditions = ArrayList()
                }
                conditions.clear()
                conditions.addAll(t as ArrayList<FilterTabBean>)
                conditionMap[id] = conditions
            } else {
                conditionMap.remove(id)
                val conditions = ArrayList<FilterTabBean>()
                conditionMap[id] = conditions
            }
        } //保存选中的过滤条件
    }

    /**
     * With no groups, no child views are built and nothing is attached.
     */
    private fun prepareItemViews() {
        if (ListUtils.isEmpty(filterTabs)) {
            handler.sendEmptyMessage(MSG_HAS_NO_ITEMVIEWS)
            return
        }
        BackgroundExecutor.execute { buildItemViews() }
    }

    /**
     * The post for each view is queued before the success message, so by the time attachItemViews
     * runs, itemViews already holds every child. Each child gets the group's current conditions
     * from conditionMap as its starting selection.
     */
    private fun buildItemViews() {
        for (data in filterTabs!!) {
            val tabId = data.id
            val child = FilterCategoryItemView(
                context, categoryId,
                itemListener,
                data,
                conditionMap[tabId],
                true
            )
            handler.post { itemViews[tabId] = SoftReference(child) }
        }
        handler.sendEmptyMessage(MSG_PREPARE_ITEMVIEWS_SUCCESS)
    }

    private fun applySelection() {
        if (ListUtils.isEmpty(selectedTabs)) {
            prepareItemViews()
            return
        }
        if (ListUtils.isEmpty(filterTabs)) {
            prepareItemViews()
            return
        }
        // Only runs when there is both a selection to restore and groups to match it against;
        // otherwise views are built straight away.
        BackgroundExecutor.execute { matchSelectedTabs() }
    }

    private fun matchSelectedTabs() {
        val list: ArrayList<FilterTabBean> = ArrayList()
        for (filterItem in selectedTabs) {
            // The labeled break stops at the first group holding a tab with the same id and name,
            // so each selected tab yields at most one match, tagged with that group's id as
            // parentId.
            out@ for (filterGroup in filterTabs!!) {
                val tabId = filterGroup.id
                val tabs = filterGroup.tabs
                for (data in tabs) {
                    if (filterItem.id == data.id && filterItem.name == data.name) {
                        data.parentId = tabId
                        list.add(data)
                        break@out
                    }
                }
            }
        }
        // With no matches, the map is left unchanged and view building proceeds.
        if (ListUtils.isEmpty(list)) {
            handler.sendEmptyMessage(MSG_SELECTED_TABS_CHECK_SUCCESS)
            return
        }
        // Appends to any list already in the group with no duplicate check, on the handler's thread.
        handler.post {
            for (data in list) {
                val parentId = data.parentId
                var conditions = ArrayList<FilterTabBean>()
                val v = conditionMap[parentId]
                if (v != null) {
                    conditions = v
                }
                conditions.add(data)
                conditionMap[parentId] = conditions
            }
        }
        // Sent after the post above, so the map update runs before prepareItemViews builds views
        // from conditionMap.
        handler.sendEmptyMessage(MSG_SELECTED_TABS_CHECK_SUCCESS)
    }

    private fun initView() {
        val view = inflate(context, R.layout.view_popup_filter_category, null)
        titleView = view.findViewById(R.id.tv_title)
        container = view.findViewById(R.id.ll_container)
        view.findViewById<View>(R.id.iv_cancel)!!.setOnClickListener(this)
        view.findViewById<View>(R.id.iv_confirm)!!.setOnClickListener(this)
        addView(view)
    }

    /**
     * LinkedHashMap keeps insertion order, so children are added in filterTabs order; views whose
     * soft reference has been cleared are skipped.
     */
    private fun attachItemViews() {
        if (itemViews.isEmpty()) return
        for ((tabId, subView) in itemViews) {
            val v = subView.get()
            if (v == null || container == null) continue
            container!!.addView(v as FilterCategoryItemView)
        }
    }

    /*
    将选中同一筛选项的品牌过滤条件添加到集合中
     */
    private fun addToGroup(data: FilterTabBean?) {
        // Beans with no parentId are dropped. Example: group "g" holds [A]; adding B appends it to
        // give [A, B], while adding another bean with A's id leaves the list unchanged.
        if (data == null) return
        val parentId = data.parentId
        if (TextUtils.isEmpty(parentId)) return
        if (conditionMap.containsKey(parentId)) {
            @Suppress("NAME_SHADOWING") var conditions = conditionMap[parentId]
            if (conditions == null) conditions = ArrayList()
            val size = ListUtils.size(conditions)
            if (size == 0) {
                conditions.add(data)
                conditionMap[parentId] = conditions
                return
            }
            val tabId = data.id
            var exist = false
            for (i in 0 until size) {
                if (conditions[i].id == tabId) {
                    exist = true
                    break
                }
            }
            if (!exist) {
                conditions.add(data)
                conditionMap[parentId] = conditions
            }
        } else {
            val list = ArrayList<FilterTabBean>()
            list.add(data)
            conditionMap[parentId] = list
        }
    }

    //将取消选中同一筛选项的品牌过滤条件从集合中移除
    private fun removeFromGroup(data: FilterTabBean?) {
        // Removes only the first entry whose id matches; a group with no list or an empty list is
        // left as is.
        if (data == null) return
        val parentId = data.parentId
        if (TextUtils.isEmpty(parentId)) return
        if (conditionMap.containsKey(parentId)) {
            val conditions = conditionMap[parentId]
            val tabId = data.id
            val size = ListUtils.size(conditions)
            if (size == 0) return
            var target = -1
            for (i in 0 until size) {
                if (conditions!![i].id == tabId) {
                    target = i
                    break
                }
            }
            if (-1 != target) {
                conditions?.removeAt(target)
                conditionMap[parentId] = conditions
            }
        }
    }

    /**
     * A few fixed category ids get a title; any other id leaves the title from the layout.
     */
    private fun setTitleText(categoryId: String?) {
        when (categoryId) {
            "5" -> titleView?.text = "选择分类"
            "7" -> titleView?.text = "选择尺码"
            "101" -> titleView?.text = "选择系列"
            "102" -> titleView?.text = "选择款式"
            "104" -> titleView?.text = "选择元素"
            else -> {}
        }
    }

    /**
     * Returns true for every message, so the Handler's own handleMessage is never reached.
     */
    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            MSG_SELECTED_TABS_CHECK_SUCCESS -> prepareItemViews()
            MSG_PREPARE_ITEMVIEWS_SUCCESS -> attachItemViews()
        }
        return true
    }

    /**
     * Must be called for the view to fill in; it stores the inputs, sets the title and then starts
     * matching and building.
     */
    fun setData(
        categoryId: String,
        filterTabs: List<FilterTabBean>?,
        selectedTabs: ArrayList<FilterTabBean>?,
        listener: BrandSelectListener?
    ) {
        this.filterTabs = filterTabs
        this.filterListener = listener
        if (selectedTabs != null) {
            this.selectedTabs = selectedTabs
            originalTabs.addAll(selectedTabs)
        }
        this.categoryId = categoryId
        setTitleText(categoryId)
        applySelection()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_cancel -> {
                // Clears every live child view and both selection stores; the popup stays open.
                for ((tabId, subView) in itemViews) {
                    @Suppress("NAME_SHADOWING") val v = subView.get()
                    v?.clearSelection()
                }
                selectedTabs.clear()
                conditionMap.clear()
            }
            R.id.iv_confirm -> {
                if (selectedTabs == null) selectedTabs = ArrayList()
                selectedTabs.clear()
                // Flattens all group lists into selectedTabs; null groups contribute nothing.
                for ((tabId, value) in conditionMap) {
                    value?.let { selectedTabs.addAll(it) }
                }
                var exist = false
                val cancelTabs = ArrayList<FilterTabBean>()
                // Example: originals [x, y] and the new selection [y, z] give cancelTabs [x].
                if (!originalTabs.isEmpty()) {
                    for (data in originalTabs) {
                        exist = false
                        for (selectedTab in selectedTabs) {
                            if (data.id == selectedTab.id) {
                                exist = true
                            }
                        }
                        if (!exist) {
                            cancelTabs.add(data)
                        }
                    }
                }
                // Sends the category id, the new selection and the dropped originals to the
                // listener before asking for the popup to close.
                filterListener?.onFilterSelected(categoryId, selectedTabs, cancelTabs)

                popupCloseListener?.onPopupClose()
            }
        }
    }

    companion object {
        private const val MSG_SELECTED_TABS_CHECK_SUCCESS = 8723
        private const val MSG_PREPARE_ITEMVIEWS_SUCCESS = 8721
        private const val MSG_HAS_NO_ITEMVIEWS = 8722
    }
}
