/*
 * Turns an image reference into an uploaded image path and reports the result through an
 * OnSearchImageUpLoadCall. Strings starting with http are returned unchanged. Anything else goes
 * through four steps: ImageLoader2 loads it as a bitmap, the bitmap is saved to the cache inside
 * launchOnIO, and compressImage is started from launchOnUI. Luban then compresses the file into
 * the CachePaths image directory, and CompressCallback uploads the result with ImageUploader.
 * CompressUploadCallback passes the returned path on and deletes the compressed copy. Most
 * failures reach the caller as onFailure with a short message.
 */
package com.veldelor.goods.ui.activity.scan.common

import android.app.Activity
import android.graphics.Bitmap
import android.text.TextUtils
import app.util.ToastUtils
import com.veldelor.goods.app.coms.ViewModelScopeManager
import com.veldelor.goods.localfile.cache.CachePaths
import com.veldelor.goods.upfile.ImageUploader
import com.veldelor.goods.upfile.UploadCallback
import com.veldelor.goods.upload.upfile.FileUpLoadManager
import com.veldelor.goods.util.BitmapSaver
import com.veldelor.goods.util.RequestParamsBuilder
import com.veldelor.goods.util.image.ImageLoader2
import com.veldelor.goods.util.image.LoadCallback
import com.veldelor.imageswitcher.ben.ImgVideSelectData
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener
import java.io.File
import java.util.ArrayList

class SearchImageUpLoadHelp(activity: Activity?) {
    private var activity: Activity?
    private var viewModelScopeManager: ViewModelScopeManager?
    
    init {
        viewModelScopeManager = ViewModelScopeManager.getInstance(activity)
        this.activity = activity
    }
    
    /**
     * 加载图片
     */
    fun loadImage(imageDetails: String?, callback: OnSearchImageUpLoadCall?) {
        // Null or empty input fails at once. The callback is nullable everywhere, so every report
        // is skipped when it is null.
        if (TextUtils.isEmpty(imageDetails)) {
            if (callback != null) {
                callback.onFailure("图片地址为空")
            }
            return
        }
        // Any string starting with http counts as already uploaded, https included. It is returned
        // as the success value with no compression or upload.
        if (imageDetails!!.startsWith("http")) {
            callback?.onSuccess(imageDetails)
            return
        }
        // A decoded bitmap moves on to the save step, and a load error's message is passed to the
        // caller unchanged.
        ImageLoader2.loadOriginalBitmap(activity!!, imageDetails, object : LoadCallback {
            override fun onSucceed(bitmap: Bitmap) {
                startSavaBitmap(bitmap, callback)
            }
            
            override fun onFailed(msg: String) {
                callback?.onFailure(msg)
            }
        })
    }
    
    /**
     * 保存bitmap
     */
    fun startSavaBitmap(bitmap: Bitmap, callback: OnSearchImageUpLoadCall?) {
        // If the scope manager is null, nothing runs and the callback is never called.
        viewModelScopeManager?.launchOnIO {
            val savedFile = BitmapSaver.saveBitmapToCache(activity, bitmap)
            viewModelScopeManager?.launchOnUI {
                if (savedFile != null && savedFile.exists()) {
                    compressImage(savedFile.absolutePath, callback)
                } else {
                    callback?.onFailure("图片地址为空")
                }
            }
        }
    }
    
    /**
     * 压缩图片
     */
    fun compressImage(path: String?, callback: OnSearchImageUpLoadCall?) {
        // These checks repeat here because compressImage is public and can be called directly with
        // any path.
        if (activity == null || TextUtils.isEmpty(path)) {
            callback?.onFailure("参数为空")
            return
        }
        val file = File(path!!)
        if (!file.exists()) {
            callback?.onFailure("图片不存在")
            return
        }
        // With ignoreBy(300), files below Luban's 300 KB threshold are not compressed. Results
        // arrive in CompressCallback, which keeps the helper so it can reach the activity later.
        Luban.with(activity)
            .load(file)
            .ignoreBy(300)
            .setTargetDir(CachePaths.getImageDir(activity!!))
            .setCompressListener(CompressCallback(callback, this))
            .launch()
    }
    
    /**
     * 压缩回调
     */
    class CompressCallback : OnCompressListener {
        private val callback: OnSearchImageUpLoadCall?
        private val helper: SearchImageUpLoadHelp
        constructor(callback: OnSearchImageUpLoadCall?, helper: SearchImageUpLoadHelp) {
            this.callback = callback
            this.helper = helper
        }
        
        override fun onStart() {}
        /**
         * The index is ignored because only one file is loaded. The file is wrapped in a
         * single-item list and sent under the form field named file.
         */
        override fun onSuccess(index: Int, file: File?) {
            val files: MutableList<File> = ArrayList()
            files.add(file!!)
            val requestParams = RequestParamsBuilder.buildStringParams()
            // The parameters start from RequestParamsBuilder's common string set, with type set to
            // 401 for this upload.
            requestParams["type"] = "401"
            val uploader = ImageUploader()
            uploader.upload(
                ImageUploader.getUploadUrl(), requestParams,
                "file", files,
                CompressUploadCallback(callback, file, helper)
            )
        }
        
        /**
         * The Throwable is dropped, and the caller only gets a fixed compression-failed message.
         */
        override fun onError(index: Int, e: Throwable?) {
            callback?.onFailure("图片压缩失败")
        }
        
        /**
         * 上传回调
         */
        class CompressUploadCallback :
            UploadCallback {
            private val callback: OnSearchImageUpLoadCall?
            private val helper: SearchImageUpLoadHelp
            /**
             * This is the compressed copy, kept so it can be removed from the cache after a
             * successful upload.
             */
            private val file: File
            
            constructor(callback: OnSearchImageUpLoadCall?, file: File, helper: SearchImageUpLoadHelp) {
                this.callback = callback
                this.file = file
                this.helper = helper
            }
            
            public override fun onFailure(message: String?) {
                // While the activity is finishing, the failure is dropped and neither the callback
                // nor the toast is issued.
                if (!helper.activity!!.isFinishing) {
                    callback?.onFailure("图片加载失败")
                    ToastUtils.showCenterToastText("图片加载失败")
                }
            }
            
            public override fun onSuccess(path: String?) {
                // The caller gets the returned path first; the compressed copy in the cache is then
                // deleted through FileUpLoadManager.
                if (!TextUtils.isEmpty(path)) {
                    callback?.onSuccess(path!!)
                    val imgVideSelectData: MutableList<ImgVideSelectData> = ArrayList()
                    imgVideSelectData.add(ImgVideSelectData(file.absolutePath, ""))
                    FileUpLoadManager.deleteCompressedCache(imgVideSelectData)
                } else {
                    // An empty returned path counts as failure, and the compressed copy is left in
                    // the cache.
                    callback?.onFailure("图片地址为空")
                }
            }
        }
    }
}
