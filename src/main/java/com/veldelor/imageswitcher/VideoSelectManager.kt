/*
 * Drives media picking for one Activity. obtain binds an instance to the Activity, the setters fix
 * the limits, and requestPermissionsAndSelect checks camera and storage permissions before it
 * shows a choice dialog or opens PictureSelector. Every picker result goes to callImagerList,
 * which builds ImgVideSelectData on an IO coroutine, checks file sizes, and posts either a list or
 * an error text to a main-looper Handler. handleMessage then passes that to the
 * VideoSelectListener, so the listener is only ever called on the main thread. The setters must
 * run before the picker opens, because each builder reads the fields at launch.
 */
package com.veldelor.imageswitcher

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import com.github.dfqin.grantor.PermissionListener
import com.github.dfqin.grantor.PermissionsUtil
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.veldelor.goods.base.bean.PermissionInfo
import com.veldelor.imageswitcher.ben.ImgVideSelectData
import com.veldelor.imageswitcher.ben.VideoItemData
import com.veldelor.imageswitcher.engine.CropOptionsFilter
import com.veldelor.imageswitcher.engine.EngineFactory
import com.veldelor.imageswitcher.engine.ImageLoadEngine
import com.veldelor.imageswitcher.engine.MaxSelectCountFilter
import app.dialog.DialogHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import permission.PermissionRequester
import com.veldelor.goods.ui.widget.dialog.SelectPhotoDialog
import app.util.ToastUtils
import java.io.File
import java.util.ArrayList

/**
 * PictureSelector 管理类，用于处理图片、视频或媒体资源的选择操作。
 *
 * 提供相机、相册、视频录制等多种选择方式，并支持权限检查、弹窗交互、
 * 最大数量限制、文件大小限制等功能。
 */
class VideoSelectManager : ViewModel(), Handler.Callback {
    /** 当前关联的 Activity 实例 */
    @SuppressLint("StaticFieldLeak")
    private var activity: Activity? = null

    /** 是否通过 ViewModelProvider 创建，决定 launchOnIO 使用的协程作用域 */
    private var isAppCompat = false

    /** 提供选择结果回调接口 */
    private var listener: VideoSelectListener? = null

    /** 选择图片时是否附加 CropOptionsFilter */
    private var limitEnabled = false

    /** 传给 CropOptionsFilter 的参数 */
    private var limitValue = 0

    /** 弹出的选择对话框实例 */
    private var selectDialog: SelectPhotoDialog? = null

    /** 选择模式，默认 1 */
    private var selectMode = 1

    /** 最大允许的文件大小（单位：MB），0 表示无限制 */
    private var maxSizeMb = 0

    /** 最大选择数量，0 表示不限制 */
    private var maxCount = 0

    /**
     * 主线程 Handler，用于把处理后的选择结果回传给监听器
     */
    private var handler: Handler? = Handler(Looper.getMainLooper(), this)


