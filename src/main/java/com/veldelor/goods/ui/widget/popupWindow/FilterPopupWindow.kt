/*
 * Drops a filter panel below an anchor view, sized to fill the space between the anchor's bottom
 * and the bottom of the screen. The screen height is measured once at construction, and then
 * setupPopup inflates the content and looks up the ghost area and the container. Each show method
 * first sizes and opens the popup through showAnchored, which clears the container. Only then does
 * it add a new brand, category or home filter view, which gets this popup as its close listener.
 */
package com.veldelor.goods.ui.widget.popupWindow

import android.app.Activity
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.PopupWindow
import androidx.appcompat.app.AppCompatActivity
import com.veldelor.goods.R
import com.veldelor.goods.bean.FilterTabBean
import com.veldelor.goods.bean.ProductSearchConditionBean
import com.veldelor.goods.ui.widget.filter.FilterBrandChooseView
import com.veldelor.goods.ui.widget.filter.ProductFilterCategoryView
import com.veldelor.goods.ui.widget.filter.ProductFlilterHomeView
import com.veldelor.goods.util.ScreenUtils
import listener.BrandSelectListener
import listener.PopupCloseListener

/**
 * 筛选popup
 *
 */
class FilterPopupWindow(context: AppCompatActivity) : PopupWindow(context),
    View.OnClickListener, PopupCloseListener {
    /**
     * Distance in pixels from the anchor's bottom edge to the screen bottom; it is recomputed on
     * each show and passed to the home filter view.
     */
    private var bottomOffset = 0
    private var dismissView: View? = null
    private var container: FrameLayout? = null
    private var screenHeight: Int = 0  // 缓存屏幕高度
    private var activity: AppCompatActivity? = context

    /**
     * Screen height must be cached before any show call, because updatePopupHeight subtracts from
     * it.
     */
    init {
        calculateScreenHeight(context)
        setupPopup()
    }


    /**
     * 计算并缓存屏幕高度（排除导航栏）
     */
    private fun calculateScreenHeight(activity: Activity) {
        val displayMetrics = DisplayMetrics()
        activity.windowManager.defaultDisplay.getRealMetrics(displayMetrics)

        val navHeight = ScreenUtils.getNavigationBarHeight(activity)
        val statusHeight = ScreenUtils.getStatusBarHeight(activity)

        // 虚拟导航栏显示时
        val heightNotCutStatusBar = displayMetrics.heightPixels - statusHeight - navHeight

        // If the real height minus both bars equals the visible frame, the navigation bar is
        // treated as shown. For example, with real height 2400, status bar 80 and navigation bar
        // 130, a visible frame of 2190 gives screenHeight 2270; any other frame height gives 2400.
        val r = Rect()
        activity.window.decorView.getWindowVisibleDisplayFrame(r)

        // 高度受状态栏影响，高度不包含导航栏
        screenHeight = if (heightNotCutStatusBar == r.height()) {
            displayMetrics.heightPixels - navHeight
        } else {
            // 导航栏隐藏或手势操作时，所有高度
            displayMetrics.heightPixels
        }
    }

    /**
     * 更新弹窗高度和背景
     * @param mView 参考布局
     * @param dimBackground 是否透明背景
     */
    private fun updatePopupHeight(mView: View?, dimBackground: Boolean) {
        if (mView == null) return

        val location = IntArray(2)
        mView.getLocationOnScreen(location)
        // Example: an anchor whose top is at 300 with height 120 gives viewBottom 420, so with
        // screenHeight 2270 the popup becomes 1850 pixels tall.
        val viewBottom = location[1] + mView.height

        // 计算底部偏移量（视图底部到屏幕底部的距离）
        bottomOffset = screenHeight - viewBottom
        // dismissView is set in initViews during construction, so this guard skips resizing only
        // when the layout has no view_ghost.
        if (dismissView != null) {
            setHeight(bottomOffset)
            setDimBackground(dimBackground)
        }
    }

    private fun initViews() {
        dismissView = contentView.findViewById(R.id.view_ghost)
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        container = contentView.findViewById(R.id.fl_container2)
        dismissView?.setOnClickListener(this)
    }

    private fun showAnchored(mView: View?, dimBackground: Boolean) {
        updatePopupHeight(mView, dimBackground)
        // Clears the previous filter view so that each show method can add exactly one new view
        // after the popup is open.
        container?.removeAllViews()
        showAsDropDown(mView)
    }

    /**
     * 更新半透明背景效果
     */
    private fun setDimBackground(dimEnabled: Boolean) {
        // true gives a transparent background, used by the brand and category filters; false gives
        // a translucent black, used by the home filter.
        if (dimEnabled) {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        } else {
            setBackgroundDrawable(ColorDrawable(Color.parseColor("#4D000000")))
        }
    }

    private fun setupPopup() {
        setFocusable(false)
        setOutsideTouchable(false)
        width = ViewGroup.LayoutParams.MATCH_PARENT
        // Starting height only; every show replaces it with bottomOffset.
        height = 100
        // The content must be set before initViews, which looks up its child views.
        contentView = View.inflate(activity, R.layout.dialog_filter_content, null)
        // This later assignment wins, so the popup ends up focusable.
        isFocusable = true
        initViews()
    }

    /**
     * Called by the filter views that were given this popup as their listener, so they can close
     * it from inside the panel.
     */
    override fun onPopupClose() {
        dismiss()
    }

    fun showBrandFilter(
        parent: View?, categoryId: String,
        brandList: ArrayList<FilterTabBean>,
        selectBrandList: ArrayList<FilterTabBean>,
        selectListener: BrandSelectListener?
    ) {
        showAnchored(parent, true)
        FilterBrandChooseView(activity!!, this).let {
            it.setData(categoryId, brandList, selectBrandList, selectListener)
            container?.addView(it)
        }
    }

    fun showCategoryFilter(
        mView: View,
        categoryId: String,
        data: List<FilterTabBean>?,
        selectListener: ArrayList<FilterTabBean>?,
        brandSelectListener: BrandSelectListener?
    ) {
        showAnchored(mView, true)
        ProductFilterCategoryView(activity!!, this).let {
            it.setData(categoryId, data, selectListener, brandSelectListener)
            container?.addView(it)
        }
    }

    /**
     * 主页搜索筛选封装
     * @param mView 定位布局
     * @param searchCondition 筛选条件模型
     * @param requestParams 搜索筛选条件
     * @param TRACKER_ACTION 表示哪里进行的统计
     * @param votePlace 投票位置
     * @param trackCustName 统计使用的自定义名称
     * @param isCategory 品类筛选是否是引擎返回
     */
    fun showHomeFilter(
        mView: View,
        searchCondition: ProductSearchConditionBean,
        requestParams: Map<String, Any>,
        TRACKER_ACTION: Int,
        votePlace: String,
        trackCustName: String,
        ppath: String,
        isCategory: Boolean
    ) {
        // Shown first so that bottomOffset is current before it is passed to bindData.
        showAnchored(mView, false)
        ProductFlilterHomeView(activity!!, this).let {
            it.bindData(
                mView,
                bottomOffset,
                TRACKER_ACTION,
                votePlace,
                trackCustName,
                ppath,
                searchCondition,
                true,
                isCategory,
                requestParams
            )
            container?.addView(it)
        }
    }

    override fun onClick(v: View?) {
        // Only a tap on the ghost area outside the panel closes the popup.
        when (v?.id) {
            R.id.view_ghost -> {
                dismiss()
            }
        }
    }
}
