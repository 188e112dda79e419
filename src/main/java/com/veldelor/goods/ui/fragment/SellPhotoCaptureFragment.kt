/*
 * Runs a square camera screen that takes one photo and saves it as a JPEG in the app's external
 * Pictures folder. On confirm, it writes the photo's path into the chosen slot of the shared
 * photo-type list and returns both as the activity result. initView wires the buttons and the
 * CameraView callback, then asks for permissions; a grant calls startCamera. The shutter sets
 * isPhotoCencar until the save finishes. mCallback then stops the camera and sets photoImag, which
 * switches the buttons to the confirm state. Retake clears photoImag and restarts the camera, and
 * pausing or destroying the view stops it.
 */
package com.veldelor.goods.ui.fragment

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Environment
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.github.dfqin.grantor.PermissionListener
import com.github.dfqin.grantor.PermissionsUtil
import com.google.android.cameraview.AspectRatio
import com.google.android.cameraview.CameraView
import com.veldelor.goods.R
import com.veldelor.goods.app.AppTracker
import com.veldelor.goods.bean.SellTypeImageBean
import com.veldelor.goods.util.ImageFileUtils
import task.BackgroundTask2
import toast.ToastUtil
import java.io.File
import com.lzy.imagepicker.R as ImagePickerR

/**
 * 拍照页面，使用 CameraView 拍摄，确认后把图片路径返回给上一页
 */
class SellPhotoCaptureFragment : BaseFragment() {

    /**
     * True from a successful save until retake. While it is set, the shutter is ignored and the
     * close button means retake instead of leaving.
     */
    var photoImag: Boolean = false
    /**
     * Set when the shutter is accepted and cleared in onExeFinish, so only one capture runs at a
     * time and the flash cannot change during a capture.
     */
    var isPhotoCencar: Boolean = false
    private var iv_rotation : ImageView? = null
    private var tv_comfirm : TextView? = null
    private var iv_capture : ImageView? = null
    var mCameraView : CameraView? = null
    private var iv_close : TextView? = null
    private var iv_flash : ImageView? = null
    /**
     * Empty until a save succeeds, and photoSucess does nothing while it is empty. A failed save
     * leaves the earlier path in place.
     */
    var imagerPath = ""

    private var hasCameraPermission = false

    /** The photo types of the pick screen; the pages of that screen fill the same list. */
    private var typeImageList: List<SellTypeImageBean>? = null
    /**
     * Compared with each item's imgId in photoSucess to find the slot the new photo fills.
     */
    private var selectImgId: String? = null

    companion object {
        private var RESULT_PATH_KEY : String = "result_key"
        private var REQUEST_COSE : Int = 10000

        /** The capture page of the photo-pick screen (SellPhotoPickActivity). */
        @JvmStatic
        fun newInstance(hasCameraPermission: Boolean, selectImgId: String?, typeImageList: List<SellTypeImageBean>?, isC2C: Boolean): SellPhotoCaptureFragment {
            // The list is assigned by reference, not copied, so the path photoSucess writes into
            // it shows up in the caller's list.
            val fragment = SellPhotoCaptureFragment()
            fragment.hasCameraPermission = hasCameraPermission
            fragment.typeImageList = typeImageList
            fragment.selectImgId = selectImgId
            return fragment
        }
    }

    /** The photo types with the images chosen so far. */
    fun getSelectImgs(): List<SellTypeImageBean>? {
        // Returns the same list object that photoSucess updates, not a snapshot.
        return typeImageList
    }

    override fun getLayoutId() : Int {
        return R.layout.fragment_sell_photo_capture
    }

    override fun beforeInitView() {
        super.beforeInitView()
    }

