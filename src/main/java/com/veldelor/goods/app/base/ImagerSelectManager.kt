/*
 * Lets an activity pick images through a camera-or-album dialog and hands the result to a
 * SelectResultListener in stages. selectImages stores the listener and data, configures the shared
 * ImagePicker and shows the dialog. The result returns through onActivityResult, called either
 * directly by an ObserverActivity or through dispatchActivityResult. The listener may stop at the
 * raw images; otherwise they are compressed and offered in turn as files, paths, bitmaps and then
 * Base64 strings.
 */
package com.veldelor.goods.app.base

import app.base.callback.ActivityResultListener
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.lifecycle.LifecycleObserver
import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.bean.ImageItem
import com.veldelor.goods.base.viewbase.ObserverActivity
import com.veldelor.goods.bean.web.SelectImaData
import com.veldelor.goods.ui.widget.dialog.PhotoSelectDialog
import com.veldelor.goods.util.ListUtils
import com.veldelor.goods.util.PhotoUtils
import java.io.File

/**
 * A context-aware image selection helper.
 * Encapsulates image picking and compression.
 */
class ImagerSelectManager(mActivity: Activity) : LifecycleObserver, ActivityResultListener {
    private val activity: Activity = mActivity
    /**
     * True only when the activity is an ObserverActivity, which then delivers results straight
     * to this listener.
     */
    private val registered: Boolean
    private var callback: SelectResultListener? = null
    private var selectData: SelectImaData? = null
    private var selectPhotoDialog: PhotoSelectDialog? = null
    private var pickerOpened = false

    init {
        var bound = false
        if (activity is ObserverActivity) {
            activity.registerOnActivitResultCallLinsener(this@ImagerSelectManager)
            bound = true
        }
        registered = bound
    }

    /**
     * Should be called from Activity.onActivityResult (if you cannot pass ObserverActivity)
     */
    fun dispatchActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Skipped when registered, because the ObserverActivity already calls onActivityResult
        // itself and forwarding again would process the same result twice.
        if (!registered) onActivityResult(requestCode, resultCode, data)
    }

    private fun showSelectDialog() {
        // The dialog and its listener are built only on the first call and then reused, so later
        // calls just show it again.
        if (selectPhotoDialog == null) {
            selectPhotoDialog = PhotoSelectDialog(activity).also { dialog ->
                dialog.setOnSelectPhotoListener(object : PhotoSelectDialog.OnSelectPhotoListener {
                    override fun onCameraSelected() {
                        PhotoUtils.openCamera(activity)
                    }

                    override fun onAlbumSelected() {
                        PhotoUtils.openAlbum(activity)
                    }
                })
            }
        }
        selectPhotoDialog?.show()
    }

    /**
     * Entry point to start picking images.
     */
    fun selectImages(data: SelectImaData?, listener: SelectResultListener?, limit: Int = 1) {
        callback = listener
        selectData = data

        // prepareSelect runs only on the first selectImages call of this manager; later calls only
        // change the limit and mode.
        if (!pickerOpened) {
            PhotoUtils.prepareSelect(activity, false, 1)
            pickerOpened = true
        }

        val picker = ImagePicker.getInstance()
        // ImagePicker is a shared instance, so these settings apply to whichever picker opens
        // next; multi mode is on only when limit is above 1, e.g. limit 3 allows up to three
        // picks.
        picker.setSelectLimit(limit)
        picker.isMultiMode = (limit > 1)

        showSelectDialog()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only request 100 with result 1004 and non-null data is handled; any other result is
        // ignored.
        if (requestCode != 100 || resultCode != 1004) return
        if (requestCode != 100 || data == null) return

        try {
            // If the extra cannot be cast, the exception is caught below and handling ends without
            // the listener being told.
            val imageList: ArrayList<ImageItem> =
                    data.getSerializableExtra("extra_result_items") as ArrayList<ImageItem>
            // An empty selection returns before any listener method is called.
            if (ListUtils.isEmpty(imageList)) return

            // 1) 优先原始选择回调
            if (callback?.onImagesSelected(imageList) == true) return

            // 提取原始路径
            val sourcePaths = ArrayList<String>()
            imageList.forEach { sourcePaths.add(it.path) }

            // 2) 压缩之
            val uploader = ImageUploader()
            // From here on, each stage stops the chain when the listener returns true; e.g. false
            // from onFilesCompressed and true from onPathsReady means no bitmaps are decoded.
            uploader.compressImages(activity, sourcePaths, selectData, object : CompressCallback {
                override fun onCompressed(fileList: List<File>) {
                    // The listener is read when compression finishes, so a selectImages call made
                    // meanwhile sends the result to the newer listener; a null listener ends the
                    // chain.
                    val listener = callback ?: return

                    // 压缩文件回调
                    if (listener.onFilesCompressed(fileList)) return

                    // 路径回调
                    val paths = ArrayList<String>()
                    fileList.forEach { paths.add(it.absolutePath) }
                    if (listener.onPathsReady(paths)) return

                    // Bitmap 回调
                    val bitmaps = ArrayList<Bitmap>()
                    // Decodes each compressed file fully into memory, one bitmap per file in the
                    // same order.
                    fileList.forEach { bitmaps.add(BitmapFactory.decodeFile(it.path)) }
                    if (listener.onBitmapsReady(bitmaps)) return

                    // Base64 回调
                    val base64List = ArrayList<String>()
                    // Bitmaps whose conversion returns null are dropped, so with 3 bitmaps and one
                    // failing, onBase64Ready gets 2 strings; onError fires only if every
                    // conversion fails.
                    bitmaps.forEach { imgBitmp ->
                        ImageUploader.Base64Converter.toBase64(imgBitmp)?.let { base64List.add(it) }
                    }
                    if (base64List.isEmpty()) {
                        listener.onError("base64转换失败")
                        return
                    }
                    listener.onBase64Ready(base64List)
                }
            })
        } catch (e: Exception) {
        }
    }
}
