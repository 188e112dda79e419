package com.veldelor.imageswitcher.engine

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import com.luck.picture.lib.engine.CompressFileEngine
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener
import java.io.ByteArrayOutputStream
import java.io.File

/**
 * Compresses each picked image to JPEG of at most [maxSizeKb] KB (lowering the quality step by
 * step). An image that cannot be read is reported with a null path, so the original is kept.
 */
class MaxSelectCountFilter(private val maxSizeKb: Int) : CompressFileEngine {
    override fun onStartCompress(context: Context, source: ArrayList<Uri>, call: OnKeyValueResultCallbackListener?) {
        source.forEachIndexed { index, uri ->
            call?.onCallback(uri.toString(), compress(context, uri, index))
        }
    }

    private fun compress(context: Context, uri: Uri, index: Int): String? {
        return try {
            val bitmap = context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
                ?: BitmapFactory.decodeFile(uri.path) ?: return null
            val out = ByteArrayOutputStream()
            var quality = 90
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)
            while (out.size() > maxSizeKb * 1024 && quality > 10) {
                out.reset()
                quality -= 10
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)
            }
            val file = File(context.cacheDir, "compress_${System.currentTimeMillis()}_$index.jpg")
            file.writeBytes(out.toByteArray())
            file.absolutePath
        } catch (e: Exception) {
            null
        }
    }
}