    /**
     * Holds obtain and getMediaPath, which need no instance; callImagerList uses getMediaPath for
     * every returned item.
     */
    companion object {
        /**
         * 静态方法用于获取 VideoSelectManager 实例。
         *
         * 根据传入的 Activity 类型判断是否为 AppCompatActivity，若是则通过 ViewModelProvider 获取 ViewModel 实例，
         * 否则创建普通实例并设置 activity 引用。
         *
         * @param mActivity Activity 实例
         * @return VideoSelectManager 对象
         */
        fun obtain(mActivity: Activity): VideoSelectManager {
            // An AppCompatActivity gets the ViewModel scoped to it, so repeated calls and
            // recreated activities share one instance and its settings; any other Activity gets a
            // fresh instance on every call.
            return if (mActivity is AppCompatActivity) {
                ViewModelProvider(mActivity).get(VideoSelectManager::class.java).apply {
                    // The observer is added only when a different activity is being bound, so
                    // calling obtain again with the same activity does not stack observers.
                    if (this.activity !== mActivity) {
                        mActivity.lifecycle.addObserver(object : DefaultLifecycleObserver {
                            override fun onDestroy(owner: LifecycleOwner) {
                                // After a recreation the instance may already point to the new
                                // activity, so the old activity's destroy clears only state it
                                // still owns, and the ViewModel itself is kept.
                                if (activity === mActivity) {
                                    selectDialog?.dismiss()
                                    selectDialog = null
                                    activity = null
                                }
                            }
                        })
                    }
                    this.activity = mActivity
                    this.isAppCompat = true
                }
            } else {
                // This instance has no lifecycle hook: nothing in this class clears its activity
                // or dismisses its dialog, and launchOnIO uses GlobalScope for it.
                VideoSelectManager().apply {
                    this.activity = mActivity
                    this.isAppCompat = false
                }
            }
        }

        /**
         * 获取媒体文件的真实路径，为空时返回空字符串
         */
        fun getMediaPath(mLocalMedia: LocalMedia?): String {
            if (mLocalMedia == null) return ""
            // realPath is preferred, falling back to path when realPath is null or empty. A null
            // media yields "".
            val path = mLocalMedia.realPath
            return if (TextUtils.isEmpty(path)) {
                mLocalMedia.path
            } else path
        }

    }

    /* ---------- 对外接口 ---------- */

    /**
     * 设置选择结果回调监听器。
     *
     * @param callback 回调接口，用于接收选择结果
     */
    fun setListener(callback: VideoSelectListener?) {
        // Takes effect even for a picker that is already open, because handleMessage reads
        // listener when the message arrives, not when the picker was launched.
        listener = callback
    }

    /**
     * 设置是否附加 CropOptionsFilter 及其参数。
     *
     * @param enabled 是否启用
     * @param value   传给 CropOptionsFilter 的参数
     */
    fun setLimit(enabled: Boolean, value: Int = 0) {
        // Only image-only gallery selection and takePhoto read these two values; the video and
        // mixed paths ignore them.
        limitEnabled = enabled
        limitValue = value
    }

    /**
     * 设置最大可选数量。
     *
     * @param count 最大数量
     */
    fun setMaxCount(count: Int) {
        // A value of 0 or below leaves the count limit off, because startSelectByType only acts
        // when maxCount > 0.
        maxCount = count
    }

    /**
     * 设置单次允许选择的最大文件体积（单位：MB）。
     *
     * @param sizeMb 最大体积（MB）
     */
    fun setMaxSizeMb(sizeMb: Int) {
        // callImagerList also reads this value after selection, in bytes (maxSizeMb × 1024 ×
        // 1024), and quotes it in the 1002 error text.
        maxSizeMb = sizeMb
    }

    /**
     * 设置选择模式。
     *
     * @param mode 模式值
     */
    fun setSelectMode(mode: Int) {
        // Only startSelectByType passes this value, unchanged, to setSelectionMode; the camera
        // paths ignore it.
        selectMode = mode
    }

    /**
     * 请求权限并执行相应的选择操作。
     *
     * @param selectType 选择类型：4 显示拍照对话框，5 显示视频录制对话框，其他值直接启动选择器
     */
    fun requestPermissionsAndSelect(selectType: Int?) {
        // Selection only starts from onRightClickCall, which checkPermissionsThen invokes once the
        // permissions are held or granted; the left callback does nothing, so a denial ends with a
        // toast.
        checkPermissionsThen(activity, object : DialogHelper.ButtonClickCallback {
            override fun onLeftClickCall(msg: String) {
            }

            override fun onRightClickCall(msg: String) {
                // Example: 4 opens the photo dialog and 5 the video dialog, while 1, 2, null or
                // any other value go straight to startSelectByType, where only 1 and 2 narrow the
                // media type.
                when (selectType) {
                    4 -> showCameraDialog()
                    5 -> showRecordVideoDialog()
                    else -> startSelectByType(selectType)
                }
            }
        })

    }

