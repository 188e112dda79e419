package app.media2

import android.graphics.Bitmap

/**
 * The URL and position come back with the bitmap so each result can be matched to its request.
 */
interface BitmapCallback {
    /**
     * 获取图片
     * @param videoUrl 视频的url
     * @param bitmap bitmap
     * @param position 第几个item
     */
    fun onResult(bitmap: Bitmap, videoUrl: String, position: Int)

}
