/*
 * Binds live-room products into rows of a list, marking one selected row with an animated loading
 * image while every other row shows an off icon. The selectedPosition field is the shared state:
 * convert compares each holder's layout position against it, and selectPosition changes it and
 * then redraws all rows. Taps on a row and on its info icon are forwarded to the optional listener
 * given at construction. Each row also shows a zero-padded sort number, an optional recommend
 * label, the formatted price, the brand plus product name, the product image and, when present, a
 * degree name.
 */
package app.live.adapter

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.veldelor.goods.R
import com.veldelor.goods.bean.LiveRoomDetailBean
import com.veldelor.goods.util.PriceFormatter
import com.veldelor.goods.util.image.ImageLoader2
import viewutil.ViewVisibilityUtil

class LiveProductAdapter(data: MutableList<LiveRoomDetailBean.Product>, productItemClick: ProductItemClickListener?) :
    BaseQuickAdapter<LiveRoomDetailBean.Product, BaseViewHolder>(R.layout.item_home_live_product, data) {

    /**
     * Starts at 0, so the first row is drawn as selected before any selectPosition call.
     */
    private var selectedPosition = 0
    private var itemClickListener: ProductItemClickListener? = null

    init {
        this.itemClickListener = productItemClick
    }

    private fun handleItemClick(holder: BaseViewHolder, item: LiveRoomDetailBean.Product, v: View?) {
        // A tap on the row that is already selected is ignored, and with no listener every tap is
        // dropped; the position comes from layoutPosition at tap time, not at bind time.
        if (selectedPosition != holder.layoutPosition) {
            if (itemClickListener != null) {
                itemClickListener!!.onItemClick(item, holder.layoutPosition)
            }
        }
    }

    private fun handleProductInfoClick(item: LiveRoomDetailBean.Product, v: View?) {
        if (itemClickListener != null) {
            itemClickListener!!.onToProductInfo(item)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: LiveRoomDetailBean.Product) {
        val productImage = holder.getView<ImageView>(R.id.productImage)
        val productSort = holder.getView<TextView>(R.id.productSort)
        val productPrice = holder.getView<TextView>(R.id.productPrice)
        val productName = holder.getView<TextView>(R.id.productName)
        val llSelectedIcon = holder.getView<LinearLayout>(R.id.llSelectedIcon)
        val ivLoading = holder.getView<ImageView>(R.id.ivLoading)
        val ivOff = holder.getView<ImageView>(R.id.ivOff)
        val tvDesc = holder.getView<TextView>(R.id.tvDesc)

        // Recycled holders keep earlier visibility, so the GONE branch is needed to hide a
        // description left over from a previous item.
        if (!TextUtils.isEmpty(item.degreeName)) {
            tvDesc.visibility = View.VISIBLE
            tvDesc.text = item.degreeName
        } else {
            tvDesc.visibility = View.GONE
        }

        // Listeners are replaced on every bind, so the lambdas always capture the item currently
        // shown in this holder.
        holder.getView<View>(R.id.productLayout)
            .setOnClickListener { v: View? -> handleItemClick(holder, item, v) }
        holder.getView<View>(R.id.ivProductInfo)
            .setOnClickListener { v: View? -> handleProductInfoClick(item, v) }

        // Both branches set both views, since a recycled holder may come from a row with the other
        // selection state.
        if (holder.layoutPosition == selectedPosition) {
            ViewVisibilityUtil.show(llSelectedIcon)
            ViewVisibilityUtil.hide(ivOff)

            Glide.with(ivLoading)
                .load(R.drawable.live_loading2)
                .into(ivLoading)
        } else {
            ViewVisibilityUtil.show(ivOff)
            ViewVisibilityUtil.hide(llSelectedIcon)
        }

        // Sort numbers below 10 get a leading zero, so 7 becomes "07" and 12 stays "12"; a
        // recommendStatus of 1 appends the recommend label and uses the other background shape.
        var sortStr: String = item.sceneProductSort.toString()
        if (item.sceneProductSort < 10) sortStr = "0$sortStr"
        if (item.recommendStatus == 1) {
            productSort.text = "$sortStr 推荐"
            productSort.setBackgroundResource(R.drawable.shape_f150_product_sort)
        } else {
            productSort.text = sortStr
            productSort.setBackgroundResource(R.drawable.shape_f150_product_sort2)
        }
        // The price is prefixed with the yuan sign, and the name joins the brand and product names
        // with one space.
        productPrice.text = "¥" + PriceFormatter.formatIntegerFloat(item.sellPrice)
        productName.text = item.brandName + " " + item.productName
        ImageLoader2.loadImage(productImage, item.productUrl)
    }

    /**
     * Redraws every row because both the previously and newly selected rows must change; a
     * position outside the list leaves no row selected.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun selectPosition(position: Int) {
        this.selectedPosition = position
        notifyDataSetChanged()
    }
}
