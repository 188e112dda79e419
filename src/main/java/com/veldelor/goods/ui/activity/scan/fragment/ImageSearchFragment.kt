/*
 * Shows a picked, loaded or captured image in a scan panel with a looping scan-line animation, and
 * can cache it to a file and upload it for image search. Bitmaps enter through setImageBitmap,
 * directly or after setImageUrl or setImageQrCode load one; only calls with fromPic false go on to
 * startSavaBitmapAndUp, which saves on an IO coroutine and hands the path to startUpImageFile.
 * Upload success hides the panel after a countdown and, while the page is visible, records the URL
 * in history and opens a preview page. Failures hide the panel and notify ScanPanelCallback. The
 * binding must exist before any display method runs.
 */
package com.veldelor.goods.ui.activity.scan.fragment

import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.Transformation
import androidx.fragment.app.Fragment
import app.databinding.FragmentImageSearchBinding
import app.util.ToastUtils
import viewutil.ViewVisibilityUtil
import com.bumptech.glide.Glide
import com.veldelor.goods.R
import com.veldelor.goods.app.coms.ViewModelScopeManager
import com.veldelor.goods.app.db.changeChche.ChangeCacheManager
import com.veldelor.goods.ui.activity.scan.common.OnSearchImageUpLoadCall
import com.veldelor.goods.ui.activity.scan.common.ScanListener
import com.veldelor.goods.ui.activity.scan.common.SearchImageUpLoadHelp
import com.veldelor.goods.util.AndroidUtil
import com.veldelor.goods.util.BitmapSaver
import com.veldelor.goods.util.CountdownTimer
import com.veldelor.goods.util.ScreenUtils
import com.veldelor.goods.util.WebRouter
import com.veldelor.goods.util.image.ImageLoader2
import com.veldelor.goods.util.image.ImageSize
import com.veldelor.goods.util.image.LoadCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.net.URLEncoder

/**
 * @description: 图搜管理类
 */
class ImageSearchFragment : Fragment(),View.OnClickListener {
    private var mSearchImageUpLoadHelp: SearchImageUpLoadHelp? = null
    /**
     * Set true in onViewCreated and false in onDestroyView; an upload that finishes after the view
     * is gone then skips history and navigation.
     */
    private var isPageVisible = false
    private var mViewModelScopeManager: ViewModelScopeManager? = null
    private var mbinding: FragmentImageSearchBinding? = null
    /**
     * Height available for the image, 100 until initView sets it: screen long side minus status
     * bar minus 44dp, e.g. 2400 - 80 - 132 = 2188 px at density 3.
     */
    private var imageContentViewHeight = 100
    /**
     * Created on the first delayed hide, reused afterwards, and disposed in onDestroyView.
     */
    private var mRxTimerUtil: CountdownTimer? = null
    private var mOnToImageSearchCall: ScanPanelCallback? = null
    private var mOnScanShoppingCall: ScanListener? = null

    fun setOnScanShoppingCall(mOnScanShoppingCall: ScanListener?) {
        this.mOnScanShoppingCall = mOnScanShoppingCall
    }

    fun setOnToImageSearchCall(mOnToImageSearchCall: ScanPanelCallback?) {
        this.mOnToImageSearchCall = mOnToImageSearchCall
    }

    /**
     * Dereferences mbinding, so it only works after onCreateView has inflated the binding.
     */
    private fun initView() {
        mViewModelScopeManager = ViewModelScopeManager.getInstance(requireActivity())
        imageContentViewHeight =
            ScreenUtils.getScreenLongSide(requireContext()) - AndroidUtil.getStatusBarHeight(
                requireContext()
            ) - AndroidUtil.dpToPxInt(requireContext(), 44)

        mSearchImageUpLoadHelp = SearchImageUpLoadHelp(requireActivity())
        mbinding!!.closeButton.setOnClickListener(this)
    }

    private fun showTheView() {
        if (mbinding == null) {
            return
        }
        mOnScanShoppingCall?.startScan()
        ViewVisibilityUtil.show(mbinding!!.llContent)
    }

