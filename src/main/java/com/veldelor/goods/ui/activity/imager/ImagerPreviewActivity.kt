/*
 * Shows full-screen images in a BannerPager, from either remote URLs or local resource IDs, with
 * an "n/total" counter and an optional description. startWithCachedData keeps a QueryImagerData in
 * a companion field and sends only its imageType; onCreate uses that cache only when the type is
 * 1, then clears it. startWithUrls sends the list, description and position in the "param" bundle
 * instead. onCreate fills the fields before calling initView, which reads them to build the
 * adapter and counter. Long-pressing a page opens SaveGoodsImgDialog for the current URL, and
 * product-detail mode may add a guide overlay.
 */
package com.veldelor.goods.ui.activity.imager

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager

import app.res.ColorRes
import app.res.LayoutRes
import app.res.ResourceIds

import gesture.DoubleFingerSlideListener

import com.veldelor.imagerpreview.ben.QueryImagerData
import com.veldelor.imagerpreview.widget.ProductDetailPhotoGuideView

import preview.AppPreviewManager

import com.veldelor.goods.ui.widget.dialog.SaveGoodsImgDialog

import you.chen.bannerlibrary.BannerPager

class ImagerPreviewActivity : AppCompatActivity() {

    companion object {

        /**
         * onCreate reads these keys as string literals, so a changed constant also needs the
         * matching literal there.
         */
        const val IMGS = "imgs"

        const val DESCS = "desc"

        const val POI = "poi"

        const val RES = "res"

        /**
         * Shared by all instances through the companion. It holds data from startWithCachedData
         * until an onCreate with imageType 1 reads it and sets it back to null.
         */
        private var mQueryImagerData: QueryImagerData? = null
        
        /**
         * 直接打开查询界面图片
         */
        fun startWithCachedData(activity: Activity?, mImagerData: QueryImagerData?) {
            // Nothing launches for null data, a null activity or an empty URL array, and in those
            // cases the cache is left as it was.
            mImagerData ?: return
            if (activity == null) return
            if (mImagerData.imageUrlArray.isEmpty()) {
                return
            }
            cacheData(mImagerData)
            val intent = Intent(activity, ImagerPreviewActivity::class.java)
            val b = Bundle()
            b.putInt("imageType", mImagerData.imageType)
            intent.putExtra("param", b)
            activity.startActivity(intent)
        }

        /**
         * 打开图片预览界面
         * @param mImgs 图片数据列表
         * @param mDesc 指示图文
         * @param mPoi 当前第几张
         */
        fun startWithUrls(
            activity: Activity?, mImgs: ArrayList<String>, mPoi: Int, mDesc: String?
        ) {
            // mPoi is not range-checked; initView indexes imgs with it, so it must lie between 0
            // and the list size minus one.
            if (mImgs.isEmpty()) {
                return
            }
            if (activity == null) {
                return
            }
            val b = Bundle()
            b.putStringArrayList(IMGS, mImgs)
            b.putString(DESCS, mDesc)
            b.putInt(POI, mPoi)
            val intent = Intent(activity, ImagerPreviewActivity::class.java)
            intent.putExtra("param", b)
            activity.startActivity(intent)
        }

        fun cacheData(data: QueryImagerData?) {
            this.mQueryImagerData = data
        }
    }

    private var bp_image_query: BannerPager? = null
    private var imgs: List<String>? = null
    private var localImgs: List<Int>? = null

    private var descs: String? = null
    private var poi = 0
    /**
     * Updated by onPageSelected and passed to the save dialog with the current URL.
     */
    private var currentImgPosition = 0

    private var tv_num: TextView? = null
    private var tvDesc: TextView? = null

    private var photoViewPager: ViewPager? = null
    private var isProductDetail = false
    private var productId = 0L

    private var saveGoodsImgDialog: SaveGoodsImgDialog? = null

    private var photoGuideView: ProductDetailPhotoGuideView? = null
    private var fl_root: RelativeLayout? = null

    /**
     * One dialog is created lazily and then reused. Returning false leaves the long click
     * unconsumed.
     */
    private val onLongClickListener = View.OnLongClickListener {
        if (saveGoodsImgDialog == null) {
            saveGoodsImgDialog = SaveGoodsImgDialog(this@ImagerPreviewActivity)
        }
        saveGoodsImgDialog?.show(currentImgUrl, productId, currentImgPosition)
        false
    }

    private var currentImgUrl: String? = null

