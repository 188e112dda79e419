/*
 * Extracts the first frame of each video in a list and hands the results to a FrameListener as
 * bitmaps, saved file paths or Base64 strings, chosen by the mode set beforehand. The public
 * request first confirms storage permission and then starts one thumbnail load per path. Each load
 * stores its result at that video's index and bumps a shared counter, and once the counter reaches
 * the list size the results are delivered in input order. Modes 1 and 2 convert on an IO coroutine
 * under a lock and deliver on the main dispatcher, using viewModelScope for AppCompat owners and
 * GlobalScope otherwise.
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
import app.media2.BitmapCallback
import app.media2.ImageUtils
import app.media2.VideoThumbnail
import app.util.ToastUtils
import com.github.dfqin.grantor.PermissionListener
import com.github.dfqin.grantor.PermissionsUtil
import com.veldelor.goods.base.bean.PermissionInfo
import com.veldelor.imageswitcher.ben.VideoFrameData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import permission.PermissionRequester

class VideoFirstFrameManager : ViewModel(), Handler.Callback {
    companion object Factory {
        /**
         * For an AppCompatActivity the instance comes from ViewModelProvider, so repeated calls
         * for that activity return the same instance with its fields overwritten; any other
         * Activity gets a fresh, unscoped instance each call.
         */
        fun create(mActivity: Activity): VideoFirstFrameManager {
            return if (mActivity is AppCompatActivity) {
                ViewModelProvider(mActivity)[VideoFirstFrameManager::class.java].apply {
                    this.activity = mActivity
                    isAppCompat = true
                }
            } else {
                VideoFirstFrameManager().apply {
                    this.activity = mActivity
                    isAppCompat = false
                }
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    private var activity: Activity? = null
    private var isAppCompat = false
    private var mode = 0
    private var handler: Handler = Handler(Looper.getMainLooper(), this)

    /**
     * Jobs in viewModelScope are cancelled when the ViewModel is cleared; GlobalScope jobs are
     * tied to no lifecycle and keep running.
     */
    private fun launchOnIO(block: suspend CoroutineScope.() -> Unit) {
        if (isAppCompat) {
            viewModelScope.launch(Dispatchers.IO) { block() }
        } else {
            GlobalScope.launch(Dispatchers.IO) { block() }
        }
    }

    private fun launchOnUI(block: suspend CoroutineScope.() -> Unit) {
        if (isAppCompat) {
            viewModelScope.launch(Dispatchers.Main) { block() }
        } else {
            GlobalScope.launch(Dispatchers.Main) { block() }
        }
    }

    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
        }
        return true
    }

    /**
     * 检查存储权限
     */
    private fun checkStoragePermission(
        activity: Activity?,
        callback: DialogHelper.ButtonClickCallback?
    ) {
        // Plain Activities are stopped here with a toast and the callback is never called, so
        // instances made from a non-AppCompat activity extract no frames.
        if (activity == null || activity !is AppCompatActivity) {
            ToastUtils.showCenterToastText("activity类型错误")
            return
        }
        // Both read and write permission must already be held to skip the request and call the
        // callback at once.
        if (PermissionsUtil.hasPermission(
                activity,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        ) {
            callback?.onRightClickCall("通过")
        } else {
            val requester = PermissionRequester(activity)
            val permissionInfo: ArrayList<PermissionInfo> = ArrayList()
            permissionInfo.add(
                PermissionInfo(
                    "文件读取权限",
                    "播放视频需要文件读权限",
                    Manifest.permission.READ_EXTERNAL_STORAGE
                )
            )
            permissionInfo.add(
                PermissionInfo(
                    "文件写入权限",
                    "播放视频需要文件写入权限",
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            )
            // On denial only a toast is shown and the callback is not invoked, so the listener
            // receives nothing.
            requester.request(permissionInfo, object : PermissionListener {
                override fun permissionDenied(permission: Array<String>) {
                    ToastUtils.showCenterToastText("请授予存储权限才能使播放视频")
                }

                override fun permissionGranted(permission: Array<String>) {
                    callback?.onRightClickCall("权限申请成功")
                }
            })
        }
    }

    /**
     * 提取视频首帧
     */
    private fun startVideoFirstFrameList(urlList: List<String>?, mOnVideoFirstFrameBase64Listener: FrameListener?) {
        // A null or empty list is reported through onMessage before any load starts.
        if (urlList.isNullOrEmpty()) {
            mOnVideoFirstFrameBase64Listener?.onMessage("地址为空")
            return
        }
        // One entry per URL in input order; the index handed to each load comes back in onResult
        // and selects the entry, so results keep input order whatever order the loads finish in.
        val frameList: ArrayList<VideoFrameData> = ArrayList()
        // Counts finished loads, not successful ones. Example: with three URLs finishing as index
        // 2, 0, then 1, the third callback sees the count reach 3 and delivers the frames for
        // indexes 0, 1, 2 in that order.
        var getFrameSum = 0
        urlList.forEachIndexed { index, s ->
            frameList.add(VideoFrameData(s))
            VideoThumbnail.loadVideoFrame(activity!!, s, index, object : BitmapCallback {
                override fun onResult(bitmap: Bitmap, path: String, index: Int) {
                    // 0: bitmaps, 1: saved file paths, 2: base64 strings
                    when (mode) {
                        0 -> {
                            // Mode 0 stores the bitmap and, on the last frame, delivers it
                            // directly in the callback without switching dispatcher or taking the
                            // lock.
                            getFrameSum++
                            frameList[index].frameBitmap = bitmap
                            if (getFrameSum >= urlList.size) {
                                val brs: ArrayList<Bitmap> = ArrayList()
                                for (vfd in frameList) {
                                    if (vfd.frameBitmap != null) {
                                        brs.add(vfd.frameBitmap!!)
                                    }
                                }
                                mOnVideoFirstFrameBase64Listener?.onBitmapsLoaded(brs)
                            }
                        }
                        1 -> launchOnIO {
                            val file = VideoThumbnail.saveBitmapToFile(activity!!, bitmap)
                            // A failed save still advances the count; only saved paths are
                            // delivered to the listener.
                            synchronized(frameList) {
                                getFrameSum++
                                frameList[index].framePath = file?.absolutePath
                                if (getFrameSum >= urlList.size) {
                                    // The result list is built and delivered on the main
                                    // dispatcher.
                                    launchOnUI {
                                        val strings = ArrayList<String>()
                                        for (vfd in frameList) {
                                            // TextUtils.isEmpty treats null and an empty string
                                            // alike, so unsaved frames drop out of the list.
                                            if (!TextUtils.isEmpty(vfd.framePath)) {
                                                strings.add(vfd.framePath!!)
                                            }
                                        }
                                        mOnVideoFirstFrameBase64Listener?.onPathsChanged(strings)
                                    }
                                }
                            }
                        }
                        2 -> launchOnIO {
                            val base64 = ImageUtils.bitmapToBase64(bitmap)
                            // As in mode 1, a null encoding still advances the count and is left
                            // out of the result.
                            synchronized(frameList) {
                                getFrameSum++
                                frameList[index].frameBase64 = base64
                                if (getFrameSum >= urlList.size) {
                                    launchOnUI {
                                        val strings = ArrayList<String>()
                                        for (vfd in frameList) {
                                            if (!TextUtils.isEmpty(vfd.frameBase64)) {
                                                strings.add(vfd.frameBase64!!)
                                            }
                                        }
                                        // Mode 2 delivers through onPathsSelected, while mode 1
                                        // uses onPathsChanged.
                                        mOnVideoFirstFrameBase64Listener?.onPathsSelected(strings)
                                    }
                                }
                            }
                        }
                    }
                }
            })
        }
    }


    /**
     * 抽取视频首帧图片
     */
    fun requestVideoFirstFrameList(paths: List<String>?, listener: FrameListener?) {
        // Extraction starts only through the right-click path, either at once when permission is
        // held or after a granted request; the left-click path does nothing.
        checkStoragePermission(activity, object : DialogHelper.ButtonClickCallback {
            override fun onLeftClickCall(msg: String) {
            }

            override fun onRightClickCall(msg: String) {
                startVideoFirstFrameList(paths, listener)
            }
        })
    }

    /**
     * Any value other than 0, 1 or 2 matches no branch in the frame callback, so no result is
     * delivered.
     */
    fun setMode(mode: Int) {
        this.mode = mode
    }
}
