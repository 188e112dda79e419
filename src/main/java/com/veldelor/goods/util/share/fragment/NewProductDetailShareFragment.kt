/*
 * Builds a product share poster and turns it into a bitmap for sharing. `initView` fills the
 * image, brand/name and price views from the product given to `newInstance`. It then requests a QR
 * code bitmap for a fixed page path, with a scene string made from the product id and the current
 * user's id. When the code arrives, it is put into its ImageView on a later UI pass. After a 500
 * ms delay, the base class captures the share layer and hands the image to the bound listener.
 * With no product, nothing is filled or requested.
 */
package com.veldelor.goods.util.share.fragment

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.mapnav.ActivityDestroyStatus
import com.veldelor.goods.R
import com.veldelor.goods.app.AppConfig
import com.veldelor.goods.app.QrCodeLoader
import com.veldelor.goods.base.http.BaseViewModel
import com.veldelor.goods.bean.NewOridyctDetaukBean
import com.veldelor.goods.http.ErrorBean
import com.veldelor.goods.util.ImageLoader2
import com.veldelor.goods.util.PriceFormatter
import com.veldelor.goods.util.share.ShareFragmentLoader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 商品详情分享海报
 */
class NewProductDetailShareFragment : ShareBaseFragment<BaseViewModel>(),
    ActivityDestroyStatus {

    /**
     * Set only by `newInstance` and not stored in the arguments Bundle, so a fragment created any
     * other way has no product and `setValue` returns at once.
     */
    private var product: NewOridyctDetaukBean?=null

    override fun getPagerDescribe(): String = ""

    override fun getLayoutResId(): Int = R.layout.fragment_share_new_product_detail


    override fun isShowTitle(): Boolean = false


    /**
     * This fragment is passed to `QrCodeLoader` as the destroy-status source, and it counts as
     * destroyed once it is detached or not added to an activity.
     */
    override val getAcitivityIsDestroy: Boolean
        get() = isDetached || !isAdded


    override fun initData() {

    }

    protected override fun onReloadData() {

    }

    override fun initView() {
        setValue()
    }


    override fun getShareView(): View? {
        return mRoot?.findViewById<View>(R.id.layer_share)
    }

    @SuppressLint("SetTextI18n")
    private fun setValue(){
        // With no product, no views are filled and no QR request is made, so the listener never
        // receives a bitmap.
        if(product==null){
            return
        }
        val productPic = product!!.firstImageUrl
        val imgUrl = AppConfig.getBaseConfig().getImageUrlMiddle(productPic)
        val productImageIv =mRoot?.findViewById<ImageView>(R.id.iv_product_pic)
        val productBrandTv =mRoot?.findViewById<TextView>(R.id.tv_product_brand_name)
        val productPriceTv = mRoot?.findViewById<TextView>(R.id.tv_product_selling_price)
        val productOldPriceTv = mRoot?.findViewById<TextView>(R.id.tv_product_original_price)
        ImageLoader2.loadUrl(imgUrl, productImageIv)
        // 品牌+空格+商品名
        productBrandTv?.setText("${product!!.brand} ${product!!.name}")
        // A zero or negative price shows the placeholder text instead of a formatted amount.
        if (product?.price!! <= 0) {
            productPriceTv!!.setText("待定价")
        } else {
            productPriceTv!!.setText(
                "¥" + PriceFormatter.formatPrice(
                    product!!.price
                )
            )
        }
        // The market price is shown only when it is positive. For example, 0 sets the view to GONE
        // so it takes no space in the captured poster.
        if (product!!.marketPriceFloat > 0) {
            productOldPriceTv!!.setVisibility(View.VISIBLE)
            productOldPriceTv.setText(
                "¥" + PriceFormatter.formatMarketPrice(
                    product!!.marketPriceFloat
                )
            )
            // The OR adds strike-through while keeping the paint flags already set on the view.
            productOldPriceTv.setPaintFlags(productOldPriceTv.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG)
        } else {
            productOldPriceTv!!.setVisibility(View.GONE)
        }

        // The QR request comes last so the text and product image are already set before the
        // capture that follows its success.
        shareWithMiniCode(product!!.id)

    }

    /**
     * 请求商品详情页的小程序码
     */
    private fun shareWithMiniCode(productId: Long) {
        val weChatMiniCodeScene: String?
        if (AppConfig.getUser() == null) {
            // Without a logged-in user the scene ends with a bare colon. For example, product 42
            // gives "42:", and "42:7" when the user id is 7.
            weChatMiniCodeScene = "$productId:"
        } else {
            weChatMiniCodeScene = productId.toString() + ":" + AppConfig.getUser().getId()
        }
        QrCodeLoader.getInstance()
            .requestQrCodeWithPath(
                weChatMiniCodeScene,
                "modules/buy/product-detail/product-detail",
                this,
                object : QrCodeLoader.QrCodeCallback {
                    override fun onSuccess(bitmap: Bitmap) {
                        // With no bound listener the poster is never captured, since nothing would
                        // receive the result.
                        if (mShareBitmapLoadLinsener == null) {
                            return
                        }
                        generateMiniCode(bitmap, mShareBitmapLoadLinsener)
                    }

                    override fun onFail(err: ErrorBean) {
                        mShareBitmapLoadLinsener?.onFail(err.getMsg())
                    }
                })
    }

    //加载二维码
    private fun generateMiniCode(bitmap: Bitmap?, bitmapCallback: ShareFragmentLoader.BigmapCallback?) {
        if (bitmap == null) {
            return
        }
        val productIntroduceTv = mRoot?.findViewById<TextView>(R.id.tv_product_introduce)
        // Posting to a poster view sets the code image on the UI thread after pending layout work.
        productIntroduceTv?.post {
            val wxMiniCodeIv = mRoot?.findViewById<ImageView>(R.id.iv_mini_code)
            wxMiniCodeIv?.setImageBitmap(bitmap)
        }
        // 等待小程序码绘制后再截图
        GlobalScope.launch(Dispatchers.Main) {
            withContext(Dispatchers.IO) {
                delay(500)
            }
            getViewBigmap()
        }
    }


    companion object {
        fun newInstance(product:NewOridyctDetaukBean): NewProductDetailShareFragment {
            val args = Bundle()
            val fragment = NewProductDetailShareFragment()
            // The arguments Bundle stays empty, and the product is held only in the field.
            fragment.arguments = args
            fragment.product=product
            return fragment
        }
    }


}
