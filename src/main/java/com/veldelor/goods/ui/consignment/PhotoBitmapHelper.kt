/*
 * Helpers for handling a captured photo. They create a timestamp-named temp JPEG in the app's
 * image cache, decode a file, crop a bitmap to a centred square, rotate it by its EXIF orientation
 * and write it back as a JPEG at quality 90. rotateBitmapByExif calls the crop and
 * readExifRotation itself; the other methods stand alone.
 */
package com.veldelor.goods.ui.consignment

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import androidx.exifinterface.media.ExifInterface
import com.veldelor.goods.localfile.cache.CachePaths
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

object PhotoBitmapHelper {
    /**
     * The side is the shorter edge, centred on the longer one; a 400x300 bitmap gives a 300x300
     * crop starting at x 50, y 0.
     */
    private fun centerCropSquare(bitmap: Bitmap): Bitmap {
        val width = bitmap.width
        val height = bitmap.height
        val side = minOf(width, height)
        val x = (width - side) / 2
        val y = (height - side) / 2
        return Bitmap.createBitmap(bitmap, x, y, side, side)
    }

    fun createTempImageFile(context: Context?): File {
        if (context == null) {
            return File("")
        }
        // createTempFile adds a random part after this prefix, so two calls in the same
        // millisecond still get distinct files. A failure to create the file throws IOException to
        // the caller.
        val fileName = System.currentTimeMillis().toString()
        val dir = CachePaths.getImageDir(context)
        val dirFile = File(dir)
        if (!dirFile.exists()) {
            dirFile.mkdirs()
        }
        //在缓存目录中创建临时图片文件
        return File.createTempFile(
            fileName,  /* prefix */
            ".jpg",  /* suffix */
            dirFile /* directory */
        )
    }
    fun rotateBitmapByExif(originalBitmap: Bitmap, filePath: String): Bitmap {
        val squareBitmap = centerCropSquare(originalBitmap)
        val degree = readExifRotation(filePath)
        // Only 90, 180 or 270 lead to a rotation; any other value returns the square crop
        // unchanged.
        if (degree == 0) return squareBitmap
        val m = Matrix()
        m.postRotate(degree.toFloat())
        val rotatedBitmap = Bitmap.createBitmap(squareBitmap, 0, 0, squareBitmap.width, squareBitmap.height, m, true)
        // 释放裁剪得到的 bitmap
        if (squareBitmap !== originalBitmap) squareBitmap.recycle()
        return rotatedBitmap
    }
    fun decodeFile(filePath: String): Bitmap? {
        var bitmap: Bitmap? = null
        try {
            bitmap = BitmapFactory.decodeFile(filePath)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return bitmap
    }

    // 读取Exif旋转角度的辅助方法
    fun readExifRotation(filePath: String): Int {
        // Mirrored or transposed orientations, a missing tag and an IOException all leave rotation
        // at 0.
        var rotation = 0
        try {
            val exif = ExifInterface(filePath)
            val orientation = exif.getAttributeInt(
                ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL
            )
            when (orientation) {
                ExifInterface.ORIENTATION_ROTATE_90 -> rotation =
                    90

                ExifInterface.ORIENTATION_ROTATE_180 -> rotation =
                    180

                ExifInterface.ORIENTATION_ROTATE_270 -> rotation =
                    270
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return rotation
    }

    //保存到本地
    fun saveBitmapToFile(bitmap: Bitmap, fileName: String): String {
        var flag: String = ""
        val file = File(fileName)
        try {
            val out = FileOutputStream(file)
            var ret = false
            ret = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)
            out.flush()
            out.close()
            // The absolute path is returned only when compress reports success; otherwise, or on
            // IOException, flag keeps its initial value.
            if (ret) {
                flag = file.absolutePath
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return flag
    }

}
