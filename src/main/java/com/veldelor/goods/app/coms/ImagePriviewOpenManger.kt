/*
 * Supplies the image preview with its image loader, opens the preview, and saves a previewed image
 * to storage. The single instance is handed to AppPreviewManager as its ImageLoader2 the first
 * time either openPrivewImage overload runs. From then on the preview calls back into
 * onLoadingImage, the photo-status pair and saveImgToAlbum. Saving runs in a fixed order:
 * permission request, then a background bitmap load, then a file write, with results posted back
 * to the main thread through showToast. The scanner callbacks read the shared
 * mediaScannerConnection and saveImgFilePath fields.
 */
package com.veldelor.goods.app.coms

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Environment
import android.text.TextUtils
import android.view.Gravity
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity

import com.bumptech.glide.Glide
import com.github.dfqin.grantor.PermissionListener
import com.veldelor.goods.app.ActivityStack
import com.veldelor.goods.app.AppApplication
import com.veldelor.goods.app.AppConfig
import com.veldelor.goods.app.UserPrefs
import com.veldelor.goods.base.bean.PermissionInfo
import com.veldelor.goods.ui.activity.imager.ImagerPreviewActivity
import com.veldelor.goods.util.BackgroundExecutor
import com.veldelor.goods.util.ImageDecoder
import com.veldelor.goods.util.ImageLoader
import com.veldelor.goods.localfile.save.ImageFileSaver
import com.veldelor.imagerpreview.ben.QueryImagerData

import preview.AppPreviewManager

import imageloader.ImageLoader2

import app.util.ToastUtils

import permission.PermissionRequester

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import java.io.File

/**
 * 图片预览工具
 */
class ImagePriviewOpenManger private constructor(): ImageLoader2 {
    companion object {
        private var instance: ImagePriviewOpenManger? = null

        /**
         * Creates the one instance lazily. The null check is repeated inside the lock, so a thread
         * that waited on the lock reuses the instance another thread has just made instead of
         * building a second one.
         */
        fun instance(): ImagePriviewOpenManger {
            if (instance == null) {
                synchronized(AppPreviewManager::class.java) {
                    if (instance == null) {
                        instance = ImagePriviewOpenManger()

                    }
                }
            }
            return instance!!
        }
    }

    /**
     * Set on the first open, so this loader is registered with AppPreviewManager only once per
     * instance.
     */
    private var isInitImagerPreview = false
    private var mediaScannerConnection: MediaScannerConnection? = null
    private var saveImgFileName: String? = null
    private var saveImgFilePath: String? = null
    /**
     * Folder path under the external storage root, ending in a separator so a file name can be
     * appended directly.
     */
    private val downloadFolder = Environment.getExternalStorageDirectory().path.toString() + "/shareSquare/download" + File.separator

    private fun initImagerPreview() {
        AppPreviewManager.getInstance()?.setImageLoader(this)
    }

    /**
     * Opens the preview on the URL list starting at position, registering this loader first if it
     * has not been registered yet.
     */
    fun openPrivewImage(activity: Activity?, urls: ArrayList<String>, position: Int, title: String?) {
        if (!isInitImagerPreview) {
            initImagerPreview()
            isInitImagerPreview = true
        }
        ImagerPreviewActivity.startWithUrls(activity, urls, position, title)
    }

    /**
     * Same as the list overload, but passes already prepared QueryImagerData to the preview.
     */
    fun openPrivewImage(activity: Activity?, data: QueryImagerData?) {
        if (!isInitImagerPreview) {
            initImagerPreview()
            isInitImagerPreview = true
        }
        ImagerPreviewActivity.startWithCachedData(activity, data)
    }

    override fun onLoadingImage(image: ImageView, urlPath: String) {
        if (urlPath.startsWith("file:/")) {
            ImageLoader.loadImage(urlPath, image) //本地文件，直接加载
        } else if (urlPath.contains("storage/emulated")) {
            Glide.with(image).load(urlPath).into(image)//本地存储路径，交给Glide加载
        } else if (ImageDecoder.isBase64Image(urlPath)) {
            image.setImageBitmap(ImageDecoder.decodeBase64Image(urlPath))
        } else {
            //非本应用的地址换成大图地址
            if (!urlPath.contains(AppApplication.getInstance().packageName)) {
                // A URL that does not contain this app's package name is rewritten before loading,
                // while URLs that contain it load unchanged.
                val url = AppConfig.getBaseConfig().getImageUrlMax(urlPath)
                ImageLoader.loadImage(url, image)
            } else {
                ImageLoader.loadImage(urlPath, image)
            }
        }
    }
    /**
     * Reads the same flag that saveProductDetailPhotoStatus writes, using the application context
     * so no activity is held.
     */
    override fun getProductDetailPhotoStatus(): Boolean {
        return UserPrefs.isPhotoFirstEnter(AppApplication.getInstance().applicationContext)
    }



