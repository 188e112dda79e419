/*
 * Lets an activity pick images from the camera or the gallery through PictureSelector, checking
 * runtime permissions first, and hands the results back on the main thread. show() opens a reused
 * SelectPhotoDialog whose two choices lead to selectAlbum() or selectCamera(). Each of those
 * checks its permission and then builds a picker from the settings stored in fields, so the
 * setters must be called before the picker opens. Picker results go to callImagerList(), which
 * does its work in IO coroutines and posts messages to a main-looper Handler, and handleMessage()
 * passes them to the registered callbacks. release() clears the activity, the handler and the
 * callbacks, so work still running afterwards delivers nothing.
 */
package com.veldelor.imageswitcher

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.dialog.DialogHelper
import app.media.MediaListCallback
import app.media.StringListCallback
import app.media2.ImageUtils
import com.veldelor.goods.ui.widget.dialog.SelectPhotoDialog
import com.luck.picture.lib.interfaces.OnResultCallbackListener as PickerResultListener
import app.util.ToastUtils
import com.github.dfqin.grantor.PermissionListener
import com.github.dfqin.grantor.PermissionsUtil
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.veldelor.goods.base.bean.PermissionInfo
import com.veldelor.imageswitcher.engine.CropOptionsFilter
import com.veldelor.imageswitcher.engine.EngineFactory
import com.veldelor.imageswitcher.engine.ImageLoadEngine
import com.veldelor.imageswitcher.engine.MaxSelectCountFilter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import permission.PermissionRequester

// 管理图片选择的类
class ImagerSelectManager : ViewModel(), Handler.Callback {

    /**
     * Only the gallery picker reads this, through setMaxSelectNum; the camera path ignores it.
     */
    private var maxSelectCount = 1

    /**
     * getInstance sets this to true only for an AppCompatActivity, and launchOnIO uses it to pick
     * viewModelScope instead of GlobalScope; a directly constructed instance keeps false.
     */
    private var useLifecycleScope = false

    /**
     * No range check is done here; the value is read when openAlbumPicker builds the picker, so a
     * change made while a picker is already open has no effect on it.
     */
    fun setMaxSelectCount(count: Int) {
        this.maxSelectCount = count
    }

    companion object {
        private const val IMAGE_PICKER_CAMERA = 1

        // 成功的标识
        private const val MSG_OK = 1000

        private const val MSG_ERROR = 1001

        /**
         * Message code for the string list built by the second coroutine in callImagerList; it
         * differs from MSG_OK so that handleMessage sends it to compressedPathCallback and not to
         * successCallback.
         */
        private const val COMPRESS_PATH_VALUE = 1002
        /**
         * 获取实例
         * activity为AppCompatActivity时通过ViewModelProvider获取
         * 否则直接创建
         */
        fun getInstance(activity: Activity): ImagerSelectManager {
            // An AppCompatActivity gets the ViewModel held by that activity, so repeated calls and
            // configuration changes share one instance and its settings. Only the activity
            // reference is replaced on each call, and a handler dropped by release() is recreated.
            if (activity is AppCompatActivity) {
                val viewModel = ViewModelProvider(activity).get(ImagerSelectManager::class.java)
                viewModel.activity = activity
                if (viewModel.handler == null) {
                    viewModel.handler = Handler(Looper.getMainLooper(), viewModel)
                }
                viewModel.useLifecycleScope = true
                return viewModel
            }
            // This instance is not held by any ViewModelStoreOwner, so it uses GlobalScope and the
            // handler from the field initializer, and a later release() leaves it with no handler.
            // ensureStoragePermission and ensureCameraPermission accept only an AppCompatActivity,
            // so for any other activity they only show a toast and never open a picker.
            val viewModel = ImagerSelectManager()
            viewModel.activity = activity
            viewModel.useLifecycleScope = false
            return viewModel
        }

        /**
         * 获取使用的路径
         */
        fun getMediaPath(mLocalMedia: LocalMedia?): String {
            if (mLocalMedia == null) {
                return ""
            }
            // Uses realPath when it is non-empty and falls back to path otherwise. A null item gives an
            // empty string.
            val path: String = if (TextUtils.isEmpty(mLocalMedia.realPath)) {
                mLocalMedia.path
            } else {
                mLocalMedia.realPath
            }
            return path
        }

    }

    /**
     * 压缩大小，0为不压缩
     */
    private var compressSize = 0

