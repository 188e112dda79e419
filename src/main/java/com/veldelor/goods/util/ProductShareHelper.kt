/*
 * Shows a share dialog for a product detail bean and routes the chosen option to a share call.
 * Option 1 sends a mini-program card to SHARE_MEDIA.WEIXIN. Option 2 shows a progress dialog and
 * lets ProductDetailShareLoader produce a bitmap, which ShareBitmapCallback posts to
 * WEIXIN_CIRCLE. Option 3 shares a web page to SINA. Options 1 and 2 also call
 * AnalyticsTracker.trackShare. Every share reports back through shareListener, which only shows a
 * toast for result, error or cancel.
 */
package com.veldelor.goods.util

import android.graphics.Bitmap
import androidx.appcompat.app.AppCompatActivity
import app.util.ToastUtils
import com.veldelor.goods.R
import com.veldelor.goods.app.AnalyticsTracker
import com.veldelor.goods.app.AppConfig
import com.veldelor.goods.app.StringResolver
import com.veldelor.goods.app.WebUrls
import com.veldelor.goods.bean.NewOridyctDetaukBean
import com.veldelor.goods.ui.widget.dialog.ShareDialog2
import com.veldelor.goods.util.share.ProductDetailShareLoader
import com.veldelor.goods.util.share.ShareFragmentLoader.BigmapCallback
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA

class ProductShareHelper {

    /**
     * Created on the first showShareDialog call and then kept, so the bean, URLs and title
     * captured then serve every later showing.
     */
    private var shareDialog: ShareDialog2? = null

    /**
     * One listener per helper, shared by all three share options and by ShareBitmapCallback.
     */
    val shareListener: UMShareListener = ShareResultListener()

    fun showShareDialog(
        productDetailBean: NewOridyctDetaukBean,
        activity: AppCompatActivity
    ) {
        if (shareDialog == null) {
            // miniProgramShareUrl feeds the WeChat mini-program share and shareUrl the Sina web-page
            // share. Both are filled with sku, then id.
            val miniProgramShareUrl = String.format(
                WebUrls.shareProductDetailNew, productDetailBean.sku, productDetailBean.id
            )

            val shareUrl = String.format(
                WebUrls.shareProductDetail, productDetailBean.sku, productDetailBean.id
            )

            // With a null or empty imageList, an empty string is passed to getImageUrlMin.
            val shareImg = AppConfig.getBaseConfig().getImageUrlMin(
                productDetailBean.imageList?.firstOrNull() ?: ""
            )
            val shareDesc = activity.getString(R.string.share_context_product_detail_text)
            // Joins brand and name with a space, then appends the price as formatted by
            // NumberFormatUtil.
            val title =
                "我在示例商城发现了" + productDetailBean.brand + " " + productDetailBean.name + "，才¥" + NumberFormatUtil.formatTwoDecimalsDouble(
                    productDetailBean.price
                )
            shareDialog = ShareDialog2(
                activity,
                StringResolver.getStringOrDefault(R.string.share_detai_dialog_title, "分享到", null),

                ) { type ->
                when (type) {

                    // Type codes come from ShareDialog2. Any other value does nothing.
                    1 -> {
                        AnalyticsTracker.trackShare("微信好友", productDetailBean.id.toString())
                        ShareManager.getInstance().shareMiniProgramProduct(
                            activity,
                            SHARE_MEDIA.WEIXIN,
                            title,
                            shareDesc,
                            miniProgramShareUrl,
                            shareImg,
                            productDetailBean.id,
                            shareListener
                        )
                    }

                    2 -> {
                        AnalyticsTracker.trackShare("微信朋友圈", productDetailBean.id.toString())
                        // ShareBitmapCallback closes this progress dialog on both success and
                        // failure.
                        ProcessDialogHelper.showProcessDialog()
                        // The loader builds the share image and reports through setCallback. The
                        // WEIXIN_CIRCLE share starts only in onLoadBitmapSucess.
                        ProductDetailShareLoader(
                            activity,
                            productDetailBean
                        ).setCallback(ShareBitmapCallback(activity, this@ProductShareHelper))
                    }

                    3 -> {
                        // The SINA text adds a suffix to the title, and the description argument
                        // is a single space.
                        val shareTitle = "$title！@示例商城 "
                        ShareManager.getInstance().shareWebPageWithDefaultThumb(
                            activity,
                            SHARE_MEDIA.SINA,
                            " ",
                            shareTitle,
                            shareUrl,
                            shareImg,
                            shareListener
                        )
                    }

                    else -> {

                    }
                }


            }
        }

        // Runs on every call, so a later call reshows the dialog that already exists.
        shareDialog?.show()
    }


    /**
     * bigmapCallback内部静态类
     */
    private class ShareBitmapCallback(
        activity: AppCompatActivity,
        helper: ProductShareHelper
    ) :
        BigmapCallback {
        /**
         * Kept so the bitmap share can use this activity and the helper's shareListener.
         */
        private val activity: AppCompatActivity
        private val helper: ProductShareHelper
        override fun onLoadBitmapSucess(bitmap: Bitmap) {
            ProcessDialogHelper.hideProcessDialog()
            if (bitmap != null) {
                ShareManager.getInstance().shareImage(
                    activity,
                    SHARE_MEDIA.WEIXIN_CIRCLE,
                    bitmap,
                    "",
                    helper.shareListener
                )
            } else {
                ToastUtils.showCenterToastText("bitmap为空")
            }
        }

        /**
         * Any load failure ends the flow with a toast, and nothing is shared.
         */
        override fun onFail(msg: String) {
            ProcessDialogHelper.hideProcessDialog()
            ToastUtils.showCenterToastText("图片加载失败")
        }

        init {
            this.activity = activity
            this.helper = helper
        }
    }

    /**
     * Only toasts outcomes. onStart does nothing.
     */
    private class ShareResultListener() : UMShareListener {
        override fun onStart(shareMedia: SHARE_MEDIA) {}

        override fun onResult(shareMedia: SHARE_MEDIA) {
            ToastUtils.showCenterToastText("分享成功")
        }

        override fun onError(shareMedia: SHARE_MEDIA, throwable: Throwable) {
            ToastUtils.showCenterToastText("分享失败")
        }

        override fun onCancel(shareMedia: SHARE_MEDIA) {
            ToastUtils.showCenterToastText("分享取消")
        }

    }

}
