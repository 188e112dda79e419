/*
 * Compresses a list of videos one after another on a pool thread and reports the results through
 * an ImageSourceListener. run walks the paths and calls compressVideo for each one, stopping at
 * the first failure. compressVideo reads each video's size, skips small videos, and picks a
 * 540x960 or 720x1280 box matching the video's orientation. computeScaledSize fits the video into
 * that box keeping its aspect ratio and even sides. Progress is throttled to 5% steps through
 * onCompressProgress. cancel suppresses the final callback and interrupts the pooled job.
 */
package com.veldelor.imageswitcher

import android.app.Activity
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.text.TextUtils
import com.veldelor.imageswitcher.ben.ImgVideSelectData
import com.veldelor.imageswitcher.ben.VideoCompressData
import compressor.VideoCompressor
import app.media2.CacheDirUtils
import app.media2.ThreadPoolManager
import java.io.File
import java.util.ArrayList
import java.util.concurrent.Future

class VideoCompressTask(
    videoPath: List<ImgVideSelectData>,
    callback: ImageSourceListener?,
    activity: Activity?
) : Runnable {

    private var cancelled = false
    private var future: Future<*>? = null
    private var callback: ImageSourceListener? = callback
    private var videoPaths: List<ImgVideSelectData>? = videoPath
    private var activity: Activity? = activity
    /**
     * Last percent that was sent, used by onCompressProgress to drop repeats.
     */
    private var lastProgress = 0

    private val lowResShortSide = 540   // 低分辨率短边
    private val lowResLongSide = 960    // 低分辨率长边
    private val highResShortSide = 720  // 高分辨率短边
    private val highResLongSide = 1280  // 高分辨率长边
    private val maxBitrate = 2500000    //最大码率 2.5M

    /**
     * Clearing the callback stops later progress reports. Together with the cancelled flag it also
     * stops the final result. Passing true interrupts the pool thread if the job is running.
     */
    fun cancel() {
        cancelled = true
        callback = null
        future?.cancel(true)
    }

    fun start(): VideoCompressTask {
        future = ThreadPoolManager.submit(this)
        return this
    }

    override fun run() {
        if (videoPaths == null || activity == null) {
            // Reported as a failure through loadImage.
            callback?.loadImage("入参值为空", this)
            return
        }
        val filePaths = ArrayList<String>()
        var errorMsg = ""
        var isSuccess = true

        // 开始处理
        var currentPath = videoPaths!!.firstOrNull()?.path ?: ""
        var index = 0

        //执行压缩任务
        while (!TextUtils.isEmpty(currentPath)) {
            // An empty path in the list also ends the loop, with isSuccess still true. Later
            // entries are then skipped, and only the earlier outputs are reported.
            val result = compressVideo(currentPath)
            if (result.isCompressSuccess){
                filePaths.add(result.compressVideoPath!!)
                currentPath = if (++index < videoPaths!!.size) videoPaths!![index].path else ""
            }else{
                isSuccess = false
                errorMsg = result.errorMessage!!
                break
            }
        }

        // A cancelled task reports neither success nor failure.
        if (cancelled) return

        if (isSuccess){
            callback?.loadImages(filePaths, this)
        }else{
            callback?.loadImage(errorMsg, this)
        }
    }


    /**
     * 压缩视频
     */
    private fun compressVideo(videoPath: String): VideoCompressData {
        val result = VideoCompressData(videoPath)
        result.isCompressSuccess = true
        var retriever: MediaMetadataRetriever? = null
        val originalWidth: Int
        val originalHeight: Int
        val originalBitrate: Int
        try {
            retriever = MediaMetadataRetriever()
            retriever.setDataSource(activity, Uri.parse(videoPath))
            // A missing metadata value makes !! throw. The catch turns that into a failed result
            // using the exception message.
            originalWidth =
                Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)!!)
            originalHeight =
                Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)!!)
            originalBitrate =
                Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE)!!)
        } catch (e: Exception) {
            result.isCompressSuccess = false
            result.errorMessage = e.message.toString()
            return result
        } finally {
            retriever?.release()
        }
        //视频宽小于等于保底宽时取消压缩
        if (originalWidth <= lowResShortSide || originalHeight <= lowResShortSide)
        {
            // If either side is at most 540, the original path is returned unchanged. For example,
            // 1280x540 is kept as is.
            result.notCompress = true
            result.compressVideoPath = videoPath
            return result
        }

        //超过720就压缩到720
        val shortSide: Int
        val longSide: Int
        // For example, 1280x720 has a side of at most 720, so it uses 540/960, while 1920x1080
        // uses 720/1280.
        if (originalWidth <= highResShortSide || originalHeight <= highResShortSide){
            shortSide = lowResShortSide
            longSide = lowResLongSide
        }else{
            shortSide = highResShortSide
            longSide = highResLongSide
        }
        val targetWidth: Int
        val targetHeight: Int

        // A square video is not wider than it is tall, so it takes the portrait branch.
        if (originalWidth > originalHeight) {
            targetWidth = longSide
            targetHeight = shortSide
        } else {
            targetWidth = shortSide
            targetHeight = longSide
        }
        //按照原视频宽高比计算目标宽高
        val scaledSize = computeScaledSize(originalWidth, originalHeight, targetWidth, targetHeight)
        // For example, 2000x1000 picks a 1280x720 box. Its ratio of 2.0 is larger than 1.78, so it
        // is scaled to 1280x640.
        var targetVideoWidth = scaledSize[0]
        var targetVideoHeight = scaledSize[1]

        val videoDir = CacheDirUtils.getVideoDir(activity!!)
        // The timestamp in the file name keeps each output file separate within the video cache
        // directory.
        val outputFilePath =
            File(videoDir, "video_" + System.currentTimeMillis() + ".mp4").absolutePath
        val outputFileDir = File(videoDir)
        if (!outputFileDir.exists()) {
            outputFileDir.mkdirs()
        }
        try {
            VideoCompressor.create(activity)
                .setInputPath(videoPath)
                .setOutputPath(outputFilePath)
                .setFrameRate(25)
                .setWidth(targetVideoWidth)
                .setHeight(targetVideoHeight)
                .setBitrate(maxBitrate)
                .setProgressListener { progress: Float ->
                    onCompressProgress(
                        this,
                        videoPath,
                        progress
                    )
                }.start()
        } catch (e: Exception) {
            // Marks the result as failed; run then reports this message through loadImage.
            val errorMsg = e.message.toString()
            result.isCompressSuccess = false
            result.errorMessage = errorMsg
        }

        // Set on failure too, but run reads this path only when isCompressSuccess is true.
        result.compressVideoPath = outputFilePath
        return result
    }


    /**
     * 按照原视频宽高比计算目标宽高
     */
    private fun computeScaledSize(
        originalWidth: Int,
        originalHeight: Int,
        targetWidth: Int,
        targetHeight: Int
    ): IntArray {
        val scaledSize = IntArray(2)
        val originalRatio = originalWidth.toFloat() / originalHeight
        val targetRatio = targetWidth.toFloat() / targetHeight

        // Wider than the box, so the width is fixed and the height is scaled down. Otherwise the
        // height is fixed and the width is scaled.
        if (originalRatio > targetRatio) {
            // 原始宽高比较大，需要根据目标宽度缩放高度
            scaledSize[0] = targetWidth
            scaledSize[1] = ((targetWidth.toFloat() / originalRatio).toInt())
        } else {
            // 原始宽高比较小或相等，需要根据目标高度缩放宽度
            scaledSize[1] = targetHeight
            scaledSize[0] = ((targetHeight.toFloat() * originalRatio).toInt())
        }

        // Truncation can produce odd sizes, so each side is rounded down to an even number, for
        // example 961 becomes 960.
        if (scaledSize[0] % 2 != 0) scaledSize[0] -= 1
        if (scaledSize[1] % 2 != 0) scaledSize[1] -= 1

        return scaledSize
    }

    companion object {
        /**
         * Halves the progress before converting it to a percent. For example, 0.3 gives 15, which
         * is sent, while 0.33 gives 16, which is dropped because only multiples of 5 from 5 upward
         * pass.
         */
        private fun onCompressProgress(
            mCompressRunnable: VideoCompressTask,
            videoPath: String,
            progress: Float
        ) {
            //视频压缩进度
            val percent = ((progress / 2) * 100).toInt()
            //更新间隔百分比 5%
            if (percent < 5 || percent % 5 != 0) {
                return
            }
            //进度不重复发送
            if (mCompressRunnable.lastProgress == percent) {
                // Several progress values truncate to the same percent, such as 0.300 and 0.301,
                // which both give 15. Only the first of them is sent.
                return
            }
            //刷新显示
            mCompressRunnable.lastProgress = percent
            // The callback is null after cancel, so progress is not sent for cancelled tasks.
            mCompressRunnable.callback?.setTargetSize(videoPath, percent)
        }
    }
}
