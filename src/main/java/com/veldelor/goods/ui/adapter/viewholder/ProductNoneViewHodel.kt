/*
 * Holds the views of one product card and fills them from a ProductInfoBean: a thumbnail, the
 * brand name, a name prefixed with the degree name, a price prefixed with ¥, a row of coupon tags
 * and two click targets. View lookups happen once in the constructor, and bind can then be called
 * again each time the holder is reused. Coupon tags are assembled in bindCoupons and passed with
 * the WrapLayout to CouponTagBinder.addPlainTags.
 */
package com.veldelor.goods.ui.adapter.viewholder

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.veldelor.goods.R
import com.veldelor.goods.app.AppConfig
import com.veldelor.goods.bean.ProductInfoBean
import com.veldelor.goods.ui.adapter.ProductListGridAdapter
import com.veldelor.goods.ui.widget.tagView.WrapLayout
import com.veldelor.goods.util.CouponTagBinder
import com.veldelor.goods.util.ImageLoader2
import com.veldelor.goods.util.NumberFormatUtil

class ProductNoneViewHodel(mView: View) : RecyclerView.ViewHolder(mView) {

    companion object {
        /**
         * Layout resource whose ids bindViews looks up, for inflating the view passed to the
         * constructor.
         */
        val viewHolderVieId: Int
            get() = R.layout.item_product_none
    }

    //产品大图
    private var productImage: ImageView? = null

    //品牌、系列、标题
    private var titleView: TextView? = null
    private var brandNameView: TextView? = null
    private var nameView: TextView? = null
    private var badgeImage: ImageView? = null
    private var priceView: TextView? = null
    private var originalPriceView: TextView? = null
    private var tagView: TextView? = null
    private var couponLayout: WrapLayout? = null
    private var arrowImage: ImageView? = null
    private var explanationLayout: LinearLayout? = null
    private var extraView: TextView? = null

    private var rootView: View? = null

    init {
        this.rootView = mView
        bindViews()
    }

    private fun bindViews() {
        // Views absent from the layout stay null; bind reaches most of them through safe calls.
        rootView?.let { root ->
            productImage = root.findViewById(R.id.productImage)
            titleView = root.findViewById(R.id.titleView)
            brandNameView = root.findViewById(R.id.brandNameView)
            nameView = root.findViewById(R.id.nameView)
            badgeImage = root.findViewById(R.id.badgeImage)
            priceView = root.findViewById(R.id.priceView)
            originalPriceView = root.findViewById(R.id.originalPriceView)
            tagView = root.findViewById(R.id.tagView)
            couponLayout = root.findViewById(R.id.couponLayout)
            arrowImage = root.findViewById(R.id.arrowImage)
            explanationLayout = root.findViewById(R.id.explanationLayout)
            extraView = root.findViewById(R.id.extraView)
        }
    }


    private fun bindCoupons(bean: ProductInfoBean) {
        // Tags keep insertion order: the fixed promotion label first when isPromotionPrice is
        // true, then the gift text, then the marketing text. Empty texts are left out, and an
        // empty list is still passed on.
        val coupons = mutableListOf<CouponTagBinder.CouponInfo>()
        //【限时】
        if (bean.isPromotionPrice) {
            coupons.add(CouponTagBinder.CouponInfo("限时促销", true))
        }
        if (!TextUtils.isEmpty(bean.giftFullText)) {
            coupons.add(CouponTagBinder.CouponInfo(bean.giftFullText, false))
        }

        //【营销文案】
        if (!TextUtils.isEmpty(bean.marketingInfo)) {
            coupons.add(CouponTagBinder.CouponInfo(bean.marketingInfo, true))
        }

        CouponTagBinder.addPlainTags(
            couponLayout!!.getContext(),
            couponLayout,
            coupons
        )
    }

    @SuppressLint("SetTextI18n")
    fun bind(bean: ProductInfoBean?, position: Int, click: ProductListGridAdapter.OnProductItemClick?) {
        // A null bean leaves the views and click listeners from any earlier bind untouched.
        if (bean == null) {
            return
        }

        //图片
        ImageLoader2.loadUrl(
            AppConfig.getBaseConfig().getImageUrlMin(bean.ico),
            productImage
        )

        brandNameView?.text = bean.brandName

        val subTitle = StringBuilder()
        // Example: degreeName "X" and name "Y" give "X Y"; with no degree name, the plain name is
        // shown.
        if (!TextUtils.isEmpty(bean.degreeName)) {
            subTitle.append(bean.degreeName).append(" ")
        }

        //商品名称
        var shareTitle = bean.name
        if (!TextUtils.isEmpty(subTitle.toString())) {
            shareTitle = subTitle.append(shareTitle).toString()
        }
        nameView?.text = shareTitle

        //商品价格
        priceView?.apply {
            val price: Double = bean.price.toDouble()
            text = "¥" + NumberFormatUtil.formatIntegerDouble(price)
        }

        bindCoupons(bean)

        // position is the value passed to bind and is captured by the lambda, so it is not
        // refreshed if the item moves without a rebind; with a null click, both taps do nothing.
        rootView?.setOnClickListener {
            click?.click(bean, rootView, position)
        }

        explanationLayout?.setOnClickListener {
            click?.askForExplanation(bean)
        }

    }

}