    override fun saveProductDetailPhotoStatus(status: Boolean) {
        UserPrefs.setPhotoFirstEnter(AppApplication.getInstance().applicationContext, status)
    }

    /**
     * Works on the current top activity, which must be a non-finishing AppCompatActivity because
     * the permission request and the toasts use it.
     */
    override fun saveImgToAlbum(path: String) {
        val activity = ActivityStack.getInstance().topActivity
        if (activity == null || activity.isFinishing || activity !is AppCompatActivity) {
            ToastUtils.showCenterToastText("activity为空")
            return
        }

        // The name is a millisecond timestamp, so saves made in different milliseconds get
        // different names.
        saveImgFileName ="${System.currentTimeMillis()}.jpg"

        // Created once, with the first activity seen. The scanner client below dereferences this
        // field, so it must exist before any scanner callback runs.
        if (mediaScannerConnection == null) {
            mediaScannerConnection =
                MediaScannerConnection(activity, scannerConnectionClient)
        }

        // Write and read storage permissions are requested together. Each PermissionInfo carries a
        // title and a reason string alongside the permission name.
        val permissionRequester = PermissionRequester(activity)
        val permissionList = ArrayList<PermissionInfo>()
        permissionList.add(
            PermissionInfo(
                "文件写入权限",
                "图片保存到本地需要写入文件权限",
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        )
        permissionList.add(
            PermissionInfo(
                "文件读取权限",
                "图片保存到本地需要读取文件",
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
        )
        permissionRequester.request(permissionList, object :
            PermissionListener {
            override fun permissionDenied(permission: Array<out String>) {
                ToastUtils.showCenterToastText("没有授予文件读写权限，不能保存图片")
            }

            // The return below leaves permissionGranted, since apply is inline. An empty path
            // therefore stops before any background work starts.
            override fun permissionGranted(permission: Array<out String>) {
                activity.apply {
                    if(TextUtils.isEmpty(path)){
                        ToastUtils.showToastWithGravity(this,"图片地址为空", Gravity.CENTER)
                        return
                    }
                    // Loading and writing the bitmap run off the main thread, so results are
                    // reported through showToast rather than ToastUtils directly.
                    BackgroundExecutor.execute {
                        // Loads the middle-size URL form of path, not the large form used when
                        // previewing.
                        val mBitmap=ImageLoader.loadBitmap(AppConfig.getBaseConfig().getImageUrlMiddle(path))
                        if (null==mBitmap) {
                            showToast("bitmap为空")
                        }else{
                            // Written as PNG at quality 100. A non-null returned string is shown
                            // as a toast.
                            val str= ImageFileSaver.saveBitmap(this,mBitmap,Bitmap.CompressFormat.PNG, 100, true)
                            str?.let {
                                showToast(it)
                            }
                        }
                    }
                }
            }
        })


    }
     /**
      * Posts the toast to the main dispatcher, so it can be called from the background executor
      * thread.
      */
     internal fun showToast(msg: String){
         GlobalScope.launch(Dispatchers.Main) {
             ToastUtils.showCenterToastText(msg)
         }
     }




    /**
     * Scans saveImgFilePath as an image once the connection is up, and disconnects after the scan
     * completes. Both callbacks rely on mediaScannerConnection having already been set by
     * saveImgToAlbum.
     */
    private val scannerConnectionClient =object :
        MediaScannerConnection.MediaScannerConnectionClient {
        override fun onMediaScannerConnected() {
            mediaScannerConnection!!.scanFile(saveImgFilePath, "image/*")
        }

        override fun onScanCompleted(path: String, uri: Uri) {
            mediaScannerConnection!!.disconnect()
        }
    }

}