    /**
     * 在IO线程中启动协程
     *
     * @param block 协程内执行的代码块
     */
    private fun launchOnIO(block: suspend CoroutineScope.() -> Unit) {
        // viewModelScope is cancelled when the ViewModel is cleared, so pending conversion work
        // stops with it; instances built outside ViewModelProvider are never cleared that way and
        // use GlobalScope instead.
        if (isAppCompat) {
            viewModelScope.launch(Dispatchers.IO) {
                block()
            }
        } else {
            GlobalScope.launch(Dispatchers.IO) {
                block()
            }

        }
    }

    fun showRecordVideoDialog() {
        // Dismissing first keeps at most one dialog tracked in selectDialog, which the destroy
        // observer in obtain dismisses later.
        selectDialog?.dismiss()
        selectDialog = SelectPhotoDialog(activity)
        selectDialog?.setItems("视频录制", "从相册中选择", "取消")
        // onSelectPhoto opens the gallery limited to videos, while onTakePhoto calls
        // pickFromAlbum, which opens PictureSelector's camera with type 2.
        selectDialog?.setOnSelectPhotoListener(object : SelectPhotoDialog.OnSelectPhotoListener {
            override fun onSelectPhoto() {
                startSelectByType(2)
            }

            override fun onTakePhoto() {
                pickFromAlbum()
            }
        })
        selectDialog?.show()
    }

    /* ---------- 选择逻辑 ---------- */

    /**
     * 根据选择类型配置并启动 PictureSelector。
     *
     * @param selectType 选择类型：1 仅图片（启用 limitEnabled 时附加 CropOptionsFilter），2 仅视频，其他为全部
     */
    private fun startSelectByType(selectType: Int?) {
        // Only 1 and 2 pass through unchanged; null and every other value, including 4 and 5 when
        // this method is reached directly, map to 0.
        val mode = when (selectType) {
            2 -> 2      // 仅视频
            1 -> 1      // 仅图片
            else -> 0   // 全部
        }

        val builder = PictureSelector.create(activity)
            .openGallery(mode)
            .setSandboxFileEngine(ImageLoadEngine())
            .setSelectionMode(selectMode)

        // Each limit is added only when it is positive, so the default 0 adds nothing to the
        // builder for that setting; the count limit is attached through setCompressEngine.
        if (maxCount > 0) {
            builder.setCompressEngine(MaxSelectCountFilter(maxCount))
        }
        if (maxSizeMb > 0) {
            // The builder receives maxSizeMb times 1024, so 10 becomes 10240; callImagerList
            // checks sizes in bytes again after selection.
            builder.setFilterMaxFileSize((maxSizeMb * 1024).toLong())
        }
        // The crop engine is attached only for image-only selection, so setLimit has no effect on
        // video or mixed galleries.
        if (selectType == 1 && limitEnabled) {
            builder.setCropEngine(CropOptionsFilter(activity!!, false, limitValue))
        }
        // Cancellation is ignored, so the listener hears nothing when the user backs out; only
        // onResult feeds callImagerList.
        builder.setImageEngine(EngineFactory.create()).forResult(object : OnResultCallbackListener<LocalMedia> {
            override fun onResult(list: ArrayList<LocalMedia>?) {
                callImagerList(list)
            }

            override fun onCancel() {
                // 用户取消，无需处理
            }
        })

    }


    /**
     * 以类型 1 启动 PictureSelector 的拍摄模式，启用 limitEnabled 时附加 CropOptionsFilter。
     */
    private fun takePhoto() {
        val builder = PictureSelector.create(activity)
            .openCamera(1)
            .setSandboxFileEngine(ImageLoadEngine())

        // Unlike startSelectByType, this sets no count, size or selection-mode options on the
        // camera, only the optional crop engine.
        if (limitEnabled) {
            builder.setCropEngine(CropOptionsFilter(activity!!, false, limitValue))
        }
        builder.forResult(object : OnResultCallbackListener<LocalMedia> {
            override fun onResult(list: ArrayList<LocalMedia>?) {
                callImagerList(list)
            }

            override fun onCancel() {
                // 用户取消，无需处理
            }
        })

    }

