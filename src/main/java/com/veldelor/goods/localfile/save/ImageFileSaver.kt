/*
 * Writes a Bitmap out in two ways: to a plain file path as full-quality JPEG, or as a new row in
 * the shared MediaStore image collection with a message for the user.
 */
package com.veldelor.goods.localfile.save

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.provider.MediaStore
import java.io.File
import java.io.FileOutputStream

object ImageFileSaver {

    /**
     * 将图片保存到本地
     */
    fun saveBitmapToFile(bitmap: Bitmap?, insertUri: String?): Boolean {
        if (insertUri == null) {
            return false
        }
        var outStream: FileOutputStream? = null
        try {
            // insertUri is used as a file path, not as a content Uri, and the file is created when
            // missing.
            val file = File(insertUri)
            if (!file.exists()) {
                if (!file.createNewFile()) {
                    return false
                }
            }
            outStream = FileOutputStream(file)
            if (bitmap == null) {
                return false
            }
            // Quality 100 is the highest JPEG setting.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream)
            outStream.flush()
            outStream.close()
        } catch (e: Exception) {
            // 写流可能有问题
            return false
        } finally {
            outStream?.close()
        }
        return true
    }

    /**
     * Saves the bitmap into the shared image collection (the album) and returns the text to show
     * the user. With scan set, the media scanner is told about the new image.
     */
    fun saveBitmap(context: Context, bitmap: Bitmap, format: Bitmap.CompressFormat, quality: Int, scan: Boolean): String? {
        val png = format == Bitmap.CompressFormat.PNG
        val values = ContentValues()
        // The name is the current time in milliseconds. Every format other than PNG gets the .jpg
        // extension and the image/jpeg type.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "${System.currentTimeMillis()}" + if (png) ".png" else ".jpg")
        values.put(MediaStore.Images.Media.MIME_TYPE, if (png) "image/png" else "image/jpeg")
        val uri = context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
            ?: return "图片保存失败"
        return try {
            // saved is true only when a stream was opened and compress returned true. A null
            // stream makes the comparison false.
            val saved = context.contentResolver.openOutputStream(uri)?.use { bitmap.compress(format, quality, it) } == true
            if (!saved) {
                // The row inserted above is removed on failure, so no empty entry stays in the
                // collection.
                context.contentResolver.delete(uri, null, null)
                return "图片保存失败"
            }
            if (scan) {
                context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri))
            }
            "图片已保存到相册"
        } catch (e: Exception) {
            runCatching { context.contentResolver.delete(uri, null, null) }
            "图片保存失败"
        }
    }
}
