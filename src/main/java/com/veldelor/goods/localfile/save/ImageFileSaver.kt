package com.veldelor.goods.localfile.save

import android.graphics.Bitmap
import java.io.File
import java.io.FileOutputStream

object ImageFileSaver {

    /**
     * 将图片保存到本地
     */
    fun saveBitmapToFile(bitmap: Bitmap?, insertUri: String?): Boolean {
        // insertUri is opened as a plain file path.
        if (insertUri == null) {
            return false
        }
        var outStream: FileOutputStream? = null
        try {
            val file = File(insertUri)
            if (!file.exists()) {
                // The file is created and opened before the bitmap check, so a null bitmap leaves
                // an empty file and returns false.
                if (!file.createNewFile()) {
                    return false
                }
            }
            outStream = FileOutputStream(file)
            if (bitmap == null) {
                return false
            }
            // The result of compress is not checked. Success means only that no exception was
            // thrown.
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
}