    /**
     * 图片选择成功的回调
     */
    private var successCallback: MediaListCallback? = null

    /**
     * 处理后图片字符串列表的回调
     */
    private var compressedPathCallback: StringListCallback? = null


    //以下是几个配置属性
    private var cropEnabled = false
    /**
     * Forwarded unchanged to CropOptionsFilter when cropping is enabled.
     */
    private var cropMode: Int = 0
    /**
     * Only read when CropOptionsFilter is built; nothing in this class assigns it, so it stays
     * false.
     */
    private var circleCrop: Boolean = false
    private var permissionDescription = "你还没开启相机和存储权限，示例应用需要获取你的相机和存储权限，为你提供图片上传功能"

    /**
     * Replaced on every getInstance call and cleared by release(); the dialog and the pickers use
     * whatever value it holds when they are created.
     */
    @SuppressLint("StaticFieldLeak")
    private var activity: Activity? = null

    /**
     * Uses the main looper with this class as the callback, so handleMessage and therefore both
     * result callbacks run on the main thread, even though the messages are sent from IO
     * coroutines.
     */
    private var handler: Handler? = Handler(Looper.getMainLooper(), this)

    /******************************************** 公开的方法 *******************************************************************/


    /**
     * 触发选择
     */
    fun show() {
        showSelectDialog()
    }

    /**
     * 释放资源
     */
    fun release() {
        // Pending messages are removed before the handler is set to null, so queued results are
        // dropped; coroutines that finish later call handler?.sendMessage on null, which does
        // nothing.
        activity = null
        handler?.removeCallbacksAndMessages(null)
        handler = null
        successCallback = null
        compressedPathCallback = null
        selectPhotoDialog?.let {
            if (it.isShowing)
                it.dismiss()
        }
        selectPhotoDialog = null
    }


    /**
     * 强制拍照
     */
    fun selectCamera() {
        // Only onRightClickCall opens the camera. The permission helper calls it when the
        // permission is already held or has just been granted; a denial shows a toast only.
        ensureCameraPermission(this.activity, object : DialogHelper.ButtonClickCallback {
            override fun onLeftClickCall(msg: String) {
            }

            override fun onRightClickCall(msg: String) {
                openImagePicker()
            }
        })
    }


    /**
     * 强制选择图片
     */
    fun selectAlbum() {
        // Only the storage permissions are checked here, and the gallery opens on onRightClickCall
        // in the same way as selectCamera.
        ensureStoragePermission(this.activity, object : DialogHelper.ButtonClickCallback {
            override fun onLeftClickCall(msg: String) {
            }

            override fun onRightClickCall(msg: String) {
                openAlbumPicker()
            }
        })
    }


    /**
     * 设置压缩大小
     */
    fun setCompressSize(size: Int) {
        // A value of 0 or less turns compression off; for example setCompressSize(200) makes both
        // pickers call setCompressEngine(MaxSelectCountFilter(200)).
        this.compressSize = size
    }


    /**
     * 配置截图参数
     * @param cropEnabled 是否启用截图 true 开启截图 false 关闭截图
     * @param cropMode 截图模式
     */
    fun setCropOptions(cropEnabled: Boolean, cropMode: Int = 0) {
        // Takes effect the next time a picker is built, because the pickers read these fields only
        // at that point.
        this.cropEnabled = cropEnabled
        this.cropMode = cropMode
    }

    /**
     * 设置处理后图片字符串列表的回调
     */
    fun setCompressedPathCallback(callback: StringListCallback?) {
        // Passing null turns off the string-conversion branch of callImagerList.
        compressedPathCallback = callback
    }



    /**
     * 设置图片选择成功后的回调
     */
    fun setSuccessCallback(callback: MediaListCallback?) {
        // Passing null turns off the LocalMedia branch of callImagerList.
        successCallback = callback
    }


    /*************************************** 私有的方法 ****************************************************************/

    /**
     * 打开拍照
     */
    private fun openImagePicker() {
        // The activity may be null here; it is dereferenced with !! only when cropping is on, so
        // cropping needs a non-null activity.
        val builder = PictureSelector.create(activity)
            .openCamera(IMAGE_PICKER_CAMERA)
            .setSandboxFileEngine(ImageLoadEngine())
        if (compressSize > 0) {
            builder.setCompressEngine(MaxSelectCountFilter(compressSize))
        }
        if (cropEnabled) {
            builder.setCropEngine(CropOptionsFilter(activity!!, circleCrop, cropMode))
        }
        // Cancelling calls nothing, so the callbacks never fire for a cancelled capture.
        builder.forResult(object : PickerResultListener<LocalMedia> {
            override fun onResult(result: ArrayList<LocalMedia>?) {
                callImagerList(result)
            }

            override fun onCancel() {
            }
        })
    }

