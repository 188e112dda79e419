/*
 * Saves an image to device storage after a storage permission check; the image comes from a Base64
 * string, a network URL or a ready Bitmap. Each public method first calls
 * requestStoragePermission, and its callback decides whether to go on. If permission is granted,
 * the decoding or download and the save run on the IO dispatcher. saveBitmapFileLocal then uses
 * MediaStore on Android 10 (Q) and above, or writes a timestamped PNG under saveDir below that,
 * and posts the outcome to the listener on the main thread. Instances come from
 * getOrCreateInstance, which creates one shared instance lazily.
 */
package com.veldelor.goods.localfile.save

import android.Manifest
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.os.Environment
import androidx.appcompat.app.AppCompatActivity
import com.github.dfqin.grantor.PermissionListener
import com.veldelor.goods.app.ActivityStack
import com.veldelor.goods.base.bean.PermissionInfo
import com.veldelor.goods.util.ImageDecoder
import com.veldelor.goods.util.ImageLoader2
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.util.ToastUtils
import permission.PermissionRequester

class LocalFileManager private constructor() {

    /**
     * The path ends with a separator so a file name can be appended directly. Only the pre-Q file
     * branch uses it.
     */
    private val saveDir = (Environment.getExternalStorageDirectory().path
            + "/shareSquare/download" + File.separator)


    companion object {
        // Holds the lazily created shared instance. It is public and settable, so outside code can
        // replace or clear it.
        var instance: LocalFileManager? = null
        // Creates the instance on the first call and returns that same object for as long as
        // instance stays non-null.
        fun getOrCreateInstance(): LocalFileManager {
            if (instance == null) {
                instance = LocalFileManager()
            }
            return instance!!
        }
    }

    /**
     * 请求存储权限
     */
    private fun requestStoragePermission(context: Context, callback: SaveResultCallback?) {
        // On Q and above no runtime request is made and the callback reports granted at once. On
        // that branch saving goes through MediaStore rather than saveDir.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            callback?.onResult(true)
        } else {
            // Permission dialogs need a live AppCompatActivity, so the top activity from
            // ActivityStack is used; the context argument plays no part.
            val activity = ActivityStack.getInstance().getTopActivity()
            if (activity != null && !activity.isFinishing && activity is AppCompatActivity) {
                val permissionRequester = PermissionRequester(activity)
                val permissionInfos = arrayListOf<PermissionInfo>()
                permissionInfos.add(
                    PermissionInfo(
                        "文件写入权限",
                        "图片保存到本地需要写入文件权限",
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                )
                permissionInfos.add(
                    PermissionInfo(
                        "文件读取权限",
                        "图片保存到本地需要读取文件",
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    )
                )
                // Write and read permissions are requested together. The denied branch shows a
                // toast and reports false, and the granted branch reports true.
                permissionRequester.request(permissionInfos, object : PermissionListener {
                    override fun permissionDenied(permission: Array<out String>) {
                        ToastUtils.showCenterToastText("没有授予文件读写权限，不能保存图片")
                        callback?.onResult(false)
                    }

                    override fun permissionGranted(permission: Array<out String>) {
                        callback?.onResult(true)
                    }

                })
            } else {
                ToastUtils.showCenterToastText("activity异常")
                // In this case a toast is shown and the result is reported as not granted.
                callback?.onResult(false)
                return
            }
        }
    }

    /**
     * 保存到文件
     */
    private fun saveBitmapToFile(bitmap: Bitmap): Boolean {
        var result = false
        try {
            // The file name is the current time in milliseconds plus .png. For example, a time of
            // 123456789 gives saveDir + "123456789.png".
            val savePath = saveDir + System.currentTimeMillis() + ".png"
            ImageFileSaver.saveBitmapToFile(bitmap, savePath)
            result = true
        } catch (e: Exception) {
        }
        return result
    }

