/*
 * Shows the user's past image searches as a list grouped by date, with an option to clear them
 * all. Local cache entries from the last 90 days are turned into search records, and for a
 * logged-in user they are combined with the server's type "2" history. mergeHistory sorts the
 * combined records newest first, drops repeated images and groups them into historyList by date.
 * bindPhotoAlbum then shows either the list or the no-data view. The expand/collapse state only
 * decides which header views are visible, and picking an image is passed on to the SelectImageCall
 * set by the host.
 */
package com.veldelor.goods.ui.activity.scan.fragment

import app.databinding.HistoryImagesBinding
import app.dialog.DialogHelper
import app.dialog.DialogHelper.ButtonClickCallback
import app.photo.HistoryImageSelectListener
import app.photo.HistoryItemAdapter
import app.util.ScreenUtils
import app.util.ToastUtils
import viewutil.ViewVisibilityUtil
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.veldelor.goods.R
import com.veldelor.goods.app.AppConfig
import com.veldelor.goods.app.LanguageManager
import com.veldelor.goods.app.db.changeChche.ChangeCacheManager
import com.veldelor.goods.base.bean.ErrorMessage
import com.veldelor.goods.base.http.BaseViewModel
import com.veldelor.goods.base.viewbase.VbBaseFragment
import com.veldelor.goods.bean.HistoryImage
import com.veldelor.goods.bean.HistoryItemInfo
import com.veldelor.goods.bean.UserSearchCacheItemInfo
import com.veldelor.goods.mvvm.api.ResultCallback
import com.veldelor.goods.mvvm.viewmodel.CommodityViewModel
import com.veldelor.goods.ui.router.JsBridge
import com.veldelor.goods.util.AndroidUtil
import com.veldelor.goods.util.DateTimeUtils

