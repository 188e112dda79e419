/*
 * Creates image rows in MediaStore's external image collection and writes PNG data into them
 * through the app's ContentResolver. createImageUri makes a row, which needs Android 10 (API 29)
 * or later. writeBitmap then fills a given Uri, such as the one createImageUri returns.
 */
package com.veldelor.goods.localfile.save

import android.content.ContentValues
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.text.TextUtils
import com.veldelor.goods.app.AppApplication
import java.io.IOException
import java.io.OutputStream

object MediaStoreImageSaver {

    /**
     * 向媒体库中插入一张图片
     * @param imageName 图片名称
     * @param imageType 图片类型
     * @param relativePath 相对目录，为空时不插入
     * @return 在媒体库中新增的这张图片的Uri地址
     */
    private fun insertImage(
        imageName: String,
        imageType: String,
        relativePath: String
    ): Uri? {
        // Below API 29, and when relativePath is empty, no row is inserted and null is returned.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return null
        }
        if (TextUtils.isEmpty(relativePath)) {
            return null
        }
        val resolver =
            AppApplication.getInstance().applicationContext.contentResolver
        val values = ContentValues()
        values.put(
            MediaStore.Images.ImageColumns.DISPLAY_NAME,
            imageName
        )
        values.put(MediaStore.Images.ImageColumns.DESCRIPTION, imageName)
        // imageType is joined onto "image/", so "png" gives "image/png".
        values.put(
            MediaStore.Images.ImageColumns.MIME_TYPE,
            "image/$imageType"
        )
        return resolver.insert(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            values
        )
    }

    /**
     * 获取用于存储图片的URI
     */
    fun createImageUri(): Uri? {
        // The display name is the current time in milliseconds, with no extension, and the MIME
        // type is image/png.
        val fileName = System.currentTimeMillis().toString()
        return insertImage(fileName, "png", "zhier")
    }

    /**
     * 将图片写入本地
     */
    fun writeBitmap(bitmap: Bitmap?, insertUri: Uri?): Boolean {
        if (insertUri == null) {
            return false
        }
        val resolver =
            AppApplication.getInstance().applicationContext.contentResolver
        var outStream: OutputStream? = null
        try {
            // openOutputStream can return null, which is reported as false.
            outStream = resolver.openOutputStream(insertUri)
            if (outStream == null) {
                return false
            }
            if (bitmap != null) {
                // PNG is lossless, so the quality value 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // 写流可能有问题
            return false
        } finally {
            // An opened stream is closed on every exit path. A close failure is only printed and
            // does not change the result.
            if (outStream != null) {
                try {
                    outStream.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
        return true
    }
}
