/*
 * Runs a shopping scan screen that hosts one camera fragment at a time (photo taking or code
 * scanning) in flPhotoContent, plus album, image-search and multi-code fragments, and relays
 * callbacks between them. Three busy flags (isSearchQrRequest, isSearchPhotoCancer, isIdentifyQr)
 * combine in isNextOperate, and most flag changes call notifyPicturesScan to push that result to
 * the current camera fragment through setCurrentIdentifyQr. A decoded code is sent to the view
 * model's scanQrcode, and a non-empty router in the reply is opened through ScanNavigator.
 * startScanTime gives a 1000 ms window that drops repeated results, and images picked from the
 * album or history go to both the image-search and multi-code fragments.
 */
package com.veldelor.goods.ui.activity.scan

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import app.scan.OnScanResultCall
import app.scan.ScanController
import com.github.dfqin.grantor.PermissionListener
import com.huawei.hms.ml.scan.HmsScan
import com.luck.picture.lib.entity.LocalMedia
import com.veldelor.goods.R
import com.veldelor.goods.app.base.PictureQrManager
import com.veldelor.goods.base.bean.PermissionInfo
import com.veldelor.goods.base.viewbase.VbBaseActivity
import com.veldelor.goods.bean.HistoryImage
import com.veldelor.goods.localfile.cache.CachePaths
import com.veldelor.goods.localfile.cache.FileDeleteUtils
import com.veldelor.goods.mvvm.viewmodel.ScanItViewModel
import com.veldelor.goods.ui.activity.scan.common.ScanListener
import com.veldelor.goods.ui.activity.scan.fragment.ImageSearchFragment
import com.veldelor.goods.ui.activity.scan.fragment.MultiCodeFragment
import com.veldelor.goods.ui.activity.scan.fragment.PhotoAlbumFragment
import com.veldelor.goods.ui.activity.scan.fragment.ScanPanelCallback
import com.veldelor.goods.ui.activity.scan.fragment.SelectImageCall
import com.veldelor.goods.ui.activity.scan.photo.HuaweiScanCodeFragment
import com.veldelor.goods.ui.activity.scan.photo.TaskPicturesFragment
import com.veldelor.goods.ui.activity.scancode.ScanNavigator
import com.veldelor.goods.util.WebRouter
import com.veldelor.goods.util.image.ImageLoader2
import com.veldelor.goods.util.image.ImageSize
import com.veldelor.imageswitcher.ImageSelectManager
import app.databinding.GalleryBinding
import permission.PermissionCallback
import permission.PermissionRequester
import app.util.ToastUtils
import app.tracking.BuriedPointManager
import viewutil.ViewVisibilityUtil
import java.net.URLEncoder