    override fun initView() {
        // 返回键
        iv_close = findView(R.id.iv_close, TextView::class.java)
        if (null != iv_close) {
            iv_close!!.setOnClickListener(this)
        }

        // 拍摄区域，1:1显示
        val layout_capture = findView(R.id.layout_capture, FrameLayout::class.java)
        // The height is the screen width in pixels and the width is match-parent, so the capture
        // area is square. On a 1080-pixel-wide screen it is 1080 by 1080, which matches the 4:4
        // ratio set on the camera below.
        val dm = resources.displayMetrics
        val linearParams = LinearLayout.LayoutParams(-1,dm.widthPixels)
        layout_capture.layoutParams = linearParams

        // 旋转镜头
        iv_rotation = findView(R.id.iv_rotation, ImageView::class.java)
        if (null != iv_rotation) {
            iv_rotation!!.setOnClickListener(this)
        }

        // 闪光灯
        iv_flash = findView(R.id.iv_flash, ImageView::class.java)
        if (null != iv_flash) {
            iv_flash!!.setOnClickListener(this)
        }

        // 确认使用
        // 确定
        tv_comfirm = findView(R.id.iv_confirm) as TextView?
        if (null != tv_comfirm) {
            tv_comfirm!!.setOnClickListener(this)
        }

        // 拍照按钮
        iv_capture = findView(R.id.iv_capture, ImageView::class.java)
        if (null != iv_capture) {
            iv_capture!!.setOnClickListener(this)
        }

        mCameraView = findView(ImagePickerR.id.camera, CameraView::class.java)
        if (null != mCameraView) {
            mCameraView!!.addCallback(mCallback)
        }
        if (null != mCameraView) {
            mCameraView!!.setAspectRatio(AspectRatio.of(4, 4))
        }

        // 进入页面后立即检查是否有拍照需要的权限
        checkPermission()
    }

