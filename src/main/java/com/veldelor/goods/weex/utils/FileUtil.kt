/*
 * Groups file helpers for the Weex layer: copying assets and files to disk, hashing content with
 * MD5, applying a BSDiff patch, reading and writing text, and choosing a cache directory. Failures
 * come back as false, an empty string or null instead of being thrown. The MD5 helpers that take
 * an asset name or a path open a stream and pass it to the stream overload, which does the
 * hashing. copyAssetFile likewise hands its asset stream to writeFile, which closes it.
 */
package com.veldelor.goods.weex.utils

import android.content.Context
import android.os.Environment
import android.text.TextUtils
import com.veldelor.goods.patch.BSDiff
import stream.StreamUtils
import webcache.ZipUtils
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.FileWriter
import java.io.IOException
import java.io.InputStream
import java.math.BigInteger
import java.nio.channels.FileChannel
import java.security.MessageDigest

object FileUtil {
    /**
     * 获取指定的assets下的文件copy到目录中
     */
    @JvmStatic
    fun copyAssetFile(
        context: Context,
        sourceFile: String?,
        descFile: String?
    ): Boolean {
        return try {
            // A null source name gives a null stream, which writeFile rejects with false.
            writeFile(descFile, sourceFile?.let { context.assets.open(it) })
        } catch (e: Exception) {
            false
        }
    }

    /**
     * 获取assets下指定文件的MD5
     */
    @JvmStatic
    fun getAssetsFileMD5(context: Context?, file: String?): String? {
        // Returns null for a null context, for an empty name, or for an asset that cannot be
        // opened.
        return if (context != null && !TextUtils.isEmpty(file)) {
            val assetManager = context.resources.assets
            try {
                getFileMD5(file?.let { assetManager.open(it) })
            } catch (e: IOException) {
                null
            }
        } else null
    }

    @JvmStatic
    fun getDiskCacheDir(context: Context): String {
        val cachePath: String
        // Uses the external cache directory when external storage is mounted or built in, and
        // falls back to the internal one when the external directory is null.
        cachePath = if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()
            || !Environment.isExternalStorageRemovable()
        ) {
            val externalCacheDir = context.externalCacheDir
            (externalCacheDir ?: context.cacheDir).path
        } else {
            context.cacheDir.path
        }
        return cachePath
    }

    @JvmStatic
    fun writeFile(filePath: String?, inputStream: InputStream?): Boolean {
        var os: FileOutputStream? = null
        try {
            // This early return still runs the finally block, so the input stream is closed in
            // every case.
            if (TextUtils.isEmpty(filePath) || inputStream == null) {
                return false
            }
            // An existing file at this path is overwritten, not appended to.
            os = FileOutputStream(filePath)
            val buffer = ByteArray(2048)
            var length = -1
            while (inputStream.read(buffer).also { length = it } > 0) {
                os.write(buffer, 0, length)
            }
            os.flush()
            return true
        } catch (ex: Exception) {
            return false
        } finally {
            try {
                inputStream?.close()
            } catch (e: IOException) {
            }
            try {
                os?.close()
            } catch (e: Exception) {
            }
        }
    }

    /**
     * copy file
     */
    fun copyFile(sourceFile: String?, descFile: String?): Boolean {
        var inputChannel: FileChannel? = null
        var outputChannel: FileChannel? = null
        return try {
            inputChannel = FileInputStream(sourceFile).channel
            outputChannel = FileOutputStream(descFile).channel
            // Copies the source from position 0 through its current size in a single transfer
            // call.
            inputChannel.transferTo(0, inputChannel.size(), outputChannel)
            true
        } catch (ex: Exception) {
            false
        } finally {
            try {
                inputChannel?.close()
            } catch (e: IOException) {
            }
            try {
                outputChannel?.close()
            } catch (e: Exception) {
            }
        }
    }

    /**
     * 获取文件的MD5计算结果
     */
    fun getFileMD5(filePath: String): String {
        if (TextUtils.isEmpty(filePath)) {
            return ""
        }
        val file = File(filePath)
        // A missing path or a directory gives "" rather than a hash.
        return if (!file.exists() || !file.isFile) {
            ""
        } else try {
            getFileMD5(FileInputStream(file))
        } catch (ex: FileNotFoundException) {
            ""
        }
    }

    fun patch(oldFile: String?, newFile: String?, patch: String?): Boolean {
        try {
            val result = BSDiff.patch(oldFile, newFile, patch)
            // BSDiff.patch reports success as 0; any other code, or an exception, gives false.
            return result == 0
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    fun readFileText(path: String) = try {
        // Any failure while opening or reading the file gives an empty string.
        StreamUtils.readToString(ZipUtils.openFileStream(path, null))
    } catch (e: Exception) {
        ""
    }

    fun writeFileText(path: String, text: String, fileName: String) {
        val fileDir = File(path)
        if (!fileDir.exists()) {
            fileDir.mkdirs()
        }
        // Writes the text plus a trailing newline to path/fileName, replacing any earlier content;
        // use closes the writer.
        if (fileDir.exists()) {
            try {
                val writer =
                    FileWriter(path + File.separator + fileName)
                writer.use {
                    writer.write(text)
                    writer.write("\n")
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun getFileMD5(inputStream: InputStream?): String {
        if (inputStream == null) {
            return ""
        }
        val buffer = ByteArray(1024)
        return try {
            val digest = MessageDigest.getInstance("MD5")
            var len = -1
            while (inputStream.read(buffer, 0, 1024).also { len = it } != -1) {
                digest.update(buffer, 0, len)
            }
            inputStream.close()
            // Signum 1 keeps the value positive, but toString(16) drops leading zero digits, so
            // the loop below pads the result back to 32 characters. For example, a digest whose
            // first byte is 0x0a gives 31 hex digits, and one zero is prepended.
            val bigInt = BigInteger(1, digest.digest())
            val oldMd5 = bigInt.toString(16)
            val sb = StringBuilder(oldMd5)
            var i = 0
            while (i < 32 - oldMd5.length) {
                //不足32为，补0
                sb.insert(0, "0")
                i++
            }
            sb.toString()
        } catch (e: Exception) {
            ""
        }
    }
}