    /**
     * 使用相册选择器
     */
    private fun openAlbumPicker() {
        // The gallery hides its camera tile and excludes GIFs, and unlike the camera path it is
        // limited to maxSelectCount items.
        val builder = PictureSelector.create(activity)
            .openGallery(1)
            .isDisplayCamera(false)
            .setSandboxFileEngine(ImageLoadEngine())
            .setMaxSelectNum(maxSelectCount)
            .isGif(false)
        if (compressSize > 0) {
            builder.setCompressEngine(MaxSelectCountFilter(compressSize))
        }
        if (cropEnabled) {
            builder.setCropEngine(CropOptionsFilter(activity!!, circleCrop, cropMode))
        }
        // Only the gallery path sets an image engine.
        builder.setImageEngine(EngineFactory.createEngine())
            .forResult(object : PickerResultListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>?) {
                    callImagerList(result)
                }

                override fun onCancel() {
                }
            })
    }

    /**
     * 根据是否使用viewModelScope在IO线程启动协程
     * @param block 协程执行的代码块
     */
    private fun launchOnIO(block: suspend CoroutineScope.() -> Unit) {
        // With viewModelScope the work is cancelled when the ViewModel is cleared; with
        // GlobalScope it keeps running after the activity is gone.
        if (useLifecycleScope) {
            viewModelScope.launch(Dispatchers.IO, block = block)
        } else {
            GlobalScope.launch(Dispatchers.IO, block = block)
        }
    }

    /**
     * 处理选择的图片
     */
    private fun callImagerList(result: ArrayList<LocalMedia>?) {
        // A null result does nothing. An empty list sends no MSG_OK, but the string branch still
        // posts an empty list. When both callbacks are set, two separate coroutines run, and the
        // order in which their messages arrive is not fixed.
        if (result == null) return
        if (successCallback != null) {
            launchOnIO {
                if (result.isNotEmpty()) {
                    val localMediaList: ArrayList<LocalMedia> = arrayListOf<LocalMedia>()
                    for (mLocalMedia in result) {
                        val path = getMediaPath(mLocalMedia)
                        // Writes the chosen path back into the item, so callers can always read
                        // realPath; an item with an empty realPath and path "a.jpg" ends up with
                        // realPath "a.jpg".
                        mLocalMedia.realPath = path
                        localMediaList.add(mLocalMedia)
                    }

                    // Results go through the handler instead of calling successCallback directly,
                    // so the callback runs on the main thread and not on the IO thread.
                    Message().apply {
                        what = MSG_OK
                        obj = localMediaList
                        handler?.sendMessage(this)
                    }
                }
            }
        }
        if (compressedPathCallback != null) {
            launchOnIO {
                val compressedPaths = arrayListOf<String>()
                for (mLocalMedia in result) {
                    // If decoding, rotating or converting returns null, that image is skipped
                    // without any error, so the output list can be shorter than the input and its
                    // indices may not match the selection.
                    val rotation = ImageUtils.getExifRotation(getMediaPath(mLocalMedia))
                    if (rotation > 0) {
                        ImageUtils.decodeBitmap(getMediaPath(mLocalMedia))?.let { bitmap ->
                            ImageUtils.rotateBitmap(bitmap, rotation)?.let {
                                ImageUtils.bitmapToBase64(it)?.let { imagePath ->
                                    compressedPaths.add(imagePath)
                                }
                            }
                        }
                    } else {
                        // With no positive rotation the file is converted directly, without
                        // decoding a bitmap.
                        ImageUtils.fileToBase64(getMediaPath(mLocalMedia))?.let { imagePath ->
                            compressedPaths.add(imagePath)
                        }
                    }
                }
                // The list is posted even if some or all images were skipped.
                Message().apply {
                    what = COMPRESS_PATH_VALUE
                    obj = compressedPaths
                    handler?.sendMessage(this)
                }
            }
        }
    }

    // 选择对话框实例
    private var selectPhotoDialog: SelectPhotoDialog? = null

    /**
     * 显示选择对话框
     */
    private fun showSelectDialog() {
        // The dialog is created once, with the activity held at that time, and is reused;
        // release() sets it to null so the next show() builds a new one.
        if (selectPhotoDialog == null) {
            selectPhotoDialog = SelectPhotoDialog(activity).apply {
                setOnSelectPhotoListener(object : SelectPhotoDialog.OnSelectPhotoListener {
                    override fun onSelectPhoto() {
                        selectAlbum()
                    }

                    override fun onTakePhoto() {
                        selectCamera()
                    }
                })
            }
        }
        selectPhotoDialog?.show()
    }








    /**
     * 设置权限说明内容
     */
    fun setPermissionDescription(mPermissionDescriptionMsg: String) {
        // The value is stored only; nothing in this class reads it.
        this.permissionDescription = mPermissionDescriptionMsg
    }


    /**
     * Needs an AppCompatActivity for PermissionRequester. Both read and write storage must already
     * be held to skip the request; otherwise both are requested together, each with its own
     * explanation, and the callback runs only when they are granted.
     */
    private fun ensureStoragePermission(
        activity: Activity?,
        callback: DialogHelper.ButtonClickCallback?
    ) {
        if (activity is AppCompatActivity) {
            val readPermission = Manifest.permission.READ_EXTERNAL_STORAGE
            val writePermission = Manifest.permission.WRITE_EXTERNAL_STORAGE
            val hasStoragePermissions = PermissionsUtil.hasPermission(activity, readPermission, writePermission)
            if (hasStoragePermissions) {
                callback?.onRightClickCall("通过")
            } else {
                val permissionRequester = PermissionRequester(activity)
                val permissionList = ArrayList<PermissionInfo>()
                permissionList.add(PermissionInfo("文件读取权限", "需要读取你手机的图片，方便你选择图片", readPermission))
                permissionList.add(PermissionInfo("文件写入权限", "图片选择需要写入权限，方便选择图片", writePermission))
                permissionRequester.request(permissionList, object : PermissionListener {
                    override fun permissionDenied(permission: Array<String>) {
                        // 权限已经被拒绝
                        ToastUtils.showCenterToastText("请授予存储权限才能使用相册功能")
                    }

                    override fun permissionGranted(permission: Array<String>) {
                        // 权限申请成功
                        callback?.onRightClickCall("权限申请成功")
                    }
                })
            }
        } else {
            ToastUtils.showCenterToastText("activity类型错误")
        }
    }


    /**
     * 处理拍照权限
     */
    private fun ensureCameraPermission(
        activity: Activity?,
        callback: DialogHelper.ButtonClickCallback?
    ) {
        // Works like ensureStoragePermission but for the camera permission alone; a denial shows a
        // toast, and no picker opens.
        if (activity is AppCompatActivity) {
            val cameraPermission = Manifest.permission.CAMERA
            val hasCameraPermission = PermissionsUtil.hasPermission(activity, cameraPermission)
            if (hasCameraPermission) {
                callback?.onRightClickCall("通过")
            } else {
                val permissionRequester = PermissionRequester(activity)
                val permissionList = ArrayList<PermissionInfo>()
                permissionList.add(PermissionInfo("拍照说明", "拍照需要授予相机权限才能正常使用", cameraPermission))
                permissionRequester.request(permissionList, object : PermissionListener {
                    override fun permissionDenied(permission: Array<String>) {
                        // 权限已经被拒绝
                        ToastUtils.showCenterToastText("请授予相机与存储权限才能拍照")
                    }

                    override fun permissionGranted(permission: Array<String>) {
                        // 权限申请成功
                        callback?.onRightClickCall("权限申请成功")
                    }
                })
            }
        } else {
            ToastUtils.showCenterToastText("activity类型错误")
        }
    }

    /**
     * Returns true for every message, marking it as handled. The unchecked casts depend on each
     * sender putting the matching list type in obj: LocalMedia for MSG_OK and String for
     * COMPRESS_PATH_VALUE.
     */
    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            MSG_OK -> {
                val imgs: ArrayList<LocalMedia> = msg.obj as ArrayList<LocalMedia>
                successCallback?.onResult(imgs)
            }

            MSG_ERROR -> {
                val imgs: ArrayList<Bitmap> = msg.obj as ArrayList<Bitmap>
            }

            // The list goes to compressedPathCallback as it is, and can be empty.
            COMPRESS_PATH_VALUE -> {
                val imgs: ArrayList<String> = msg.obj as ArrayList<String>
                compressedPathCallback?.onResult(imgs)
            }
        }
        return true
    }


}