    /**
     * Kept so the close button can cancel the infinite animation.
     */
    private var scanAnimator: Animation? = null
    private fun startAnimation(imageHeight: Int) {
        if (mbinding == null) {
            return
        }
        val scanAnimationView = mbinding!!.scanAnimationView
        ViewVisibilityUtil.show(scanAnimationView)
        val offsetPx = AndroidUtil.dpToPxFloat(requireContext(), 15f)
        // Each 2000 ms cycle moves the line from offsetPx/2 down to imageHeight - offsetPx/2 -
        // view height. With offsetPx 45, image 1500 and view 30, it runs from 22.5 to 1447.5.
        scanAnimator = object : Animation() {

            override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                //渐现
                if (interpolatedTime <= 0.2) {
                    // Fades in over the first 20% of the cycle, e.g. t = 0.1 gives alpha 0.5.
                    scanAnimationView.alpha = (interpolatedTime / 0.2).toFloat()
                }

                //移动
                val scanAnimationViewTranslationY =
                    offsetPx / 2 + (imageHeight - offsetPx - scanAnimationView.height) * interpolatedTime
                scanAnimationView.translationY = scanAnimationViewTranslationY

                //渐隐
                if (interpolatedTime >= 0.8) {
                    // Fades out over the last 20%, e.g. t = 0.9 gives alpha 0.5.
                    scanAnimationView.alpha = ((1 - interpolatedTime) / 0.2).toFloat()
                }
            }
        }
        scanAnimator?.interpolator = LinearInterpolator()//设置插值器
        scanAnimator?.repeatCount = Animation.INFINITE//循环次数
        scanAnimator?.duration = 2000//动画时间
        scanAnimationView.startAnimation(scanAnimator)
    }


    /**
     * With timer false the panel hides at once and endScan is reported. With timer true the same
     * steps move into the countdown's onTick after startCountdown(1200).
     */
    fun hideTheView(timer: Boolean = false) {
        if (mbinding == null) {
            return
        }
        if (!timer) {
            mOnScanShoppingCall?.endScan()
            ViewVisibilityUtil.hide(mbinding!!.llContent)
            mbinding!!.imageView.setImageBitmap(null)
        } else {
            if (mRxTimerUtil == null) {
                mRxTimerUtil = CountdownTimer()
            }
            mRxTimerUtil?.startCountdown(1200, object : CountdownTimer.CountdownCallback {
                override fun onTick(l: Long) {
                    mOnScanShoppingCall?.endScan()
                    ViewVisibilityUtil.hide(mbinding!!.llContent)
                    mbinding!!.imageView.setImageBitmap(null)
                }
            })
        }
    }

    /**
     * Cancels and drops the animation first so it stops moving, then hides the line and the panel
     * and clears the image.
     */
    override fun onClick(view: View?) {
        if (view?.id == R.id.close_button) {
            if(scanAnimator!=null){
                scanAnimator!!.cancel()
                scanAnimator = null
            }
            ViewVisibilityUtil.hide(mbinding!!.scanAnimationView)
            ViewVisibilityUtil.hide(mbinding!!.llContent)
            mbinding!!.imageView.setImageBitmap(null)
        }
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated through the fragment's own layoutInflater with no parent, so container is not
        // used.
        mbinding = FragmentImageSearchBinding.inflate(layoutInflater)
        return mbinding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        isPageVisible = false
        mRxTimerUtil?.dispose()
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isPageVisible = true
        initView()
    }


    /**
     * A null bitmap is ignored. fromPic true only displays the image; false also saves and uploads
     * it.
     */
    fun setImageBitmap(bitmap: Bitmap?, fromPic: Boolean) {
        if (bitmap == null) {
            return
        }
        showTheView()
        // Scales the height to the screen short side. A 1000x2000 bitmap on a 1080 px short side
        // gives 2160.
        var imageContentHeight =
            bitmap.height.toFloat() / bitmap.width * ScreenUtils.getScreenShortSide(requireContext())
        // The view gets the uncapped height; the cap below affects only the spacer and the
        // animation range.
        mbinding!!.imageView.layoutParams.height = imageContentHeight.toInt()
        Glide.with(this).load(bitmap).into(mbinding!!.imageView)
        if (imageContentHeight > imageContentViewHeight) {
            imageContentHeight = imageContentViewHeight.toFloat()
        }

        // Half of the leftover height goes to the spacer. With 2188 available and 2160 used, the
        // spacer is 14. A taller image is capped to 2188, leaving 0.
        var spaceHeight = imageContentViewHeight.toFloat() - imageContentHeight
        if (spaceHeight > 0) {
            spaceHeight = spaceHeight / 2
        } else {
            spaceHeight = 0f
        }
        mbinding!!.spacerView.layoutParams.height = spaceHeight.toInt()

        mbinding!!.spacerView.postInvalidate()
        mbinding!!.llContent.postInvalidate()
        ViewVisibilityUtil.show(mbinding!!.llContent)

        startAnimation(imageContentHeight.toInt())
        // Only non-picture sources are saved and uploaded.
        if (!fromPic) {
            startSavaBitmapAndUp(bitmap)
        }
    }

    /**
     * Loads the code image at original size and shows it without uploading. A load failure toasts
     * the message and hides the panel at once.
     */
    fun setImageQrCode(qrCodeUrl: String?) {
        if (TextUtils.isEmpty(qrCodeUrl)) {
            return
        }
        val activity = requireActivity()
        ImageLoader2.loadBitmap(activity, qrCodeUrl!!,
            object : LoadCallback {
                override fun onFailed(value: String) {
                    ToastUtils.showCenterToastText(value)
                    hideTheView(false)
                }

                override fun onSucceed(value: Bitmap) {
                    setImageBitmap(value, true)
                }
            }, ImageSize.ORIGINAL_IMG
        )
    }

    /**
     * Like setImageQrCode, but the loaded bitmap is saved and uploaded for search.
     */
    fun setImageUrl(imageUrl: String?) {
        if (TextUtils.isEmpty(imageUrl)) {
            return
        }
        val activity = requireActivity()
        ImageLoader2.loadBitmap(activity, imageUrl!!,
            object : LoadCallback {
                override fun onFailed(value: String) {
                    ToastUtils.showCenterToastText(value)
                    hideTheView(false)
                }

                override fun onSucceed(value: Bitmap) {
                    setImageBitmap(value, false)
                }
            }, ImageSize.ORIGINAL_IMG
        )
    }

    fun startSavaBitmapAndUp(bitmap: Bitmap) {
        // Saving runs on IO. The result is checked on Main because it touches views and callbacks.
        // A null or missing file reopens the album and hides the panel.
        mViewModelScopeManager?.launchOnIO {
            val file = BitmapSaver.saveBitmapToCache(requireContext(), bitmap)
            withContext(Dispatchers.Main) {
                if (file != null && file.exists()) {
                    startUpImageFile(file.absolutePath)
                } else {
                    mOnToImageSearchCall?.onPhotoAlbumShown()
                    hideTheView(false)
                }
            }
        }
    }

    fun startUpImageFile(filePath: String) {
        val file = File(filePath)
        // A missing path hides the panel, with the default timer false, and shows a toast.
        if (!file.exists()) {
            hideTheView()
            ToastUtils.showCenterToastText("图片不存在")
            return
        }
        mSearchImageUpLoadHelp?.compressImage(filePath, object : OnSearchImageUpLoadCall {
            override fun onSuccess(imageUrl: String) {
                // The hide is deferred through the countdown, and the album is reported hidden.
                hideTheView(timer = true)
                mOnToImageSearchCall?.onPhotoAlbumHidden()
                // Navigation needs the fragment to be attached to an activity that is not
                // finishing, and its view to still be alive.
                if (activity != null && !requireActivity().isFinishing) {
                    if (isPageVisible) {
                        ChangeCacheManager.addHistoricalImageSearch(imageUrl)
                        val activity = requireActivity()
                        // The URL is encoded as UTF-8 before it goes to the router.
                        val encodedImageUrl = URLEncoder.encode(imageUrl, "utf-8")
                        WebRouter.openImagePreview(activity, encodedImageUrl)
                        mOnToImageSearchCall?.notifyHistoryImage()
                    }
                }
            }

            // The failure message is not shown. The album is reported shown and the panel hides
            // immediately.
            override fun onFailure(value: String?) {
                mOnToImageSearchCall?.onPhotoAlbumShown()
                hideTheView()
            }
        })
    }
}
