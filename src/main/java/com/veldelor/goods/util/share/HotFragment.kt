/*
 * Fills a ranking share card with a preview bitmap and product details, then swaps in the
 * product's remote image. initView looks up views in mRoot, writes the dated title, prices and
 * brand, and starts an image load. Once the image arrives it is shown, and getViewBigmap is called
 * after a half-second wait. When productInfoBean is null, only the passed bitmap is shown and no
 * load starts.
 */
package com.veldelor.goods.util.share

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.base.callback.ImageLoadCallback
import app.util.BitmapLoader
import app.util.ToastUtils
import com.veldelor.goods.R
import com.veldelor.goods.app.AppConfig
import com.veldelor.goods.base.http.BaseViewModel
import com.veldelor.goods.bean.ProductInfoBean
import com.veldelor.goods.util.DateTimeUtils
import com.veldelor.goods.util.share.fragment.ShareBaseFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Either argument may be null; each is checked before use in initView.
 */
class HotFragment(private val bitmap: Bitmap?, private val productInfoBean: ProductInfoBean?) :
    ShareBaseFragment<BaseViewModel>() {

    override fun getLayoutResId(): Int {
        return R.layout.layout_share_hot
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        mRoot ?: return

        var imag: ImageView? = null
        var tv_share_title: TextView? = null
        var tv_share_tips: TextView? = null
        var tv_price: TextView? = null
        var tv_price2: TextView? = null
        var tv_brand: TextView? = null
        var image_main: ImageView? = null

        mRoot?.apply {
            tv_share_title = findViewById<TextView>(R.id.tv_share_title)
            // imag and image_main resolve to the same ImageView, so the loaded product image
            // replaces the bitmap set from the constructor.
            imag = findViewById<ImageView>(R.id.image_main)
            tv_share_tips = findViewById<TextView>(R.id.tv_share_tips)
            tv_price = findViewById<TextView>(R.id.tv_price)
            tv_price2 = findViewById<TextView>(R.id.tv_price2)
            tv_brand = findViewById<TextView>(R.id.tv_brand)
            image_main = findViewById<ImageView>(R.id.image_main)

        }
        bitmap?.apply { image_main?.setImageBitmap(this) }
        productInfoBean?.apply {
            // The pattern gives month and day, e.g. 3 May yields 5月3日, which prefixes the title.
            val time = DateTimeUtils.formatDateWithPattern(System.currentTimeMillis(), "M月d日")
            tv_share_title?.text = "${time}荣登HOT榜第 1 名"
            tv_share_tips?.text = "仅此 1 件 下手要趁早"
            tv_price?.text = "￥$price"
            val productImgUrl = AppConfig.getBaseConfig().getImageUrlMiddle(ico)

            tv_price2?.apply {
                paint.apply {
                    // Assigning flags replaces any earlier paint flags, leaving only
                    // strike-through and anti-aliasing, so the old price shows crossed out.
                    flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
                }
                text = "￥$invalidPrice"
            }
            tv_brand?.text = brandName
            BitmapLoader.loadImage(requireContext(), productImgUrl, object : ImageLoadCallback {
                override fun onBitmapLoaded(bitmap: Bitmap) {
                    imag?.setImageBitmap(bitmap)
                    // The wait runs on the IO dispatcher and resumes on Main, so getViewBigmap
                    // runs on the main thread 500 ms after the image is set.
                    GlobalScope.launch(Dispatchers.Main) {
                        withContext(Dispatchers.IO) {
                            delay(500)
                        }
                        getViewBigmap()
                    }
                }

                // A load failure only surfaces as a centered toast with the given text.
                override fun onUrlLoaded(exp: String) {
                    ToastUtils.showCenterToastText(exp)
                }

            })
        }
    }

    /**
     * The shared content is the cl_share_main subtree, or null before the layout exists.
     */
    override fun getShareView(): View? {
        return mRoot?.findViewById<View>(R.id.cl_share_main)
    }

    override fun initData() {

    }

    override fun onReloadData() {

    }

    override fun getPagerDescribe(): String {
        return "排行榜分享fragmetn"
    }

    override fun isShowTitle(): Boolean {
        return false
    }
}
