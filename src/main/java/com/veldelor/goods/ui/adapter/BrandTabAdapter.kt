/*
 * Lays out a strip of brand tabs and reports taps on them. At construction and on every selection
 * change, updateTabWidths measures each brand name with a throwaway copy of the item layout. It
 * then derives one gap so that the first seven tabs fill the screen's short side minus 40dp, and
 * convert sizes each tab from those stored widths. When the language is English, the measured
 * widths are not used and tabs are spaced by a fixed 29dp right margin instead. The selection
 * lives only in selectedPosition, which setSelectedPosition changes before re-measuring and
 * rebinding every row.
 */
package com.veldelor.goods.ui.adapter

import android.annotation.SuppressLint
import android.content.Context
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
import com.veldelor.goods.app.LanguageManager
import com.veldelor.goods.bean.BrandItemData
import com.veldelor.goods.util.AndroidUtil
import com.veldelor.goods.util.ScreenUtils
import listener.ItemClickListener

class BrandTabAdapter(mContext: Context, data: MutableList<BrandItemData>, mOnItemClickListener: ItemClickListener<BrandItemData>?) : BaseQuickAdapter<BrandItemData, BaseViewHolder>(R.layout.item_brand_tab_2, data) {

    private var selectedPosition = 0
    private var unfold = true // 是否展开，默认true展开
    private var tabGap = 10
    private var showChineseName = true
    private var tabMargin = 29
    private var mContext: Context? = null

    private var onItemClickListener: ItemClickListener<BrandItemData>? = null
    /**
     * Screen short side minus 40dp, in pixels; the width that the first seven tabs plus their gaps
     * are sized to fill.
     */
    private var availableWidth = 0

    private fun getTabTextSize(isUnfold: Boolean, isSelect: Boolean): Float {
        return if (isSelect) {
            mContext!!.resources.getDimension(R.dimen.dp_16)
        } else {
            mContext!!.resources.getDimension(R.dimen.dp_16)
        }
    }

    init {
        this.mContext = mContext
        tabMargin = AndroidUtil.dpToPxInt(mContext, 29)

        showChineseName = LanguageManager.isNotEnglish

        onItemClickListener = mOnItemClickListener
        availableWidth = ScreenUtils.getScreenShortSide(mContext) - AndroidUtil.dpToPxFloat(mContext, 40F).toInt()
        updateTabWidths()
    }

    // 更新每个Tab的所需宽度
    private fun updateTabWidths() {
        // The inflated view is never attached; its TextView only lends a Paint set to the tab's
        // size and typeface for measuring.
        val itemView: View = View.inflate(AppApplication.getInstance().applicationContext, R.layout.item_brand_tab_2, null)
        val tvName = itemView.findViewById<TextView>(R.id.tvName)!!
        // 设置字体大小获取宽度
        val selectedTextSize = getTabTextSize(unfold, true)
        val normalTextSize = getTabTextSize(unfold, false)
        for (i in data.indices) {
            val item = data[i]
            // Bold text is wider, so the selected tab is measured in bold; this is why widths are
            // recomputed whenever the selection moves.
            if (i == this.selectedPosition) {
                tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, selectedTextSize)
                tvName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                //计算宽度
                item.tabWidth = tvName.paint.measureText(item.name)
            } else {
                tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize)
                tvName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                //计算宽度
                item.tabWidth = tvName.paint.measureText(item.name)
            }
        }
        var count: Int
        var total = 0f
        // Only the first seven tabs take part in the gap calculation; any further tabs lie beyond
        // availableWidth.
        if (data.size > 7) {
            count = 7
            for (i in 0..6) {
                total += data[i].tabWidth
            }
        } else {
            count = data.size
            //获取所有item的tab宽度
            for (p in data) {
                total += p.tabWidth
            }
        }
        //间隔的头尾间距为margin值，所以间隔总和为可用宽度减去字的总长
        tabGap = ((availableWidth - total) / (count - 1)).toInt()
    }

    override fun convert(
        holder: BaseViewHolder,
        item: BrandItemData
    ) {
        val tvName = holder.getView<TextView>(R.id.tvName)
        val llTabLayout = holder.getView<LinearLayout>(R.id.llTabLayout)
        if (showChineseName) {
            tvName.setText(item.name)
            // The last tab gets no trailing gap, so with seven or fewer tabs the widths plus gaps
            // add up to availableWidth, give or take truncation to whole pixels.
            if (holder.layoutPosition == data.size - 1) {
                llTabLayout.layoutParams = LinearLayout.LayoutParams(item.tabWidth.toInt(), LinearLayout.LayoutParams.MATCH_PARENT)
            } else {
                llTabLayout.layoutParams = LinearLayout.LayoutParams(item.tabWidth.toInt() + tabGap, LinearLayout.LayoutParams.MATCH_PARENT)
            }
        } else {
            // English names are spaced by margin rather than by measured width; the cast expects
            // tvName's parent to give it margin layout params.
            val layoutParams = tvName.layoutParams as ViewGroup.MarginLayoutParams
            if (holder.layoutPosition == data.size - 1) {
                layoutParams.rightMargin = 0
            } else {
                layoutParams.rightMargin = tabMargin
            }
            if (TextUtils.isEmpty(item.nameEn)) {
                tvName.text = item.name
            } else {
                tvName.text = item.nameEn
            }
        }
        if (holder.layoutPosition == selectedPosition) {
            tvName.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, getTabTextSize(unfold, true))
            tvName.setTextColor(context.resources.getColor(R.color.t_on_primary))
        } else {
            tvName.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, getTabTextSize(unfold, false))
            tvName.setTextColor(context.resources.getColor(R.color.t_surface))
        }
        holder.getView<View>(R.id.llTabLayout).setOnClickListener { v: View? ->
            if (null != onItemClickListener) {
                // layoutPosition is read at tap time, so the reported index follows the row's
                // current place.
                onItemClickListener!!.onItemClick(holder.layoutPosition, item)
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setSelectedPosition(position: Int) {
        // Widths are re-measured before the rebind so that convert sees the new bold width; the
        // click listener is not called here.
        selectedPosition = position
        updateTabWidths()
        notifyDataSetChanged()
    }
}