    /**
     * MediaStore方式保存(Android10以上)
     */
    private fun saveBitmapViaMediaStore(bitmap: Bitmap): Boolean {
        var result = false
        try {
            // Creates a new MediaStore entry and then writes the bitmap into it. The result is
            // whatever writeBitmap returns, and an exception from either step gives false.
            val uri = MediaStoreImageSaver.createImageUri()
            result = MediaStoreImageSaver.writeBitmap(
                bitmap,
                uri
            )
        } catch (e: Exception) {
        }
        return result
    }

    /**
     *使用uri地址保存 或者 File 保存
     */
    private fun saveBitmapFileLocal(
        context: Context,
        bitmap: Bitmap,
        listener: SavePathCallback?
    ) {
        // This runs on the caller's thread. The public methods call it inside
        // withContext(Dispatchers.IO), so the blocking write stays off the main thread.
        val saveable = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            saveBitmapViaMediaStore(bitmap)
        } else {
            saveBitmapToFile(bitmap)
        }
        // The listener callback is posted to the main thread so UI code can react. This launch is
        // not tied to any lifecycle.
        GlobalScope.launch(Dispatchers.Main) {
            listener?.let {
                if (saveable) listener.onFailure("") else listener.onSuccess("保存失败")
            }
        }
    }

    //Base64图片保存到本地
    fun saveBase64ImageFile(
        context: Context,
        imgBase64Str: String,
        listener: SavePathCallback?
    ) {
        // Decoding starts only after the permission callback reports granted, so nothing is
        // decoded when permission is refused.
        requestStoragePermission(context, object : SaveResultCallback {
            override fun onResult(granted: Boolean) {
                if (granted) {
                    // The coroutine starts on Main but switches straight to IO, so decoding and
                    // saving run in the background.
                    GlobalScope.launch(Dispatchers.Main) {
                        withContext(Dispatchers.IO) {
                            // A null bitmap from the decoder ends the flow without saving
                            // anything.
                            val bitmap = ImageDecoder.decodeBase64Image(imgBase64Str)
                            if (bitmap != null) {
                                saveBitmapFileLocal(
                                    context, bitmap, listener
                                )
                            } else {
                                listener?.onSuccess("图片获取失败")
                            }
                        }
                    }
                } else {
                    listener?.onSuccess("没有获取到必要权限")
                }
            }
        })
    }

    /**
     * 这是自定义的Bitmap
     */
    fun saveBitmapFile(
        context: Context,
        mBitmap: Bitmap,
        listener: SavePathCallback?
    ) {
        // This follows the same flow as the Base64 path, but without a decoding step, because the
        // bitmap is already supplied.
        requestStoragePermission(context, object : SaveResultCallback {
            override fun onResult(granted: Boolean) {
                if (granted) {
                    GlobalScope.launch(Dispatchers.Main) {
                        withContext(Dispatchers.IO) {
                            saveBitmapFileLocal(context, mBitmap, listener)
                        }
                    }
                } else {
                    listener?.onSuccess("没有获取到必要权限")
                }
            }
        })
    }

    /**
     * 保存网络图片到本地
     */
    fun saveNetworkImageFile(
        context: Context,
        networkUrl: String,
        listener: SavePathCallback?
    ) {
        requestStoragePermission(context, object : SaveResultCallback {
            override fun onResult(granted: Boolean) {
                if (granted) {
                    GlobalScope.launch(Dispatchers.Main) {
                        withContext(Dispatchers.IO) {
                            // loadBitmap is called synchronously inside the IO context, so the
                            // download blocks only the background thread. A null result skips the
                            // save.
                            val bitmap = ImageLoader2.loadBitmap(networkUrl)
                            if (bitmap != null) {
                                saveBitmapFileLocal(
                                    context, bitmap, listener
                                )
                            } else {
                                listener?.onSuccess("图片下载失败")
                            }
                        }
                    }
                } else {
                    listener?.onSuccess("没有获取到必要权限")
                }
            }
        })
    }
}