    /**
     * Adds the guide only when the preview manager and its image loader exist,
     * productDetailPhotoStatus is false, and no guide has been added yet. It then covers the root
     * at full size.
     */
    private fun showFirstGuide(
    ) {
        val manager = AppPreviewManager.getInstance()
        if (manager != null) {
            val mImageLoader = manager.imageLoader
            if (mImageLoader != null && !mImageLoader.productDetailPhotoStatus) {
                if (photoGuideView == null) {
                    photoGuideView =
                        ProductDetailPhotoGuideView(applicationContext)
                    val layoutParams = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT
                    )
                    fl_root?.addView(photoGuideView, layoutParams)
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    fun initView() {
        val viewById = findViewById<ImageView>(ResourceIds.iv_close)!!
        fl_root = findViewById(ResourceIds.fl_root)
        tv_num = findViewById(ResourceIds.tv_num)
        tvDesc = findViewById(ResourceIds.tvDesc)

        photoViewPager = findViewById(ResourceIds.photoViewPager)
        if (photoViewPager != null) {
            // A 15 dp page gap converted to pixels; at density 3 this gives 45 px.
            val margin = (resources.displayMetrics.density * 15).toInt()
            photoViewPager!!.pageMargin = margin
        }

        bp_image_query = findViewById(ResourceIds.bp_image_query)

        // An empty or null description hides the text view, so no blank area is kept for it.
        if (!TextUtils.isEmpty(descs)) {
            tvDesc?.text = descs
            tvDesc?.visibility = View.VISIBLE
        } else {
            tvDesc?.visibility = View.GONE
        }

        viewById.setOnClickListener {
            finish()
        }

        // The adapter gets both lists, one of which is null, and gesture callbacks that turn the
        // banner's user input off and then back on.
        val mAdapter = ImagePreviewAdapter(this@ImagerPreviewActivity,
            localImgs,
            imgs,
            onLongClickListener,
            object : DoubleFingerSlideListener {
                override fun disableScroll() {
                    bp_image_query?.setUserInputEnabled(false)
                }

                override fun enableScroll() {
                    bp_image_query?.setUserInputEnabled(true)
                }
            })
        bp_image_query?.j(mAdapter, poi)
        if (bp_image_query != null) {
            bp_image_query!!.addOnBannerChangeListener(object : BannerPager.c_2 {
                override fun onPageScrolled(
                    position: Int, positionOffset: Float, positionOffsetPixels: Int
                ) {
                }

                // For URL lists, selecting index 2 of 5 shows "3/5" and sets the URL the save
                // dialog uses; local images get no counter or URL.
                override fun onPageSelected(position: Int) {
                    currentImgPosition = position
                    if (imgs != null && imgs!!.isNotEmpty()) {
                        currentImgUrl = imgs!![position]
                        val total = imgs!!.size
                        tv_num?.text = "${position + 1}/$total"
                    }
                }

                override fun a(state: Int) {}

                override fun onPageScrollStateChanged(state: Int) {

                }
            })
        }

        bp_image_query?.postDelayed({ bp_image_query?.l() }, 500)

        // Sets the initial counter and URL from poi before any page event; with poi 0 and four
        // URLs, the text is "1/4".
        if (imgs != null && imgs!!.isNotEmpty()) {
            currentImgUrl = imgs!![poi]
            val total = imgs!!.size
            tv_num?.text = "${poi + 1}/$total"
        }

        // isProductDetail comes only from the "isProductDetail" bundle key, which neither
        // companion starter sets.
        if (isProductDetail) {
            showFirstGuide()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // 设置状态栏颜色
        val mContentView = (findViewById<ViewGroup>(android.R.id.content))!!.getChildAt(0)
        if (mContentView != null) {
            mContentView.fitsSystemWindows = true
        }
        // Sets a light grey bar and passes false for isDarkBackground, which on API 23+ requests
        // dark status-bar icons.
        StatusBarHelper.setStatusBarColor(
            this@ImagerPreviewActivity.window,
            this@ImagerPreviewActivity.resources.getColor(ColorRes.colors_F2F2F2),
            false
        )
        super.onCreate(savedInstanceState)

        setContentView(LayoutRes.activity_imager_preview_view_layout)

        val b = intent.getBundleExtra("param")
        if (b != null) {
            // A bundle from startWithUrls has no "imageType", so the default -1 leads to the else
            // branch.
            val type = b.getInt("imageType", -1)
            if (type == 1) {

                if (mQueryImagerData != null) {
                    imgs = mQueryImagerData?.imageUrlArray
                    poi = mQueryImagerData?.currentIndex ?: 0
                    descs = mQueryImagerData?.indicatorDesc
                    // Clearing the cache keeps a later launch from showing stale images.
                    mQueryImagerData = null
                }
            } else {
                // URL lists take precedence, so at most one of imgs and localImgs is set.
                if (b.containsKey("imgs")) {
                    imgs = b.getStringArrayList("imgs")
                } else if (b.containsKey("res")) {
                    localImgs = b.getIntegerArrayList("res")
                }
                if (b.containsKey("desc")) {
                    descs = b.getString("desc")
                }
                isProductDetail = b.getBoolean("isProductDetail", false)
                productId = b.getLong("productId", 0)
                // A missing "poi" gives 0, the first image.
                poi = b.getInt("poi")
            }
        }

        // Must run after the fields above are filled, because the adapter, counter and guide check
        // read them.
        initView()
    }
}