    /**
     * 显示拍照选择对话框
     *
     * 该方法会：
     * 1. 关闭当前显示的选择对话框
     * 2. 创建并配置新的 SelectPhotoDialog 对话框
     * 3. 设置"拍照"、"从相册中选择"和"取消"三个选项
     * 4. 设置点击监听器处理用户选择
     * 5. 显示最终的对话框给用户使用
     */
    fun showCameraDialog() {
        // 先关闭之前已显示的对话框（如果存在）
        selectDialog?.dismiss()

        // 创建新的选择对话框实例
        selectDialog = SelectPhotoDialog(activity)

        // 设置对话框内容
        // 参数顺序：选项1, 选项2, 取消按钮文本
        selectDialog?.setItems("拍照", "从相册中选择", "取消")

        // 设置选择事件监听器
        selectDialog?.setOnSelectPhotoListener(object : SelectPhotoDialog.OnSelectPhotoListener {
            /**
             * 以类型 1 启动图片选择流程
             */
            override fun onSelectPhoto() {
                startSelectByType(1)
            }

            /**
             * 调用 takePhoto 启动拍摄
             */
            override fun onTakePhoto() {
                takePhoto()
            }
        })

        // 显示配置好的对话框给用户
        selectDialog?.show()
    }

    /**
     * 以类型 2 启动 PictureSelector 的拍摄模式。
     */
    private fun pickFromAlbum() {
        // Only the sandbox engine is set here, with no crop, count or size options; the size check
        // still runs afterwards in callImagerList.
        PictureSelector.create(activity)
            .openCamera(2)
            .setSandboxFileEngine(ImageLoadEngine())
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                /**
                 * 处理选择的媒体文件列表
                 *
                 * @param list 包含用户选择的媒体文件的列表
                 */
                override fun onResult(list: ArrayList<LocalMedia>?) {
                    callImagerList(list)
                }

                /**
                 * 处理用户取消选择操作
                 */
                override fun onCancel() {
                    // 用户取消选择，无需特殊处理
                }
            })
    }


    /**
     * Runs on the main looper. 1001 carries a VideoItemData whose videoPath list is passed on, and
     * 1002 carries the error text. Any other what is ignored, yet true is returned for every
     * message.
     */
    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            1001 -> {
                val data = msg.obj as VideoItemData
                listener?.onMediaSelected(data.videoPath)
            }
            1002 -> {
                listener?.onSelectError(msg.obj.toString())

            }
        }
        return true
    }

    /**
     * 在IO线程中把选择结果转换为 ImgVideSelectData，并检查文件大小，
     * 结果通过 handler 发送（1001 成功，1002 超过大小限制）
     */
    private fun callImagerList(list: ArrayList<LocalMedia>?) {
        // The picker callback returns at once: file checks run on the IO dispatcher, and the
        // outcome is posted back through handler rather than sent to the listener from the worker
        // thread.
        launchOnIO {
            val paths = ArrayList<ImgVideSelectData>()
            val msg = Message()
            var hasOver = false
            // A null list still produces a 1001 message with an empty list, so the listener is
            // told about an empty selection.
            if (list != null) {
                for (item in list) {
                    val path = getMediaPath(item)
                    // A file that does not exist skips the check and is still added. Example: with
                    // maxSizeMb 10 the limit is 10,485,760 bytes, so a 12,000,000-byte file sets
                    // hasOver.
                    if (maxSizeMb > 0) {
                        val child = File(path)
                        if (child.exists() && child.length() > (maxSizeMb * 1024 * 1024)) {
                            hasOver = true
                        }

                    }
                    // Each item gets its own new object, filled below from the LocalMedia and the
                    // resolved path.
                    val data = ImgVideSelectData("", "")
                    // type is 3 when the duration is positive, otherwise 0.
                    data.type = if (item.duration > 0) {
                        3
                    } else {
                        0
                    }
                    data.mimeType = item.mimeType
                    data.path = path
                    paths.add(data)
                }
            }
            // One oversized file turns the whole batch into a 1002 error, so none of the selected
            // items reach onMediaSelected, not even those under the limit.
            if (hasOver) {
                msg.what = 1002
                msg.obj = "视频超过" + maxSizeMb + "M最大限制"
                handler?.sendMessage(msg)
            } else {
                msg.what = 1001
                msg.obj = VideoItemData(paths)
                handler?.sendMessage(msg)
            }

        }
    }

    /**
     * 检查并请求必要的权限
     *
     * 该方法会检查当前应用是否已获得相机、读取外部存储和写入外部存储的权限，
     * 如果未获得，则会弹出权限请求对话框
     *
     * @param activity 当前的 Activity，需为 AppCompatActivity
     * @param callback 按钮点击回调接口，在权限处理完成后执行相应操作
     */
    private fun checkPermissionsThen(
        activity: Activity?,
        callback: DialogHelper.ButtonClickCallback?
    ) {
        // 检查activity是否为空或者不是AppCompatActivity类型
        if (activity == null || activity !is AppCompatActivity) {
            // 如果条件不满足，显示错误提示并返回
            ToastUtils.showCenterToastText("activity类型错误")
            // Only an AppCompatActivity passes this check, so a manager obtained for any other
            // Activity shows this toast and never reaches selection through
            // requestPermissionsAndSelect.
            return
        }

        // 检查是否已经拥有所需的权限（相机、外部存储读取权限、外部存储写入权限）
        if (PermissionsUtil.hasPermission(
                activity,
                Manifest.permission.CAMERA,  // 相机权限
                Manifest.permission.READ_EXTERNAL_STORAGE,  // 外部存储读取权限
                Manifest.permission.WRITE_EXTERNAL_STORAGE   // 外部存储写入权限
            )
        ) {
            // 如果已获得权限，直接执行回调中的右侧点击操作
            callback?.onRightClickCall("通过")
        } else {
            // 如果未获得权限，创建权限请求器并发起权限请求
            val permissionRequester = PermissionRequester(activity)

            // 构建权限信息列表，包含各个权限的名称和说明
            val permissionInfoList: ArrayList<PermissionInfo> = ArrayList()

            // 添加相机权限信息
            permissionInfoList.add(
                PermissionInfo(
                    "录像说明",  // 权限显示名称
                    "拍照需要授予相机权限才能正常使用",  // 权限用途说明
                    Manifest.permission.CAMERA  // 权限标识符
                )
            )

            // 添加外部存储读取权限信息
            permissionInfoList.add(
                PermissionInfo(
                    "文件读取权限",  // 权限显示名称
                    "需要读取你手机的视频，方便你选择视频",  // 权限用途说明
                    Manifest.permission.READ_EXTERNAL_STORAGE  // 权限标识符
                )
            )

            // 添加外部存储写入权限信息
            permissionInfoList.add(
                PermissionInfo(
                    "文件写入权限",  // 权限显示名称
                    "视频选择需要写入权限，方便选择视频",  // 权限用途说明
                    Manifest.permission.WRITE_EXTERNAL_STORAGE  // 权限标识符
                )
            )

            // 发起权限请求，并传入权限列表和回调接口
            permissionRequester.request(
                permissionInfoList,
                object : PermissionListener {
                    /**
                     * 权限被拒绝时的回调方法
                     *
                     * @param permission 被拒绝的权限数组
                     */
                    override fun permissionDenied(permission: Array<String>) {
                        // On denial the callback is never invoked, so no dialog or picker opens;
                        // another call to requestPermissionsAndSelect asks again.
                        ToastUtils.showCenterToastText("请授予相机与存储权限才能使用相册功能")
                    }

                    /**
                     * 权限被允许时的回调方法
                     *
                     * @param permission 已授权的权限数组
                     */
                    override fun permissionGranted(permission: Array<String>) {
                        // 当权限授予成功后，执行回调中的右侧点击操作
                        callback?.onRightClickCall("权限申请成功")
                    }
                })
        }
    }


}
