/*
 * Shows a photo or camera frame with a tappable box over each detected code, so the user can pick
 * one when several are found. Camera frames arrive through onScanSelectCheck with scans already
 * found; onImageDetectionSelectCheck and onNetworkImageSelectCheck load a path and rescan it
 * through PictureQrManager. In the main branches a single result goes straight to the listener's
 * onScanTheCodeCall, while several are drawn on ivScanImage and tagMarkingImageView using box
 * edges stored as fractions of the bitmap. initView, run from onViewCreated, must come first
 * because it sets the screen size and the scan manager, and setOnTakePicturesListening supplies
 * the listener that every outcome reports to.
 */
package com.veldelor.goods.ui.activity.scan.fragment

import android.graphics.Bitmap
import android.graphics.Matrix
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.huawei.hms.ml.scan.HmsScan
import com.veldelor.goods.app.AppApplication
import com.veldelor.goods.app.base.PictureQrManager
import com.veldelor.goods.app.base.ScanResultCallback
import com.veldelor.goods.app.base.TakeViewModel
import com.veldelor.goods.bean.MarkingItemData
import com.veldelor.goods.bean.RectangularCoordinatesData
import com.veldelor.goods.ui.activity.scan.widget.TagMarkingImageView
import com.veldelor.goods.util.ScreenUtils
import com.veldelor.goods.util.image.ImageLoader2
import com.veldelor.goods.util.image.ImageSize
import com.veldelor.goods.util.image.LoadCallback
import app.databinding.TagMarkingBinding
import extension.LogShow
import listener.OnScanTagClickListener
import app.scan.MarkingDialog
import app.scan.OnScanResultCall
import app.scan.ScanController
import app.scan.ScanTagCallback
import app.util.ToastUtils
import viewutil.ViewVisibilityUtil

/**
 * Acts as the scan controller, as the tap listener for the marking view and as the callback for
 * the confirm dialog, so those parts call back into this one object.
 */