class ScanShoppingActivity : VbBaseActivity<ScanItViewModel, GalleryBinding>(),
    View.OnClickListener,
    SelectImageCall, ScanListener, OnScanResultCall {

    companion object {
        /**
         * 拍照
         */
        const val PHOTOGRAPH = 0

        /**
         * 扫码
         */
        const val SCAN_THE_CODE = 1

        const val BITMAP_CODE = 333

        const val MULTIPROCESSOR_SYN_CODE = 444

        const val MULTIPROCESSOR_ASY_CODE = 555

        /**
         * Puts the tab choice in the "type" extra, which initView reads; any value other than
         * PHOTOGRAPH opens the scan tab.
         */
        fun start(context: Context, type: Int) {
            startActivity(context, type)
        }

        private fun startActivity(context: Context, type: Int) {
            val intent = Intent(context, ScanShoppingActivity::class.java)
            intent.putExtra("type", type)
            context.startActivity(intent)
        }
    }

    private val TAG = "ScanShoppingActivity"

    //请求扫码
    private var isSearchQrRequest = false
    /**
     * Set while a picture is being identified (onIdentifyThePicture, startScan) and cleared by
     * endScan; while true, scan results are ignored.
     */
    private var isSearchPhotoCancer = false
    /**
     * Mirrors onQRCodeRecognitionState and is reset to false on every tab switch by
     * setTabFragment.
     */
    private var isIdentifyQr = false

    /**
     * 是否点击的图片
     */
    private var isPhoto = true

    /**
     * 是否已有获得图片权限
     */
    private var isGetPhotoPermissions = false

    private var mImageSearchFragment: ImageSearchFragment? = null
    private var mPhotoAlbumFragment: PhotoAlbumFragment? = null
    private var mMultiCodeFragment: MultiCodeFragment? = null

    /**
     * The camera fragment now in flPhotoContent; it is reassigned on each tab switch, so torch
     * toggles and busy-state updates reach only the visible camera.
     */
    private var currentOnCameraOperationCall: ScanController? = null

    private var mPictureQrManager: PictureQrManager? = null


    override fun getStatusBarColor() = Color.TRANSPARENT

    override fun getVbBindingView(): ViewBinding {
        return GalleryBinding.inflate(layoutInflater)
    }

    override fun isLayoutImmersionStatusBar() = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPictureQrManager = PictureQrManager(this)
    }

    /**
     * Both error streams clear isSearchQrRequest so scanning can resume after a failed request;
     * only an error with code 1002 shows its message as a toast.
     */
    override fun initData() {
        mViewModel.getErrorMessageLiveData().observe(this) {
            setIsSearchQrRequest(false)
            if (it.code == 1002) ToastUtils.showCenterToastText(it.msg)
        }
        mViewModel.getMutableExceptionLiveData().observe(this) {
            setIsSearchQrRequest(false)
        }
    }

    /**
     * Attaches the album, image-search and multi-code fragments once into their own containers,
     * then reads the launch type. setTabFragment runs last so that isPhoto already reflects the
     * extra before the first camera fragment is added.
     */
    override fun initView() {

        binding.imageOne.setOnClickListener(this)

        mPhotoAlbumFragment = PhotoAlbumFragment()
        mPhotoAlbumFragment?.setOnSelectImageCall(this)
        supportFragmentManager.beginTransaction().replace(R.id.flPhotoAlbum, mPhotoAlbumFragment!!).commit()

        mImageSearchFragment = ImageSearchFragment()
        mImageSearchFragment?.setOnScanShoppingCall(this)
        mImageSearchFragment?.setOnToImageSearchCall(mOnToImageSearchCall)
        supportFragmentManager.beginTransaction().replace(R.id.imageSearchContent, mImageSearchFragment!!).commit()

        binding.imageFour.setOnClickListener(this)
        binding.imageFive.setOnClickListener(this)

        mMultiCodeFragment = MultiCodeFragment()
        mMultiCodeFragment?.setOnTakePicturesListening(this)
        supportFragmentManager.beginTransaction().replace(R.id.multiCodeContent, mMultiCodeFragment!!).commit()

        binding.layoutOne.setOnClickListener(this)
        binding.layoutTwo.setOnClickListener(this)
        // Defaults to PHOTOGRAPH when the extra is absent; for example, type 1 (SCAN_THE_CODE)
        // gives isPhoto false and opens the scan tab.
        if (intent != null) {
            val type = intent.getIntExtra("type", PHOTOGRAPH)
            isPhoto = type == PHOTOGRAPH
        }
        setTabFragment()
    }

    /**
     * 拍照和扫码页面切换
     */
    private fun setTabFragment() {

        onQRCodeRecognitionState(false)
        setTabSelect()
        if (isPhoto) {
            addPhotoFragment()
        } else {
            addHuaweiScanFragment()
        }
    }

    /**
     * Given to ImageSearchFragment; showing and hiding the album both close the multi-code page,
     * and history changes are forwarded to the album fragment.
     */
    private val mOnToImageSearchCall = object : ScanPanelCallback {

        override fun onPhotoAlbumShown() {
            mMultiCodeFragment?.closePage()
        }

        override fun onPhotoAlbumHidden() {
            mMultiCodeFragment?.closePage()
        }

        override fun notifyHistoryImage() {
            mPhotoAlbumFragment?.notifyHistoryImage()
        }
    }

    /**
     * 设置tab页面按钮选择样式
     */
    private fun setTabSelect() {
        // imageTwo marks the photo tab and imageThree marks the scan tab; INVISIBLE keeps the
        // hidden marker's space, so the tab row keeps its layout.
        if (isPhoto) {
            ViewVisibilityUtil.show(binding.imageTwo);
            binding.imageThree.visibility = View.INVISIBLE
        } else {
            binding.imageTwo.visibility = View.INVISIBLE
            ViewVisibilityUtil.show(binding.imageThree)
        }
    }

    /**
     * 是否要录入后续操作
     */
    private fun isNextOperate(): Boolean {
        // True only when no flag is set; for example, while a scanQrcode request is pending,
        // isSearchQrRequest is true and new results are dropped.
        return !isSearchQrRequest && !isSearchPhotoCancer && !isIdentifyQr
    }

    /**
     * 设置是否请求扫码
     */
    private fun setIsSearchQrRequest(isSearch: Boolean) {
        // Each change pushes the new combined state to the camera fragment.
        isSearchQrRequest = isSearch
        notifyPicturesScan()
    }

    override fun onClick(v: View?) {
        // The tab cases return early when that tab is already shown, so the camera fragment is not
        // recreated; the flash toggle goes to the current controller.
        when (v?.id) {
            //返回
            R.id.ivBack -> {
                finish()
            }
            //切换到拍照
            R.id.llPhoto -> {
                if (isPhoto) return
                isPhoto = true
                setTabFragment()
            }
            //切换到识别
            R.id.llScan -> {
                if (!isPhoto) return
                isPhoto = false
                setTabFragment()
            }
            //闪光灯开关
            R.id.switchFlash -> {
                currentOnCameraOperationCall?.openCloseEnableTorch()
            }
        }
    }

    /**
     * 显示、更新闪光灯按钮状态
     */
    override fun onFlashStatusCall(isOpener: Boolean) {
        // Called by the camera fragment and by onPause to swap the flash button image between its
        // on and off states.
        if (isOpener)
            binding.imageFive.setBackgroundResource(R.mipmap.gallery_ic_flash_on)
        else
            binding.imageFive.setBackgroundResource(R.mipmap.gallery_ic_flash_off)
    }

    override fun onPause() {
        super.onPause()
        // Only the button image is reset here; the torch itself is not touched in this method.
        onFlashStatusCall(false)
    }

    override fun onDestroy() {
        super.onDestroy()
        onDestroyScabCamera()
        // Removes the cached image directory when the screen is destroyed.
        FileDeleteUtils.deleteDirectory(CachePaths.getImageDir(this))
    }

    private fun onDestroyScabCamera() {
    }


    /**
     * [onTakePicturesSuccess]拍照成功
     *[onTakePicturesError]拍照错误
     * * 以便后续数据处理，例如：图片上传、图片搜索
     */
    private fun addPhotoFragment() {
        // A new TaskPicturesFragment is built on each call, and replace discards the previous one;
        // it reports back through onTakePicturesSuccess and onTakePicturesError.
        val fragment = TaskPicturesFragment()
        currentOnCameraOperationCall = fragment
        fragment.setOnTakePicturesListening(this)
        supportFragmentManager.beginTransaction().replace(R.id.flPhotoContent, fragment).commit()
    }

    /**
     * [onScanSelectCall]单例识别和多例识别结果
     * [onScanTheCodeCall]识别二维码或条形码的结果
     * [onScanResult]华为原生回调结果
     * 以便后续数据处理，例如：二维码处理
     */
    private fun addHuaweiScanFragment() {
        // A new HuaweiScanCodeFragment replaces the previous camera; its results arrive through
        // onScanSelectCall and onScanTheCodeCall.
        val fragment = HuaweiScanCodeFragment()
        currentOnCameraOperationCall = fragment
        fragment.setOnTakePicturesListening(this)
        supportFragmentManager.beginTransaction().replace(R.id.flPhotoContent, fragment).commit()
    }

    private fun checkShowButton() {
        if (isGetPhotoPermissions)
            ViewVisibilityUtil.show(binding.imageFive);
        else
            ViewVisibilityUtil.hide(binding.imageFive);
    }

    /**
     * Reads the MediaStore DATA column for the uri and returns null for a null uri, a null cursor
     * or an empty result; only the first row is read, and the cursor is closed whenever one was
     * opened.
     */
    private fun getFilePathFromUri(context: Context, uri: Uri?): String? {
        var filePath: String? = null
        if (uri != null) {
            val projection = arrayOf(MediaStore.Images.Media.DATA)
            val cursor: Cursor? =
                context.getContentResolver().query(uri, projection, null, null, null)
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    val columnIndex: Int = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
                    filePath = cursor.getString(columnIndex)
                }
                cursor.close()
            }
        }
        return filePath
    }


    /**
     * The flag reported by the fragment is stored as the photo permission state and controls the
     * flash button.
     */
    override fun onGetPermissionStatus(isSearch: Boolean) {
        isGetPhotoPermissions = isSearch
        checkShowButton()
    }

    override fun onIdentifyThePicture(path: String?, bitmap: Bitmap?, isImageSearch: Boolean) {
        // Setting isSearchPhotoCancer blocks scan results until endScan clears it; this method
        // does not call notifyPicturesScan itself.
        isSearchPhotoCancer = true
        if (isImageSearch) {
            // A path starting with http (which also matches https) is treated as remote and opened
            // in the web preview instead of being uploaded.
            if (!TextUtils.isEmpty(path) && path!!.startsWith("http")) {
                // Encodes the whole path, scheme included, so ':' becomes %3A and '/' becomes %2F
                // before it is handed to WebRouter.
                val url: String = URLEncoder.encode(path, "utf-8")
                WebRouter.openImagePreview(this, url)
                mImageSearchFragment?.hideTheView(true)
                mOnToImageSearchCall.onPhotoAlbumShown()
                return
            }
            // A bitmap is preferred over the path when both are given.
            if (bitmap != null) {
                mImageSearchFragment?.startSavaBitmapAndUp(bitmap)
            } else if (path != null) {
                mImageSearchFragment?.startUpImageFile(path)
            }
        } else {
            // When not searching, the multi-code page is closed and the image is only shown in the
            // image-search fragment.
            mMultiCodeFragment?.closePage()
            if (bitmap != null) {
                mImageSearchFragment?.setImageBitmap(bitmap, false)
            } else if (path != null) {
                mImageSearchFragment?.setImageUrl(path)
            }
        }
    }

    /**
     * 取消图片识别
     */
    override fun endScan() {
        // Clears the picture-identification flag so scan results are accepted again.
        isSearchPhotoCancer = false
        notifyPicturesScan()

    }

    /**
     * 二维码识别
     */
    override fun startScan() {
        isSearchPhotoCancer = true
        notifyPicturesScan()
    }

    override fun onQRCodeRecognitionState(isIdentify: Boolean) {
        isIdentifyQr = isIdentify
        notifyPicturesScan()
    }

    private fun notifyPicturesScan() {
        // Sends true when the camera may deliver the next result and false while any flag is set.
        currentOnCameraOperationCall?.setCurrentIdentifyQr(isNextOperate())
    }

    override fun onScanSelectCall(
        listHms: List<HmsScan>?,
        croppedBitmap: Bitmap?,
        isImageSearch: Boolean
    ) {
        // The result is dropped while busy or within 1000 ms of the last accepted scan;
        // startScanTime is not updated here.
        if (!isNextOperate()) return
        // For example, with the last accepted scan at t=5000 ms, callbacks up to 5999 ms return
        // here, and one at 6000 ms passes.
        if (System.currentTimeMillis() - startScanTime < 1000) return

        // Both the code list and the cropped bitmap are required for the multi-code check.
        if (listHms != null && croppedBitmap != null)
            mMultiCodeFragment?.onScanSelectCheck(listHms, croppedBitmap, isImageSearch)
    }

    override fun onScanTheCodeCall(qrCode: String) {
        if (!isNextOperate()) return
        if (System.currentTimeMillis() - startScanTime < 1000) return
        // Tracks the raw code before the empty check, and startScanTime is updated even for an
        // empty code, so an empty result still starts the 1000 ms window.
        BuriedPointManager.trackScanResult(qrCode, "");
        startScanTime = System.currentTimeMillis()
        if (!TextUtils.isEmpty(qrCode)) {
            setIsSearchQrRequest(true)
            // Each accepted code adds a new observer bound to this activity; the busy flag is
            // cleared after every emission, whether or not a router came back.
            mViewModel.scanQrcode(qrCode).observe(this) {
                if (!TextUtils.isEmpty(it.router)) {
                    ScanNavigator.routeScanUrl(it.router, this)
                    BuriedPointManager.trackScanResult(qrCode, it.router);
                }
                setIsSearchQrRequest(false)
            }
        }
    }

    /**
     * Starts at 0, so the first result always passes the 1000 ms check.
     */
    private var startScanTime: Long = 0L //记录请求时间

    /**
     * 华为回调方法
     */
    fun onScanResult(mHmsScan: HmsScan?) {
        if (!isNextOperate()) return
        if (System.currentTimeMillis() - startScanTime < 1000) return
        startScanTime = System.currentTimeMillis()

        if (mHmsScan != null) {
            if (!TextUtils.isEmpty(mHmsScan.originalValue)) {
                setIsSearchQrRequest(true)
                mViewModel.scanQrcode(mHmsScan.originalValue).observe(this) {
                    if (!TextUtils.isEmpty(it.router)) {
                        ScanNavigator.routeScanUrl(it.router, this)
                        BuriedPointManager.trackScanResult(mHmsScan.originalValue, it.router);
                    }
                    setIsSearchQrRequest(false)
                }
            }
        }
    }

    override fun onQrIdentifyComplete() {
        // Passes false to hideTheView, the opposite of the remote-preview branch in
        // onIdentifyThePicture.
        mImageSearchFragment?.hideTheView(false)
    }

    /**
     * check状态发生改变回调此方法
     */
    override fun onSelectImageCall(mLocalMedia: LocalMedia) {
        // The media path is parsed as a Uri and resolved through MediaStore; an empty result
        // ignores the selection, and a resolved file goes to both the image-search and multi-code
        // fragments.
        val uri = Uri.parse(ImageSelectManager.getMediaPath(mLocalMedia))
        val filePath = getFilePathFromUri(this, uri)
        if (!TextUtils.isEmpty(filePath)) {
            mImageSearchFragment?.setImageQrCode(filePath)
            mMultiCodeFragment?.onImageDetectionSelectCheck(filePath!!, !isPhoto)
        }
    }

    override fun onSelectHistoryImage(historyImage: HistoryImage) {
        val netUrl = historyImage.url
        if (!TextUtils.isEmpty(netUrl)) {
            // Requests the ORIGINAL_IMG size of the history URL before both fragments use it; an
            // empty URL is ignored.
            val url = ImageLoader2.getUrl(netUrl, ImageSize.ORIGINAL_IMG)
            mImageSearchFragment?.setImageQrCode(url)
            mMultiCodeFragment?.onNetworkImageSelectCheck(url, !isPhoto)
        }
    }

    override fun onReloadData() {
    }

    override fun onTakePicturesSuccess(path: String) {
        // The saved photo path is shown in the image-search fragment.
        mImageSearchFragment?.setImageUrl(path)
    }

    override fun onTakePicturesError(msg: String) {
        ToastUtils.showCenterToastText(msg)
    }

    override fun statusBarLight(): Boolean {
        return false
    }

    override fun getPagerDescribe(): String {
        return "扫码识别二维码或图片识别"
    }

    override fun isShowTitle(): Boolean {
        return false
    }

    override fun providerVMClass(): Class<ScanItViewModel> = ScanItViewModel::class.java

    /**
     * Adapts PermissionListener results to PermissionCallback; with a null callback, both outcomes
     * are ignored.
     */
    class PermissionResultCallback(private val callback: PermissionCallback?) : PermissionListener {
        override fun permissionDenied(permission: Array<String>) {
            callback?.onDenied();
        }

        override fun permissionGranted(permission: Array<String>) {
            callback?.onGranted();
        }
    }

    /**
     * Needs an AppCompatActivity; any other activity gets a toast and no request. It asks for
     * storage read and write, each with its own title and message strings, and reports through
     * PermissionResultCallback.
     */
    private fun showInstructionsConfirmed(
        activity: Activity,
        callback: PermissionCallback?
    ) {
        val appCompatActivity: AppCompatActivity
        if (activity is AppCompatActivity) {
            appCompatActivity = activity
        } else {
            ToastUtils.showCenterToastText("activity类型错误")
            return
        }
        val requester = PermissionRequester(appCompatActivity)
        val permissions = ArrayList<PermissionInfo>()
        permissions.add(
            PermissionInfo(
                resources.getString(R.string.file_read_title),
                resources.getString(R.string.file_read_alter_msg),
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
        )
        permissions.add(
            PermissionInfo(
                resources.getString(R.string.file_input_title),
                resources.getString(R.string.file_input_alter_msg),
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        )
        requester.request(permissions, PermissionResultCallback(callback))
    }

}
