/*
 * Binds each MainTabInfo to a bottom-tab row and keeps track of which tab is highlighted. convert
 * picks each row's label and icon by comparing the row's mType with the selected tab's mType. It
 * wires the click to OnTabSelectLinsener and shows a count badge only on the SHOPPING_CAR tab. A
 * click moves the highlight only when the listener returns true; every row is then rebound, so the
 * old and new tabs both redraw.
 */
package com.veldelor.goods.ui.adapter

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.veldelor.goods.R
import com.veldelor.goods.bean.MainTabInfo
import com.veldelor.goods.util.ImageLoader
import q.rorbin.badgeview.QBadgeView
import tab.TabType

class MainTabAdapter(
    data: MutableList<MainTabInfo>,
    private var tabSelectListener: OnTabSelectLinsener?
) : BaseQuickAdapter<MainTabInfo, BaseViewHolder>(
    R.layout.view_tab_jx,
    data
) {
    /**
     * Starts on the first item, so the list must not be empty when the adapter is built; rows are
     * matched to it by mType, not by object identity.
     */
    private var selectedTab: MainTabInfo? = data[0]

    interface OnTabSelectLinsener {
        fun onTabSelectLinsener(tabIndex: Int = 0, item: MainTabInfo? = null): Boolean
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun convert(holder: BaseViewHolder, item: MainTabInfo) {
        val layoutTab = holder.getView<View>(R.id.layout_tab)
        val ivTabIcon = holder.getView<ImageView>(R.id.iv_tab_icon)
        val tvCarNumber = holder.getView<TextView>(R.id.tv_car_number)
        val tvTabName = holder.getView<TextView>(R.id.tv_tab_name)

        tvTabName.visibility = View.GONE
        item.tabName?.let {
            tvTabName.visibility = View.VISIBLE
            // A tab whose tabName is null has no label at all; otherwise the selected tab shows
            // tabName and every other tab shows noTabName.
            tvTabName.text = if (selectedTab!!.mType == item.mType) item.tabName else item.noTabName
        }

        if (selectedTab!!.mType == item.mType) {
            ImageLoader.loadImage(item.selectIcon, ivTabIcon)
        } else {
            ImageLoader.loadImage(item.notSelectIcon, ivTabIcon)
        }
        layoutTab.setOnClickListener {
            tabSelectListener?.let {
                // Only switch the highlighted tab when the listener accepts the selection
                if (it.onTabSelectLinsener(holder.layoutPosition, item)) {
                    selectedTab = item
                    notifyDataSetChanged()
                }
            }
        }

        (tvCarNumber.tag as? QBadgeView)?.badgeNumber = 0
        // The badge view is cached in the TextView's tag and zeroed first, because a recycled
        // holder can still carry another row's count.
        when (item.mType) {
            TabType.SHOPPING_CAR -> {
                if (item.products > 0) {
                    tvCarNumber.visibility = View.VISIBLE
                    badgeOf(tvCarNumber).bindTarget(tvCarNumber)
                        .setShowShadow(false)
                        .setExactMode(false)
                        .setGravityOffset(1f, 2f, true)
                        .setBadgeTextSize(8f, true)
                        .setBadgePadding(4f, true)
                        .setBadgeBackgroundColor(context.resources.getColor(R.color.color_df4536))
                        .setCircleBadge(false)
                        .badgeNumber = item.products
                } else {
                    tvCarNumber.visibility = View.GONE
                }
            }
            else -> {
                tvCarNumber.visibility = View.GONE
            }
        }
    }

    /**
     * Only stores the tab, and rows keep their old look until the adapter rebinds them; convert
     * needs a non-null selection because it reads selectedTab with !!.
     */
    fun setCurrentTab(tabInfo: MainTabInfo?) {
        selectedTab = tabInfo
    }

    private fun badgeOf(target: TextView): QBadgeView =
        target.tag as? QBadgeView ?: QBadgeView(context).also { target.tag = it }
}