class MultiCodeFragment : Fragment(),
    ScanController, OnScanTagClickListener, ScanTagCallback {

    private var miTagView: TagMarkingImageView? = null
    private var mTakeViewModel: TakeViewModel? = null
    private var mOnTakePicturesListening: OnScanResultCall? = null
    /**
     * Short side of the screen, set in initView and used as the display width in both
     * orientations.
     */
    private var screenWidth = 0
    /**
     * Long side of the screen, used as the display height and as the reference for vertical
     * centering.
     */
    private var screenHeight = 0
    /**
     * The camera frame stored by onScanSelectCheck, cleared by restCameraStatus.
     */
    private var bitmap: Bitmap? = null
    private var mPictureQrManager: PictureQrManager? = null
    private var mHmsScan: List<HmsScan>? = null
    private var mScanConfirmDialog: MarkingDialog? = null

    private var binding: TagMarkingBinding? = null

    /**
     * 查询是否是二维码
     */
    private fun checkPictureSelection(bits: Bitmap?, isPictureSelection: Boolean, imgPath: String?) {
        // Returns without reporting when the bitmap or path is missing, so the recognition state
        // set by the caller is not reset here.
        if (bits == null || TextUtils.isEmpty(imgPath)) return
        // Scales to screen width, so box fractions computed later match the shown size; for
        // example 3000x4000 on a 1080 screen becomes 1080x1440.
        val resizeBits = compressBitmapByWidth(bits, screenWidth)
        mPictureQrManager?.checkImageQrCode(resizeBits, true, isPictureSelection,
            object : ScanResultCallback {
                override fun onScanSuccess(qrList: List<HmsScan>) {
                    // Drops results that arrive after the fragment is removed, since the views and
                    // activity may no longer exist.
                    if (!isAdded || isDetached) return
                    mOnTakePicturesListening?.onQrIdentifyComplete()
                    // A picked picture with a single code is delivered at once; camera images, or
                    // pictures with several codes, are shown centered with tags and no crop
                    // offset.
                    if (isPictureSelection && qrList.size <= 1) {
                        closePage()
                        mOnTakePicturesListening?.onScanTheCodeCall(qrList[0].originalValue)
                    } else {
                        //设置展示图片
                        setShowImage(resizeBits, resizeBits.width, resizeBits.height, true)

                        setScanCodeTag(
                            resizeBits, qrList,
                            resizeBits.width, resizeBits.height, 0,
                            isPictureSelection, imgPath, true
                        )
                    }
                }

                override fun onScanFailure(message: String) {
                    if (!isPictureSelection) {
                        // When no code is found in a camera image, the path and scaled bitmap go
                        // to the listener for general image recognition; imgPath is non-empty here
                        // because of the check at the top.
                        mOnTakePicturesListening?.onIdentifyThePicture(imgPath!!, resizeBits, true)
                    } else {
                        closePage()
                        mOnTakePicturesListening?.onQrIdentifyComplete()
                        ToastUtils.showCenterToastText(message)
                    }
                }
            })
    }

    /**
     * 识别图片中的二维码
     */
    private fun checkScanCode(
        readyImage: Bitmap, imageWidth: Int, imageHeight: Int, startX: Int,
        isPictureSelection: Boolean, imgPath: String, isCentered: Boolean
    ) {
        mPictureQrManager?.checkImageQrCode(
            readyImage, false, isPictureSelection,
            object : ScanResultCallback {
                override fun onScanSuccess(qrList: List<HmsScan>) {
                    // One code is delivered directly and the overlay closed; several are tagged on
                    // the same bitmap that was scanned.
                    if (qrList.size <= 1) {
                        closePage()
                        mOnTakePicturesListening?.onScanTheCodeCall(qrList[0].originalValue)
                    } else {
                        setScanCodeTag(
                            readyImage, qrList, imageWidth, imageHeight, startX,
                            isPictureSelection, imgPath, isCentered
                        )
                    }
                }

                // Failure only closes the overlay; the listener gets no result.
                override fun onScanFailure(message: String) {
                    closePage()
                }
            })
    }

    /**
     * 图片相关逻辑
     */
    private fun compressBitmapByWidth(originalBitmap: Bitmap, targetWidth: Int): Bitmap {
        val originalWidth = originalBitmap.width
        val originalHeight = originalBitmap.height
        // The same factor on both axes keeps the aspect ratio, so the height follows the width.
        val scaleWidth = targetWidth.toFloat() / originalWidth
        val scaleHeight = scaleWidth // 保持纵横比

        val matrix = Matrix()
        matrix.postScale(scaleWidth, scaleHeight)

        // Filtering is on, so the downscaled image is smoothed rather than sampled.
        return Bitmap.createBitmap(
            originalBitmap,
            0,
            0,
            originalWidth,
            originalHeight,
            matrix,
            true
        )
    }

    /**
     * Fits the bitmap to the screen height and crops the overflow equally from both sides. For
     * example, a 1080x1920 frame on a 1080x2340 screen scales to 1316x2340, startX is (1316 -
     * 1080) / 2 = 118 and the shown image is 1080x2340.
     */
    private fun displayBitmapWithFixedHeightAndCenterCrop(
        bitmap: Bitmap,
        screenWidth: Int,
        screenHeight: Int,
        isPictureSelection: Boolean
    ) {
        val originalWidth = bitmap.width
        val originalHeight = bitmap.height
        val targetHeight = screenHeight // bitmap的目标高度等于屏幕高度

        // 计算新的宽度以保持纵横比
        val targetWidth = (targetHeight * (originalWidth.toFloat() / originalHeight)).toInt()

        val resizedBitmap = Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, true)

        // 计算水平方向的偏移量来裁剪图片
        val startX = if (targetWidth > screenWidth) {
            (targetWidth - screenWidth) / 2
        } else {
            0
        }

        // 宽度超出屏幕时，裁剪为屏幕宽度、高度为屏幕高度的bitmap
        val finalBitmap = if (targetWidth > screenWidth) {
            // The crop takes exactly the screen size, which matches the resized height because
            // targetHeight equals screenHeight.
            Bitmap.createBitmap(resizedBitmap, startX, 0, screenWidth, screenHeight)
        } else {
            resizedBitmap
        }

        //设置展示图片
        setShowImage(finalBitmap, screenWidth, screenHeight, false)
        // A picked picture is rescanned on the cropped bitmap, so boxes need no offset; camera
        // scans refer to the uncropped frame, so the scaled size and startX go to the tag view to
        // shift the boxes into the cropped view.
        if (isPictureSelection) {
            // 执行扫码操作
            checkScanCode(
                finalBitmap, finalBitmap.width, finalBitmap.height, 0, isPictureSelection, "",
                false
            )
        } else {
            //设置标签
            setScanCodeTag(
                bitmap, mHmsScan,
                targetWidth, targetHeight, startX,
                isPictureSelection, "", false
            )
        }
    }

    /**
     * 重置摄像头状态
     */
    private fun restCameraStatus() {
        // Drops the held frame and scan list so a later call cannot reuse them.
        bitmap = null
        mHmsScan = null
        miTagView?.clearMarkings()
        //重置二维码状态
        mOnTakePicturesListening?.onQRCodeRecognitionState(false)
    }

    /**
     * 设置二维码展示图片
     */
    private fun setShowImage(bm: Bitmap, imageWidth: Int, imageHeight: Int, isCentered: Boolean) {
        val imageView = binding!!.ivScanImage
        val params = imageView.layoutParams as FrameLayout.LayoutParams
        params.topMargin = 0
        if (isCentered) {
            //居中模式下，图片展示居中
            val diff = screenHeight - imageHeight
            if (diff > 0) {
                params.topMargin = diff / 2
            }
        }
        params.width = imageWidth
        params.height = imageHeight
        imageView.layoutParams = params
        imageView.setImageBitmap(bm)
    }

    /**
     * 设置标签
     */
    private fun setScanCodeTag(
        bm: Bitmap?,
        list: List<HmsScan>?, imageWidth: Int, imageHeight: Int, startX: Int,
        isPictureSelection: Boolean, imgPath: String?, isCentered: Boolean
    ) {
        // Boxes are kept as fractions of the bitmap, so they stay valid when the tag view is sized
        // differently from the bitmap.
        val dataList: MutableList<RectangularCoordinatesData> = ArrayList()
        if (bm == null) {
            closePage()
            return
        }
        // A null or empty list leaves the view as it is.
        if (list != null && list.isNotEmpty()) {
            val originWidth = bm.width
            val originHeight = bm.height
            for (scan in list) {
                scan.borderRect?.let {
                    // Each edge is divided by the bitmap size; a left edge of 270 in a 1080-wide
                    // bitmap becomes 0.25.
                    val imageLeft = it.left.toFloat() / originWidth
                    val imageTop = it.top.toFloat() / originHeight
                    val imageRight = it.right.toFloat() / originWidth
                    val imageBottom = it.bottom.toFloat() / originHeight
                    val scanBean = RectangularCoordinatesData(
                        imageLeft, imageTop,
                        imageRight, imageBottom, scan, isPictureSelection, imgPath, bm, isCentered
                    )
                    dataList.add(scanBean)
                }
            }
            // If no scan had a border rectangle, there is nothing to tap, so the overlay closes.
            if (dataList.isNotEmpty()) {
                miTagView = binding!!.tagMarkingImageView
                //添加标签
                val params = FrameLayout.LayoutParams(imageWidth, imageHeight)
                params.topMargin = 0
                if (isCentered) {
                    val diff = screenHeight - imageHeight
                    if (diff > 0) {
                        params.topMargin = diff / 2
                    }
                }
                miTagView?.setOnScanTagClickCall(this)
                miTagView?.layoutParams = params
                miTagView?.setViewSize(imageWidth, imageHeight)
                // The crop offset lets the view move boxes that were measured on the uncropped
                // frame.
                miTagView?.setStartX(startX)
                miTagView?.setMarkingList(dataList)
                miTagView?.LogShow()
                binding?.frameContainer?.LogShow()
            } else {
                closePage()
            }
        }
    }

    /**
     * 展示标签扫码确认弹窗
     */
    private fun showScanConfirm(data: MarkingItemData?) {
        if (!isAdded || isDetached) return

        // An open dialog is dismissed first so that only one is shown at a time.
        if (mScanConfirmDialog != null && mScanConfirmDialog!!.isShowing) {
            mScanConfirmDialog?.dismiss()
            mScanConfirmDialog = null
        }
        // A scan already marked as scannable is delivered directly; otherwise a dialog opens with
        // this fragment as its callback, which leads back to onSelectImage, onSelectScan or
        // onSelectClose.
        if (data?.hmsScan != null && data.isScan) {
            mOnTakePicturesListening?.onScanTheCodeCall(data.hmsScan!!.originalValue)
        } else {
            mScanConfirmDialog = MarkingDialog(requireActivity() as AppCompatActivity, data, this)
            mScanConfirmDialog!!.show()
        }
    }

    /**
     * Resets the stored state and recognition flag, then hides the overlay container; taps on the
     * container and on imageOne also call it.
     */
    fun closePage() {
        restCameraStatus()
        binding?.frameContainer?.let { ViewVisibilityUtil.hide(it) }
    }

    //*********************************************以下是业务交互*****************************************************

    fun initView() {
        // Skips setup when the fragment has no activity, since the calls below need one.
        if (activity == null || !isAdded) return
        mPictureQrManager = PictureQrManager(requireActivity())
        screenWidth = ScreenUtils.getScreenShortSide(requireActivity())
        screenHeight = ScreenUtils.getScreenLongSide(requireActivity())
        mTakeViewModel = TakeViewModel.getInstance(requireActivity())
        binding?.frameContainer?.setOnClickListener { closePage() }
        //标签容器底部间距
        binding?.linearContent?.post(Runnable {
            if (activity == null) return@Runnable
            if (isAdded && !isDetached) {
                binding?.linearContent?.let {
                    val params = it.layoutParams as FrameLayout.LayoutParams
                    params.setMargins(
                        0, 0, 0,
                        (ScreenUtils.getScreenLongSide(AppApplication.getInstance().applicationContext) * 0.2).toInt()
                    )
                }
            }
        })
        binding?.imageOne?.setOnClickListener { closePage() }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = TagMarkingBinding.inflate(layoutInflater)
        return binding!!.root
    }

    override fun setCurrentIdentifyQr(isIdentifying: Boolean) {}

    override fun openCloseEnableTorch() {}

    /**
     * 图片识别
     */
    fun onImageDetectionSelectCheck(imgPath: String, isPictureSelection: Boolean) {
        // Marks recognition as running; load failure resets it, and success passes to
        // checkPictureSelection.
        mOnTakePicturesListening?.onQRCodeRecognitionState(true)
        ImageLoader2
            .loadBitmap(requireActivity(), imgPath, object : LoadCallback {
                override fun onSucceed(bitmap: Bitmap) {
                    checkPictureSelection(bitmap, isPictureSelection, imgPath)
                }

                override fun onFailed(msg: String) {
                    ToastUtils.showCenterToastText(msg)
                    mOnTakePicturesListening?.onQRCodeRecognitionState(false)
                }
            }, ImageSize.ORIGINAL_IMG)
    }

    /**
     * 展示扫码结果，查询二维码信息
     */
    fun onScanSelectCheck(
        hmsScanList: List<HmsScan>?,
        bitmap: Bitmap?,
        isPictureSelection: Boolean
    ) {
        // A missing frame or empty scan list closes the overlay instead of drawing nothing.
        if (bitmap == null || hmsScanList.isNullOrEmpty()) {
            closePage()
            return
        }
        mOnTakePicturesListening?.onQRCodeRecognitionState(true)
        // Kept so that displayBitmapWithFixedHeightAndCenterCrop can read mHmsScan and closePage
        // can clear both.
        this.bitmap = bitmap
        this.mHmsScan = hmsScanList
        displayBitmapWithFixedHeightAndCenterCrop(
            bitmap, screenWidth, screenHeight,
            isPictureSelection
        )
    }

    /**
     * 网络图片，查询是否二维码
     */
    fun onNetworkImageSelectCheck(imgPath: String, isPictureSelection: Boolean) {
        // Unlike onImageDetectionSelectCheck, this one checks attachment before requireActivity.
        if (!isAdded || isDetached) return

        mOnTakePicturesListening?.onQRCodeRecognitionState(true)
        ImageLoader2
            .loadBitmap(requireActivity(), imgPath, object : LoadCallback {
                override fun onSucceed(bitmap: Bitmap) {
                    checkPictureSelection(bitmap, isPictureSelection, imgPath)
                }

                // A failed download closes the overlay, reports completion and shows the message.
                override fun onFailed(msg: String) {
                    closePage()
                    mOnTakePicturesListening?.onQrIdentifyComplete()
                    ToastUtils.showCenterToastText(msg)
                }
            }, ImageSize.ORIGINAL_IMG)
    }

    //******************************************标识矩形框点击事件********************************************************
    override fun onScanTageClick(data: MarkingItemData?) {
        // Taps on boxes without a scan are ignored; unconfirmed ones open the dialog, confirmed
        // ones close the overlay and are delivered.
        if (data == null || data.hmsScan == null) return
        if (!data.isScan) {
            showScanConfirm(data)
        } else {
            closePage()
            mOnTakePicturesListening?.onScanTheCodeCall(data.hmsScan!!.originalValue)
        }
    }

    override fun onSelectClose() {}
    override fun onSelectImage(data: MarkingItemData?) {
        // Needs a path or a bitmap to recognize; with neither, the flow ends with completion and
        // closePage.
        if (data == null || (TextUtils.isEmpty(data.imgPath) && data.bitmap == null)) {
            mOnTakePicturesListening?.onQrIdentifyComplete()
            closePage()
            return
        }
        mOnTakePicturesListening?.onIdentifyThePicture(
            data.imgPath,
            data.bitmap, data.isPictureSelection
        )
    }

    /**
     * Closes before the null check, so the overlay is hidden even when there is no code to
     * deliver.
     */
    override fun onSelectScan(data: MarkingItemData?) {
        closePage()
        if (data == null || data.hmsScan == null) return
        mOnTakePicturesListening?.onScanTheCodeCall(data.hmsScan!!.originalValue)
    }

    /**
     * Until this is called, every listener call in this class does nothing.
     */
    override fun setOnTakePicturesListening(listening: OnScanResultCall?) {
        mOnTakePicturesListening = listening
    }
}