    /**
     * From API 19 only the camera permission is requested, since the app-specific folder the photo
     * is saved to needs no storage permission there. Older versions also ask for storage read and
     * write.
     */
    private fun checkPermission() {
        // The camera is only started after all requested permissions are granted. On denial it never
        // starts and only a toast is shown.
        val permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) arrayOf(Manifest.permission.CAMERA)
            else arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        PermissionsUtil.requestPermission(requireActivity(), object : PermissionListener {
            override fun permissionGranted(permission: Array<String>) {
                hasCameraPermission = true
                startCamera()
            }

            override fun permissionDenied(permission: Array<String>) {
                ToastUtil.showToast("没有授予文件读写权限，不能拍照")
            }
        }, *permissions)
    }



    /**
     * true shows the confirm state after a saved photo and false shows the live-camera state. It
     * is called from the save callback and from retake.
     */
    fun photoButtonStatus(ioHave : Boolean) {
        // 切换旋转镜头、确定按钮的显示和取消/重拍文案

        if (ioHave) {
            iv_rotation?.visibility = View.GONE
            tv_comfirm?.visibility = View.VISIBLE
            iv_close?.text = "重拍"
        } else {
            iv_rotation?.visibility = View.VISIBLE
            tv_comfirm?.visibility = View.GONE
            iv_close?.text = "取消"
        }
    }

    /**
     * TextUtils.equals treats two nulls as equal, so a null selectImgId fills the first item whose
     * imgId is null. If no item matches, or the list is null, no slot changes, but the path is
     * still returned under the path key.
     */
    private fun photoSucess() {
        if (TextUtils.isEmpty(imagerPath)) {
            return
        }
        val data = Intent()
        // The picture fills the selected slot; the pick screen's caller reads the slots under "result".
        typeImageList?.firstOrNull { TextUtils.equals(it.imgId, selectImgId) }?.imgPath = imagerPath
        data.putExtra(RESULT_PATH_KEY, imagerPath)
        data.putExtra("result", typeImageList as java.io.Serializable?)
        requireActivity().setResult(Activity.RESULT_OK, data)
        requireActivity().finish()
    }


    /**
     * Stops the camera only if it is open and swallows any exception, so pause and view
     * destruction can both call it.
     */
    fun stopCamera() {
        try {
            if (null != mCameraView && (mCameraView?.isCameraOpened() == true)) {
                mCameraView?.stop()
            }
        } catch (ex : Exception) {
        }
    }


    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_close -> {
                // 返回键、取消按钮
                if (photoImag) {
                    // The camera was stopped after the save, so retake must start it and its
                    // preview again before the shutter works.
                    photoImag = false
                    photoButtonStatus(false)
                    mCameraView?.start()
                    mCameraView?.startPreview()
                } else {
                    this.requireActivity().finish()
                }
            }
            R.id.iv_confirm -> {
                // 确定，返回图片路径
                photoSucess()
            }
            R.id.iv_rotation -> {
                // 旋转镜头
                val facing = if (mCameraView!!.getFacing() == 1) 0 else 1
                // Facing 1 becomes 0 and any other value becomes 1, so each press swaps between
                // the two.
                mCameraView!!.setFacing(facing)
            }
            R.id.iv_capture -> {
                // Ignored while the camera is closed, a photo awaits confirmation, or a capture is
                // running. The flag is raised before takePicture, so a double tap cannot start a
                // second capture.
                if (!mCameraView!!.isCameraOpened() || photoImag || isPhotoCencar) {
                    return
                }
                isPhotoCencar = true
                // 拍照
                AppTracker.trackClick("快门", "")
                mCameraView?.takePicture()
            }
            R.id.iv_flash -> {
                if (isPhotoCencar) {
                    return
                }
                // 闪光灯
                val auto: Int = if (2 == mCameraView!!.getFlash()) 0 else 2
                // Both values come from the flash mode read before it changes. Mode 2 becomes 0
                // with icon level 0, and any other mode becomes 2 with icon level 1.
                val imageLevel: Int = if (2 == mCameraView!!.getFlash()) 0 else 1
                iv_flash!!.setImageLevel(imageLevel)
                mCameraView?.setFlash(auto)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // SellPhotoPickActivity.onResume starts the camera again.
        stopCamera()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        stopCamera()
    }

    fun startCamera() {
        try {
            if (mCameraView != null && !mCameraView!!.isCameraOpened()) {
                if (null != iv_flash) {
                    // The start is posted on the flash button with a 500 ms delay and runs only if
                    // the fragment is still resumed then. Without that button, the camera is never
                    // started here.
                    iv_flash!!.postDelayed({
                        if (isResumed) {
                            mCameraView?.start()
                        }
                    }, 500)
                }
            }
        } catch (e : Exception) {
        }
    }

    // 拍照完成：保存图片，成功后切换到确认状态
    private val mCallback: CameraView.Callback = object : CameraView.Callback() {
        // exe names the file from the current time in milliseconds plus _picture.jpg and records
        // imagerPath only if the bytes were written.
        override fun onPictureTaken(cameraView: CameraView, data: ByteArray) {
            doTask(object : BackgroundTask2 {

                override fun exe() : Boolean {
                    val dir = this@SellPhotoCaptureFragment.activity!!.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                    val fileName = System.currentTimeMillis().toString() + "_picture.jpg"
                    val imageFile = File(dir, fileName)
                    return if (ImageFileUtils.saveBytes(data, imageFile)) {
                        imagerPath = imageFile.path
                        true
                    } else {
                        false
                    }
                }

                override fun onExeFinish(succ : Boolean) {
                    // The capture flag is cleared on both outcomes. On failure the preview
                    // restarts; on success the camera stops and the buttons switch to the confirm
                    // state.
                    isPhotoCencar = false
                    if (!succ) {
                        this@SellPhotoCaptureFragment.makeToast("拍摄失败")
                        mCameraView?.startPreview()
                        return
                    } else {
                        mCameraView?.stop()
                        photoImag = true
                        photoButtonStatus(true)
                    }
                }
            })
        }
    }
}
