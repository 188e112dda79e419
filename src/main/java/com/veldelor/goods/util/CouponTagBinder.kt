/*
 * Fills a WrapLayout with one TextView per coupon, each showing the coupon's tabContent.
 * addPlainTags builds views with createTagView and wrap-content params. addRoundedTags uses
 * createSmallTagView, whose background follows fullRadius, with a fixed 14 dp height. Pixel sizes
 * come from the application context when the object is first used, so AppApplication must already
 * exist by then. Each add method clears the layout first, so calling it again replaces the tags
 * rather than appending.
 */
package com.veldelor.goods.util

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import com.veldelor.goods.app.AppApplication
import com.veldelor.goods.ui.widget.tagView.WrapLayout
import com.tencent.timpush.oppo.R
import density.DensityUtil

object CouponTagBinder {

    private var tagMarginStart: Int = 0
    private var tagPaddingHorizontal: Int = 0
    private var tagPaddingVertical: Int = 0

    /**
     * Runs on first use of the object and converts a 0 dp margin and 2 dp horizontal padding with
     * the application context.
     */
    init {
        tagMarginStart = DensityUtil.dpToPxInt(AppApplication.getInstance().applicationContext, 0f)
        tagPaddingHorizontal = DensityUtil.dpToPxInt(AppApplication.getInstance().applicationContext, 2f)
    }

    fun addPlainTags(context: Context, tagView: WrapLayout?, coupons: List<CouponInfo>?) {
        tagView?.removeAllViews()
        // The layout is already cleared, so a null or empty list leaves it empty. With a null
        // tagView the TextViews are still built but never added.
        if (coupons.isNullOrEmpty()) return
        for (coupon in coupons) {
            val tv = createTagView(context, coupon.fullRadius)
            tv.text = coupon.tabContent
            tagView?.addView(tv, createWrapLayoutParams())
        }
    }

    fun addRoundedTags(context: Context, tagView: WrapLayout?, coupons: List<CouponInfo>?) {
        tagView?.removeAllViews()
        if (coupons.isNullOrEmpty()) return
        for (coupon in coupons) {
            val tv = createSmallTagView(context, coupon.fullRadius)
            tv.text = coupon.tabContent
            tagView?.addView(tv, createSmallLayoutParams())
        }
    }

    /**
     * Text is size 10, white and centred. fullRadius picks bg_corner_round_red instead of
     * bg_corner_2_red.
     */
    fun createSmallTagView(context: Context, fullRadius: Boolean): TextView {
        val tv = TextView(context)
        tv.textSize = 10f
        tv.setPadding(tagPaddingHorizontal, tagPaddingVertical, tagPaddingHorizontal, tagPaddingVertical)
        tv.setTextColor(context.resources.getColor(R.color.white))
        tv.setBackgroundResource(if (fullRadius) com.veldelor.goods.R.drawable.bg_corner_round_red else com.veldelor.goods.R.drawable.bg_corner_2_red)
        tv.gravity = Gravity.CENTER
        tv.includeFontPadding = false
        return tv
    }

    /**
     * Fixes the tag height at 14 dp while the width follows the text.
     */
    fun createSmallLayoutParams(): ViewGroup.LayoutParams {
        return ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            DensityUtil.dpToPxInt(AppApplication.getInstance().applicationContext, 14f)
        )
    }

    fun createWrapLayoutParams(): ViewGroup.LayoutParams {
        return ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    fun createTagView(context: Context, fullRadius: Boolean): TextView {
        val tv = TextView(context)
        tv.textSize = 12f
        tv.setTextColor(context.resources.getColor(com.veldelor.goods.R.color.pay_txt))
        tv.setBackgroundResource(com.veldelor.goods.R.drawable.bg_pay)
        tv.gravity = Gravity.CENTER
        tv.includeFontPadding = false
        return tv
    }

    data class CouponInfo(
        var tabContent: String = "",
        var fullRadius: Boolean = false
    )
}
