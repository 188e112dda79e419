/*
 * Binds product list rows. Each row shows the product image, an optional activity badge image,
 * price, discount, a live indicator, a composed description, a store position text and a SKU line.
 * Taps on a row go to the optional ProductClickListener given to the constructor. Rows are
 * recycled, so each optional view is shown or hidden on every bind and no value from an earlier
 * item stays on screen.
 */
package productlist

import android.annotation.SuppressLint
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.veldelor.goods.R
import com.veldelor.goods.bean.ProductHomeData
import com.veldelor.goods.util.image.ImageLoader2
import com.veldelor.goods.util.image.ImageSize
import goods.viewholder.GoodsViewHolder
import spannable.SpannableTextBuilder
import viewutil.ViewVisibilityUtil

/**
 * The given list is cast, not copied, to the MutableList that the base adapter takes.
 */
class ProductAdapter(data: List<ProductHomeData>,clickListener: ProductClickListener?) :
    BaseQuickAdapter<ProductHomeData, BaseViewHolder>(R.layout.item_product_user1,data as MutableList<ProductHomeData>) {

    private var clickListener: ProductClickListener? = null
    /**
     * Badge corner radius and padding are kept in dp and passed unchanged to appendBadge.
     */
    private var badgeRadius = 5 // dp
    private var badgePadding= 10 // dp
    private val badgeBgColor = Color.parseColor("#141F665E")
    private val badgeTextColor = Color.parseColor("#1f665e")
    init {
        this@ProductAdapter.clickListener = clickListener
    }

    private fun dispatchItemClick(item: ProductHomeData, v: View?) {
        if (clickListener != null){
            clickListener!!.onProductItemClick(item)
        }
    }

    @SuppressLint("SetTextI18n", "Range")
    override fun convert(holder: BaseViewHolder, item: ProductHomeData) {
        // The click listener is set again on every bind, so a recycled row reports the item it now
        // shows.
        holder.itemView.setOnClickListener {v -> dispatchItemClick(item, v) }
        val product = item.product
        val ivCpImg = holder.getView<ImageView>(R.id.iv_cp_img_s)
        val activityMark = holder.getView<ImageView>(R.id.iv_cp_icon)
        val price = holder.getView<TextView>(R.id.tv_cp_price)
        val discount = holder.getView<TextView>(R.id.tv_cp_discount)
        val ivCpLive = holder.getView<ImageView>(R.id.iv_cp_live)
        val llCpLive = holder.getView<LinearLayout>(R.id.ll_cp_live)
        val tvCpDes = holder.getView<TextView>(R.id.tv_cp_des)
        val tvStorePositionText = holder.getView<TextView>(R.id.tv_store_position_text)
        val tvcpSku = holder.getView<TextView>(R.id.tv_cp_sku)


        if (product != null) {

            ImageLoader2.loadImage(ivCpImg, product.ico,
                com.veldelor.goods.util.image.ImageSize.IN_THE_IMG)
            // Clearing the drawable first stops a recycled row from showing the previous item's
            // badge while the new image loads or after the view is hidden.
            activityMark.setImageDrawable(null)
            if (TextUtils.isEmpty(product.activityMark)) {
                ViewVisibilityUtil.hide(activityMark)
            } else {
                ViewVisibilityUtil.show(activityMark)
                ImageLoader2.loadImage(activityMark, product.activityMark,
                    ImageSize.IN_THE_IMG)
            }

            price.text = "¥" + product.price

            // discount is asserted non-null, so a product without one throws here.
            discount.text = GoodsViewHolder.formatDiscount(product.discount!!)


            //实况鉴别


            if (product.isLiving == 1) {
                // Only an isLiving value of 1 shows the live container and loads the animated
                // indicator at original size; any other value hides it.
                ViewVisibilityUtil.show(llCpLive)
                val liveGif = "https://img.resale.example/app-images/h5/live.gif"
                ImageLoader2.loadImage(ivCpLive, liveGif,
                    ImageSize.ORIGINAL_IMG)
            } else {
                ViewVisibilityUtil.hide(llCpLive)
            }


            // The description is built in this order: the optional verified badge, then the degree
            // name, size, brand and product name, each skipped when empty.
            val spannable = SpannableTextBuilder()

            // For identifyType 1 the degree name sits inside the badge, so it is not appended
            // again below. For example, degreeName "A" gives the badge text " 已鉴别 | A ".
            if (product.identifyType == 1) {
                spannable.appendBadge(" 已鉴别 | " + product.degreeName + " ",
                    badgeBgColor,
                    badgeTextColor,
                    249f,
                    badgePadding,
                    badgeRadius)
                spannable.append(" ") // 添加空格分隔
            }



            if (!TextUtils.isEmpty(product.degreeName) && product.identifyType == 0) {
                spannable.append(product.degreeName)
            }


            if (!TextUtils.isEmpty(product.sizeName)) {
                spannable.append(product.sizeName)
            }
            if (!TextUtils.isEmpty(product.brandName)) {
                spannable.append(product.brandName)
            }
            if (!TextUtils.isEmpty(product.name)) {
                spannable.append(product.name)
            }
            tvCpDes.text = spannable.build()

            if (!product.storeProductPositionText.isNullOrEmpty()) {
                ViewVisibilityUtil.show(tvStorePositionText)
                tvStorePositionText.text = product.storeProductPositionText
            } else {
                ViewVisibilityUtil.hide(tvStorePositionText)
            }


            if (!TextUtils.isEmpty(product.sku)) {
                // The SKU follows the label directly, with no separator between them.
                tvcpSku.text = "商品编码" + product.sku
                ViewVisibilityUtil.show(tvcpSku)
            } else {
                ViewVisibilityUtil.hide(tvcpSku)
            }

        }
    }
}