class HistoryImagesFragment : VbBaseFragment<BaseViewModel, HistoryImagesBinding>(), ChildImageCall, HistoryImageSelectListener,
    View.OnClickListener {

    /**
     * Last state given by onExpandCollapse; setViewBind reads it to choose which header views to
     * show.
     */
    private var isUnfold = false

    private var mCommodityViewModel: CommodityViewModel? = null

    /**
     * Receives images picked from the list; stays null until the host calls setOnSelectImageCall,
     * and picks are dropped until then.
     */
    private var mOnSelectImageCall: SelectImageCall? = null

    /**
     * Date-grouped rows shown by the adapter; mergeHistory rebuilds it and the delete confirmation
     * empties it.
     */
    private val historyList: ArrayList<HistoryItemInfo> = ArrayList()

    /**
     * 历史相册
     * */
    private fun bindPhotoAlbum() {
        // An empty list shows the no-data view instead of the RecyclerView.
        if (historyList.isNotEmpty()) {
            //隐藏无数据界面
            ViewVisibilityUtil.hide(binding!!.notData)
            //显示历史相册
            ViewVisibilityUtil.show(binding!!.imageList)

            //图片宽度 = （屏幕宽-左右内边距-间距之和）/4
            val screenWidth = ScreenUtils.getScreenWidth()
            val padding = AndroidUtil.dpToPx(context, 20f)
            // Screen width minus 20dp, split into four columns; for example a 1080px screen with a
            // 60px padding gives (1080 - 60) / 4 = 255px per image.
            val itemWidth = (screenWidth - padding) / 4
            val itemAdapter = HistoryItemAdapter(historyList, itemWidth, this)

            // Each call builds a new layout manager and adapter, so any earlier scroll position is
            // not kept.
            binding!!.imageList.setLayoutManager(LinearLayoutManager(requireContext()))
            binding!!.imageList.setAdapter(itemAdapter)
        } else {
            //显示无数据界面
            ViewVisibilityUtil.show(binding!!.notData)
            //隐藏历史相册
            ViewVisibilityUtil.hide(binding!!.imageList)
        }
    }

    private fun mergeHistory(
        cachedList: List<UserSearchCacheItemInfo>,
        serverList: List<UserSearchCacheItemInfo>?
    ) {
        val merged: MutableList<UserSearchCacheItemInfo> = ArrayList()
        merged.addAll(cachedList)
        if (serverList != null) {
            merged.addAll(serverList)
        }

        if (merged.size > 1) {
            // Newest first, so the deduplication below keeps the most recent record of each image.
            merged.sortWith(SearchTimeComparator())
        }
        val list: MutableList<UserSearchCacheItemInfo> = ArrayList()
        val md5List = ArrayList<String>()
        for (info in merged) {
            val vValue = info.vValue

            // Records with no image value are skipped, and so are repeats of a value already kept;
            // for cached A(t=5), server A(t=9) and B(t=7), the result is A(9), B(7).
            if (vValue.isNullOrEmpty() || md5List.contains(vValue)
            ) {
                continue
            }
            md5List.add(vValue)
            list.add(info)
        }

        historyList.clear()

        if (list.isNotEmpty()) {
            val map = HashMap<String, ArrayList<HistoryImage>>()
            for (info in list) {
                // searchTime is in seconds (local entries are divided by 1000 on creation) and is
                // turned back into milliseconds for date formatting.
                val searchTime = info.searchTime * 1000
                val time = DateTimeUtils.formatDate(searchTime)
                val vValue = info.vValue
                if (vValue.isNullOrEmpty()) {
                    continue
                }
                val item = HistoryImage(vValue)
                item.id = info.id
                // Records that format to the same date string share one group, in the newest-first
                // order set above.
                map.getOrPut(time) {
                    ArrayList()
                }.add(item)
            }

            val nowDate = DateTimeUtils.formatDate(System.currentTimeMillis())

            // Groups are ordered by their date string in reverse string order.
            for ((key, value) in map.entries.sortedWith(DateKeyComparator())) {
                // Only the group whose date string equals today's formatted date gets the
                // localized "today" title.
                val title = if (key == nowDate) resources.getString(R.string.today) else key
                historyList.add(HistoryItemInfo(title, value))
            }
        }

        bindPhotoAlbum()
    }

    private fun setViewBind() {
        // Does nothing while no view binding exists.
        if (binding == null) {
            return
        }
        if (isUnfold) {
            ViewVisibilityUtil.show(binding!!.ivNotIcon)
            // When expanded, the no-data text is shown only for display language type 1; the icon
            // and delete button are always shown.
            if (LanguageManager.getDisplayLanguageType() == 1) {
                ViewVisibilityUtil.show(binding!!.tvNotData)
            } else {
                ViewVisibilityUtil.hide(binding!!.tvNotData)
            }
            ViewVisibilityUtil.show(binding!!.deleteHistory)
        } else {
            ViewVisibilityUtil.show(binding!!.tvNotData)
            ViewVisibilityUtil.hide(binding!!.ivNotIcon)
            ViewVisibilityUtil.hide(binding!!.deleteHistory)
        }
    }

    fun getDaysAgoMillis(days: Int): Long {
        // The 24L makes the product Long; 90 days is 7,776,000,000 ms, which is more than an Int
        // can hold.
        return System.currentTimeMillis() - days * 24L * 60 * 60 * 1000
    }

    fun getLocalHistoryList() {
        //90天前的时间戳（毫秒）
        var start = getDaysAgoMillis(90)
        val localList = ChangeCacheManager.getHistoricalImageSearch(start)
        val cachedList: MutableList<UserSearchCacheItemInfo> = ArrayList()

        // Each entry's content is parsed as URL parameters, and its "url" value becomes the
        // record's image value; entries with no content or no url are skipped.
        localList?.takeIf { it.isNotEmpty() }?.forEach {
            val content = it.dataContent
            if (content.isNullOrEmpty()) {
                return@forEach
            }
            val vValue = JsBridge.parseUrlParams(content).getString("url")
            if (!vValue.isNullOrEmpty()) {
                val item = UserSearchCacheItemInfo()
                item.vValue = vValue
                item.searchTime = (it.timeOfOccurrence / 1000)
                cachedList.add(item)
            }
        }

        // Logged-in users get server history merged in, and a failed request still shows the local
        // records. Logged-out users see local records only.
        if (AppConfig.isLoggedIn()) {
            mCommodityViewModel?.userSearchHistoryGet("2", object :
                ResultCallback<MutableList<UserSearchCacheItemInfo>?> {
                override fun onError(exception: ErrorMessage) {
                    mergeHistory(cachedList, null)
                }

                override fun onSuccess(result: MutableList<UserSearchCacheItemInfo>?) {
                    mergeHistory(cachedList, result)
                }

            })
        } else {
            mergeHistory(cachedList, null)
        }
    }

    override fun scrollToPosition(position: Int) {

    }

    /**
     * 获取列表控件
     */
    override fun getTouchRecyclerView(): RecyclerView? {
        // Asserts the binding is present, so this must only be called while the view exists.
        return binding!!.imageList
    }

    /**
     * 获取页面标识
     */
    override fun getPagerDescribe(): String {
        return "历史搜索图片"
    }

    /**
     * 重新加载页面数据
     */
    override fun onReloadData() {
    }

    /**
     * 设置显示顶部标题
     * true:显示标题栏
     */
    override fun isShowTitle(): Boolean {
        return false
    }

    override fun getVbBindingView(): ViewBinding {
        return HistoryImagesBinding.inflate(layoutInflater)
    }

    override fun initData() {

    }

    override fun initView() {
        // Created before getLocalHistoryList runs, because that method needs the view model for
        // the server request.
        mCommodityViewModel = ViewModelProvider(this).get(
            CommodityViewModel::class.java
        )

        binding!!.deleteHistory.setOnClickListener(this)

        // Applies the current expand state to the header before the data loads.
        setViewBind()

        getLocalHistoryList()
    }

    override fun setOnPhotoImageCall(photoImageCall: PhotoImageCall) {

    }

    override fun setOnSelectImageCall(onSelectImageCall: SelectImageCall?) {
        mOnSelectImageCall = onSelectImageCall
    }

    override fun onExpandCollapse(unfold: Boolean): View? {
        // Stores the state so later setViewBind calls match it; no view is returned to the caller.
        isUnfold = unfold
        setViewBind()
        return null
    }

    override fun notifyHistoryImage() {
        // Reloads local and server history and rebuilds the list.
        getLocalHistoryList()
    }

    override fun onHistoryImageSelect(position: Int, historyImage: HistoryImage?) {
        // Forwards the picked image with a non-null assertion.
        mOnSelectImageCall?.onSelectHistoryImage(historyImage!!)
    }

    override fun onClick(v: View?) {
        val id = v?.id ?: return
        if (id == R.id.deleteHistory) {
            DialogHelper.DialogBuilder.create()
                .setContentMsg(resources.getString(R.string.is_confirm_delete))
                .setLeftMsg(resources.getString(R.string.history_cancel))
                .setRightMsg(resources.getString(R.string.history_confirm))
                .setCallback((object : ButtonClickCallback {
                    // Confirming deletes the server history (only when logged in, with the result
                    // ignored) and the local cache, then empties the shown list so the no-data
                    // view appears.
                    override fun onRightClickCall(msg: String) {
                        if (AppConfig.isLoggedIn()) {
                            mCommodityViewModel?.userSearchHistoryDeleteAll(
                                "2",
                                EmptyResultCallback()
                            )
                        }

                        ChangeCacheManager.clearHistoricalImageSearch()

                        historyList.clear()
                        bindPhotoAlbum()

                        ToastUtils.showCenterToastText("清空成功")
                    }

                    override fun onLeftClickCall(msg: String) {

                    }
                }))
                .build(requireActivity())
                .show()
        }
    }


    /**
     * Orders records by searchTime from largest to smallest.
     */
    class SearchTimeComparator : Comparator<UserSearchCacheItemInfo> {
        override fun compare(o1: UserSearchCacheItemInfo, o2: UserSearchCacheItemInfo): Int {
            // 逆序
            return compareValues(o2.searchTime, o1.searchTime)
        }
    }

    /**
     * Orders date groups by key in reverse string order.
     */
    class DateKeyComparator :
        Comparator<Map.Entry<String, ArrayList<HistoryImage>>> {
        override fun compare(
            o1: Map.Entry<String, ArrayList<HistoryImage>>,
            o2: Map.Entry<String, ArrayList<HistoryImage>>
        ): Int {
            // 逆序
            return compareValues(o2.key, o1.key)
        }
    }

    /**
     * Callback for the server delete; both success and error are ignored.
     */
    class EmptyResultCallback : ResultCallback<Any> {
        override fun onSuccess(result: Any) {

        }

        override fun onError(exception: ErrorMessage) {

        }

    }
}
