/*
 * Binds a horizontal row of brand tabs and computes each tab's width plus one shared gap, so that
 * the first seven tabs fill one screen row. Widths come either from name length times a
 * per-character size or from measuring the text with a throwaway TextView. They are stored on each
 * HomeBrandTabWidth item, and convert reads tabWidth and tabGap to size every item. The selected
 * tab uses a larger, bold font, so changing the selection needs a width recompute before the
 * refresh.
 */
package com.veldelor.goods.ui.fragment.home

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.veldelor.goods.R
import com.veldelor.goods.app.AppApplication
import com.veldelor.goods.app.AppConfig
import com.veldelor.goods.app.BaseConfig
import com.veldelor.goods.app.LanguageManager
import com.veldelor.goods.app.PrivacyConfirmManager
import com.veldelor.goods.app.UserPrefs
import com.veldelor.goods.bean.HomeAtmosphereInfo
import com.veldelor.goods.bean.HomeBrandTabWidth
import com.veldelor.goods.util.AndroidUtil
import com.veldelor.goods.util.ScreenUtils

class BrandTabAdapter(
    private var activity: Activity?, data: MutableList<HomeBrandTabWidth>,
    tabTextSingleWith: Float,
    tabSelectTextSingleWith: Float,
    tabUnfoldTextSingleWith: Float,
    tabUnfoldSelectTextSingleWith: Float,
    onTabClickListener: OnTabClickListener
) :
    BaseQuickAdapter<HomeBrandTabWidth, BaseViewHolder>(R.layout.item_brand_tab, data) {

    //当前选中tab索引
    private var currentIndex = 0

    /**
     * Public selection index backed by currentIndex. The setter recomputes widths before
     * refreshing, because the selected tab is sized with the selected text size and the gap
     * depends on the new total.
     */
    var selectedIndex: Int
        get() = currentIndex
        set(selectedIndex) {
            currentIndex = selectedIndex
            updateTabWidths() // 更新tab宽度
            notifyDataSetChanged() // 刷新整个列表的 UI
        }

    /**
     * Optional theme data; only its two top-classify text colors are read, in refreshAtmosphere.
     */
    private var atmosphereInfo: HomeAtmosphereInfo? = null

    /**
     * Stores the info and applies its colors at once with a full refresh; passing null keeps the
     * current colors.
     */
    fun setAtmosphereInfo(atmosphereInfo: HomeAtmosphereInfo?) {
        this.atmosphereInfo = atmosphereInfo
        refreshAtmosphere()
    }

    //每个tab字色
    private var topTextColor: String = "#262626"
    /**
     * Both colors go through Color.parseColor in convert, so a stored value must be a parseable
     * color string or binding throws IllegalArgumentException.
     */
    private var topSelectedTextColor: String = "#1F665E"

    //是否展开
    private var unfold: Boolean = true

    //第一个tab离左侧间距
    private var firstTabPadding: Int = 24

    //普通tab间距
    private var defaultTabPadding: Int = 24

    //一行小月屏幕宽度
    private val currentRowTabWidth: Int

    //每个tab间距
    private var tabGap: Int = 10

    // tab未选中字体像素
    private var tabTextSize: Float = 0f

    // tab选中字体像素
    private var tabSelectTextSize: Float = 0f

    // tab未选中展开字体像素
    private var tabUnfoldTextSize: Float = 40f

    // tab选中展开字体像素
    private var tabUnfoldSelectTextSize: Float = 48f
    private var tabClickListener: OnTabClickListener?

    //每个tab宽度是否适应字数
    var autoWidth: Boolean = true
    /**
     * Set in updateRecommendTabName from the personalise_recommend preference; it picks the first
     * tab's name.
     */
    private var recommendEnabled: Boolean

    /**
     * Number of tabs that must fit in one row; only the first pageCount widths count toward the
     * gap, so later tabs lie beyond the row width.
     */
    private val pageCount: Int = 7

    //为true时显示中文tab名
    private var useEnglishName: Boolean = true
    /**
     * Right margin between tabs in the margin branch of convert, converted to pixels in init.
     */
    private var tabRightMargin: Int = 29

    /**
     * Runs after the property initializers, so the constructor sizes overwrite the field defaults.
     * The first tab is renamed before widths are computed because its name feeds the first width.
     */
    init {
        recommendEnabled = true
        this.activity = activity

        // The flag takes LanguageManager.isNotEnglish. In convert, true shows tabName with
        // computed widths and false shows tabNameEn with margins.
        useEnglishName = LanguageManager.isNotEnglish

        this.tabTextSize = tabTextSingleWith
        this.tabSelectTextSize = tabSelectTextSingleWith
        this.tabUnfoldTextSize = tabUnfoldTextSingleWith
        this.tabUnfoldSelectTextSize = tabUnfoldSelectTextSingleWith
        // Pixel values are derived from dp with the application context, not the activity.
        this.tabRightMargin =
            AndroidUtil.dpToPxInt(AppApplication.getInstance().getApplicationContext(), 29)

        this.tabClickListener = onTabClickListener
        this.firstTabPadding =
            AndroidUtil.dpToPxFloat(AppApplication.getInstance().getApplicationContext(), 24f)
                .toInt()
        this.defaultTabPadding =
            AndroidUtil.dpToPxFloat(AppApplication.getInstance().getApplicationContext(), 20f)
                .toInt()
        // Available row width in pixels is the screen's short side minus 20dp, so it does not
        // change with rotation; the gap formulas share what is left of it among the tabs.
        this.currentRowTabWidth =
            ScreenUtils.getScreenShortSide(AppApplication.getInstance().getApplicationContext()) - AndroidUtil.dpToPxFloat(
                AppApplication.getInstance().getApplicationContext(), 20f
            ).toInt()

        // A config value of "1" switches to measured widths, any other non-null value keeps
        // character-based widths, and null keeps the default true.
        val homeTabClose = BaseConfig.getDefaultConfig().getHomeTabClose()
        if (homeTabClose != null) {
            autoWidth = !("1" == homeTabClose)
        }
        updateRecommendTabName()
        updateTabWidths()
    }

    /**
     * Reports the item's layout position to the listener. Before privacy consent the adapter also
     * marks the tab selected and refreshes the whole list so the highlight moves at once; after
     * consent it leaves the selection unchanged.
     */
    private fun handleTabClick(holder: BaseViewHolder, v: View) {
        if (PrivacyConfirmManager.isAgreed()) {
            tabClickListener?.onTabClick(holder.getLayoutPosition())
        } else {
            // 未同意直接切换效果再切换
            currentIndex = holder.getLayoutPosition()
            tabClickListener?.onTabClick(holder.getLayoutPosition())
            notifyDataSetChanged()
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun onTabsChanged(atTop: Boolean) {
    }

    /**
     * Both paths write tabWidth on every item and then recompute tabGap.
     */
    private fun updateTabWidths() {
        if (autoWidth) {
            // 根据字符数取tab宽度
            this.applyCharLengthWidths()
        } else {
            // 测量实际宽度
            this.measureTabWidths()
        }
    }

    /**
     * 计算每个小月的实际宽度
     */
    private fun applyCharLengthWidths() {
        var totalWidth = 0f
        var maxCount = 0

        // 未设置单字宽度时改为测量实际宽度
        if (this.tabTextSize == 0f || this.tabSelectTextSize == 0f) {
            // The per-character sizes default to 0, so a caller that passes 0 falls back to
            // measuring the real text.
            this.measureTabWidths()
            return
        }
        for (i in data.indices) {
            val tabBean = data.get(i)
            // The selected tab uses the selected size and the others use the normal size; unfold
            // picks the unfolded pair. Example: a selected four-character name with
            // tabUnfoldSelectTextSize 48 gets 4 * 48 = 192.
            if (i == selectedIndex) {
                // 英文所需的宽度 = 字母个数 * 每个字母的平均宽度（文字大小）
                tabBean.tabWidth =
                    (tabBean.tabName.length * (if (unfold) tabUnfoldSelectTextSize else tabSelectTextSize))
            } else {
                tabBean.tabWidth =
                    (tabBean.tabName.length * (if (unfold) tabUnfoldTextSize else tabTextSize))
            }
        }

        // With at most pageCount tabs, all widths are summed and the gap is spread over size - 1
        // spaces; otherwise only the first pageCount widths count, over pageCount - 1 spaces.
        // Example: row width 1000 with tabs of 100, 120 and 80 gives (1000 - 300) / 2 = 350. Names
        // wider than the row give a negative gap.
        if (data.size <= pageCount) {
            maxCount = data.size
            for (tabBean in data) {
                totalWidth += tabBean.tabWidth
            }
        } else {
            for (i in 0..<pageCount) {
                val tabBean = data.get(i)
                totalWidth += tabBean.tabWidth
            }
            maxCount = pageCount
        }
        // 计算每个小月的间距
        // 剩余的距离/个数
        tabGap = ((currentRowTabWidth - totalWidth) / (maxCount - 1)).toInt()
    }

    /**
     * 计算每个小月的实际宽度
     */
    private fun measureTabWidths() {
        var totalWidth = 0f
        var maxCount = pageCount

        // A detached item view is inflated only to borrow its TextView paint, and its text size
        // and style are switched for each tab before measuring.
        val defaultView = View.inflate(
            AppApplication.getInstance().getApplicationContext(),
            R.layout.item_brand_tab,
            null
        )
        val tvName = defaultView.findViewById<TextView>(R.id.tv_name)!!
        val tabTextSize = getTabTextSize(unfold, true)
        val tabUnSelectTextSize = getTabTextSize(unfold, false)

        for (i in data.indices) {
            val tabBean = data.get(i)
            if (i == selectedIndex) {
                // Sizes come from getTabTextSize in sp, and the selected tab is measured bold,
                // matching the styling in convert, so the pixel width fits the rendered text.
                tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, tabTextSize)
                tvName.setTypeface(null, Typeface.BOLD)
                tabBean.tabWidth = tvName.getPaint().measureText(tabBean.tabName)
            } else {
                tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, tabUnSelectTextSize)
                tvName.setTypeface(null, Typeface.NORMAL)
                tabBean.tabWidth = tvName.getPaint().measureText(tabBean.tabName)
            }
        }

        // Same gap rule as the character-based path: maxCount starts at pageCount and shrinks to
        // the list size when there are fewer tabs.
        if (data.size <= maxCount) {
            maxCount = data.size
            for (tabBean in data) {
                totalWidth += tabBean.tabWidth
            }
        } else {
            for (i in 0..<maxCount) {
                totalWidth += data.get(i).tabWidth
            }
        }
        // 计算每个小月的间距 = 剩余的距离/个数
        tabGap = ((currentRowTabWidth - totalWidth) / (maxCount - 1)).toInt()
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun refreshAtmosphere() {
        // Only non-empty colors replace the current ones, so blank fields keep the colors applied
        // earlier rather than resetting to the defaults.
        if (atmosphereInfo == null) return

        if (!TextUtils.isEmpty(atmosphereInfo!!.topClassifyTextColor)) {//字体颜色
            topTextColor = atmosphereInfo!!.topClassifyTextColor
        }
        if (!TextUtils.isEmpty(atmosphereInfo!!.topClassifyTextColorSelected)) {
            topSelectedTextColor = atmosphereInfo!!.topClassifyTextColorSelected
        }
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun convert(holder: BaseViewHolder, item: HomeBrandTabWidth) {
        val tvName = holder.getView<TextView>(R.id.tv_name)
        val llRoot = holder.getView<LinearLayout>(R.id.ll_root)

        //非英文环境按计算出的宽度和间距排版
        if (useEnglishName) {
            tvName.setText(item.tabName)//获取中文名
            // Each item's root is its computed width plus tabGap, and the last item drops the gap,
            // so the first pageCount items add up to currentRowTabWidth.
            if (holder.getLayoutPosition() == (data.size - 1)) {//最后一个去除间距
                val lp1: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
                    item.tabWidth.toInt(),
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                llRoot.setLayoutParams(lp1)
            } else {
                val lp1: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
                    item.tabWidth.toInt() + tabGap,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                llRoot.setLayoutParams(lp1)
            }
        } else {  //英文环境使用右边距排版
            // The computed widths are not used here; spacing comes from a right margin on the text
            // view, which is zero on the last item.
            val params = tvName.getLayoutParams() as ViewGroup.MarginLayoutParams

            // 其他项保持右边距
            if (holder.getLayoutPosition() == (data.size - 1)) {
                params.rightMargin = 0
            } else {
                params.rightMargin = tabRightMargin
            }

            // Falls back to tabName when the English name is null or empty.
            if (!TextUtils.isEmpty(item.tabNameEn)) {//不为空显示英文名
                tvName.setText(item.tabNameEn)
            } else {//为空显示中文名
                tvName.setText(item.tabName)
            }
        }

        // A new listener is set on every bind so it captures the current holder, and the position
        // is read from that holder at click time.
        llRoot.setOnClickListener(View.OnClickListener { v: View? ->
            handleTabClick(
                holder,
                v!!
            )
        })

        // Styling must match the sizes used for width computation: a larger sp size in bold for
        // the selected tab, a smaller size in normal weight otherwise.
        if (holder.getLayoutPosition() == selectedIndex) {// 如果是当前选项
            tvName.setTextSize(
                TypedValue.COMPLEX_UNIT_SP, getTabTextSize(unfold, true)
            )
            tvName.setTextColor(Color.parseColor(topSelectedTextColor))
            tvName.setTypeface(null, Typeface.BOLD)
        } else {// 如果不是当前选项
            tvName.setTextSize(
                TypedValue.COMPLEX_UNIT_SP, getTabTextSize(unfold, false)
            )
            tvName.setTextColor(Color.parseColor(topTextColor))
            tvName.setTypeface(null, Typeface.NORMAL)
        }
    }

    /**
     * Receives the adapter layout position of a clicked tab.
     */
    interface OnTabClickListener {
        fun onTabClick(position: Int)
    }

    /**
     * 设置小月的实际宽度
     *
     * @param tabTextSize       字体大小
     * @param tabSelectTextSize 点中后的字体大小
     */
    fun setTabTextSizes(
        tabTextSize: Float,
        tabSelectTextSize: Float,
        tabUnfoldTextSize: Float,
        tabUnfoldSelectTextSize: Float
    ) {
        // Only stores the sizes; widths and gap change on the next updateTabWidths, for example
        // when selectedIndex is set.
        this.tabTextSize = tabTextSize
        this.tabSelectTextSize = tabSelectTextSize
        this.tabUnfoldTextSize = tabUnfoldTextSize
        this.tabUnfoldSelectTextSize = tabUnfoldSelectTextSize
    }

    /**
     * Renames the first tab and reads data[0], so the list must be non-empty when an activity is
     * present. When recommendations are on and the first item carries rawData, that data's name is
     * used instead of the string resource: nameEn when useEnglishName is false and nameEn is
     * non-empty, otherwise name. Both name fields get the same text, so either branch of convert
     * shows it.
     */
    fun updateRecommendTabName() {
        // A missing or empty preference counts as enabled, as on the privacy settings page.
        val recommend = UserPrefs.getCommonString("personalise_recommend")
        recommendEnabled = TextUtils.isEmpty(recommend) || recommend == "true"
        if (activity != null) {
            val tabBean = data.get(0)
            var name = if (recommendEnabled) activity!!.getResources()
                .getString(R.string.home_tab_recommend) else activity!!.getResources()
                .getString(R.string.home_tab_selected)
            if (recommendEnabled) {
                val tipBean = tabBean.rawData
                if (tipBean != null) {
                    if (!useEnglishName && !TextUtils.isEmpty(tipBean.nameEn)) {
                        name = tipBean.nameEn!!
                    } else {
                        name = tipBean.name
                    }
                }
            }
            tabBean.tabName = name
            tabBean.tabNameEn = name
        }
    }

    companion object {
        /**
         * Sizes in sp: 16 selected and 14 unselected when unfolded, 13 and 12 when folded.
         */
        fun getTabTextSize(unfold: Boolean, select: Boolean): Float {
            if (select) {
                return if (unfold) 16f else 13f
            } else {
                return if (unfold) 14f else 12f
            }
        }
    }
}
