/*
 * Copies streams to files and extracts zip archives into a folder, with helpers that turn IO
 * exceptions into boolean results. unzipWebCache drives extraction. openZipStream deletes the old
 * target folder and opens the archive. Each entry then becomes a directory, or a file through
 * createEntryFile and writeEntry, and isInsideDir refuses any entry whose resolved path leaves the
 * target folder. JsBundleCache's offline flag is set for the whole extraction and cleared on every
 * return. After a clean extraction, the "wv" web.config.js is checked against the gateway URL and
 * deleted if it lacks it.
 */
package com.veldelor.goods.app.worktask

import android.text.TextUtils
import com.veldelor.goods.app.AnalyticsTracker
import com.veldelor.goods.app.AppConfig
import com.veldelor.goods.localfile.cache.InternalCacheManager
import stream.StreamUtils
import webcache.JsBundleCache
import webcache.ZipUtils
import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream

class ZipFileUtils {

    private val tag = "localFileUtils"

    /**
     * 打开压缩文件(Zip)输入流
     *
     * @param zipFileString 压缩文件路径
     * @param outPathString 所述解压路径
     * @return 压缩文件(Zip)输入流
     */
    private fun openZipStream(zipFileString: String, outPathString: String): ZipInputStream? {
        // Returns null when the zip file cannot be opened or an existing output path cannot be
        // fully deleted; in the latter case the opened stream is closed first, so a null result
        // leaves nothing open.
        var inZip: ZipInputStream? = null
        var noException = true
        var canContinue = false

        // 打开压缩文件
        try {
            val fInput = FileInputStream(zipFileString)
            inZip = ZipInputStream(fInput)
            noException = true
        } catch (e: FileNotFoundException) {
            noException = false
        }

        // 文件不存在
        canContinue = noException

        // 删除已存在的目标文件
        if (canContinue) {
            // Clearing the old output first keeps files from an earlier extraction from mixing
            // with the new ones.
            val theOutFile = File(outPathString)

            if (theOutFile.exists()) {
                canContinue = deleteRecursively(theOutFile)
                if (!canContinue) {
                    closeQuietly(inZip)
                }
            }
        }

        // 携带打开的压缩文件流继续
        return if (canContinue) {
            inZip
        } else null

    }

    /**
     * 创建目标文件
     *
     * @param outPathString 解压路径
     * @param szName        压缩文件内文件路径名
     * @return 创建是否成功
     */
    private fun createEntryFile(outPathString: String, szName: String): Boolean {
        var noException = true
        var canContinue = true

        // Parent folders are made first, because an entry such as "a/b/c.js" can arrive before any
        // directory entry for "a/b".
        val newFile = File(outPathString + File.separator + szName)

        // 如果此文件的上级文件夹不存在,则创建文件夹
        if (newFile.parentFile != null && !newFile.parentFile.exists()) {
            canContinue = newFile.parentFile.mkdirs()
        }

        if (canContinue) {
            try {
                // createNewFile returns false if the file already exists, which counts as failure
                // here; unzipWebCache only calls this for paths that do not exist.
                noException = newFile.createNewFile()
            } catch (e: IOException) {
                noException = false
            }
            canContinue = noException
        }
        return canContinue
    }

    /**
     * 从压缩文件(Zip)流中，继续读取一段数据
     *
     * @param inZip  输入流
     * @param buffer 输出byte数组
     * @return 读取的byte数
     */
    private fun readBuffer(inZip: ZipInputStream?, buffer: ByteArray): Int {
        // -2 marks an IOException, so callers can tell it apart from -1, which the stream returns
        // at the end of the current entry.
        var readLen = -2
        try {
            readLen = inZip!!.read(buffer)
        } catch (e: IOException) {
            readLen = -2
        }

        return readLen
    }

    /**
     * 获取压缩文件（Zip）流中的下一个目录结点
     *
     * @param inZip 压缩文件（Zip）输入流
     * @return 压缩文件（Zip）的下一个目录结点
     */
    private fun nextEntry(inZip: ZipInputStream?): ZipEntry? {
        // Both the end of the archive and a read error give null, so the caller cannot tell an
        // empty zip from a broken one.
        var noException = false
        var theEntry: ZipEntry? = null
        try {
            theEntry = inZip!!.nextEntry
            noException = true
        } catch (e: IOException) {
            theEntry = null
            noException = false
        }

        return if (noException) {
            theEntry
        } else {
            null
        }
    }

    /**
     * 从压缩文件输入流中，将当前结点写入目标文件
     *
     * @param inZip     压缩文件（Zip）输入流
     * @param entryFile 目标文件
     * @return 写入是否成功
     */
    private fun writeEntry(inZip: ZipInputStream, entryFile: File): Boolean {
        // An entry whose first read gives -1, such as a zero-length file, is written as an empty
        // file; a read error returns false, and that false stops unzipWebCache.
        var noException = true
        var canContinue = false

        var fos: FileOutputStream? = null

        // 打开目标文件
        try {
            fos = FileOutputStream(entryFile)
            noException = true
            canContinue = true
        } catch (e: FileNotFoundException) {
            fos = null
            noException = false
            canContinue = false
        }

        var contentLen: Int
        val buffer = ByteArray(1024)
        contentLen = readBuffer(inZip, buffer)

        if (contentLen == -2) {
            noException = false
        }

        // 开始读写结点内容
        canContinue = noException
        // Past this check fos is non-null, because a failed open sets noException to false and
        // returns here.
        if (!canContinue) {
            fos?.let { closeQuietly(it) }
            return false
        }
        // Each 1024-byte chunk is written and flushed before the next read; a failed write, flush
        // or read ends the loop with canContinue false.
        while (canContinue && contentLen != -1) {

            try {
                fos!!.write(buffer, 0, contentLen)
                noException = true
            } catch (e: IOException) {
                noException = false
            }

            canContinue = noException

            // 写完成功后
            if (canContinue) {
                try {
                    fos!!.flush()
                    noException = true
                } catch (e: IOException) {
                    noException = false
                }

                canContinue = noException
            }

            if (canContinue) {
                contentLen = readBuffer(inZip, buffer)

                if (contentLen == -2) {
                    canContinue = false
                }
            }
        }

        // 关闭目标文件的输出流
        try {
            fos!!.close()
            noException = true
        } catch (e: IOException) {
            noException = false
        }
        // A failure to close the output does not change the result; only the copy loop decides it.
        return canContinue
    }

    /**
     * Replaces any file at newPath and makes missing parent folders, then copies the whole stream
     * in 16 KB chunks and closes both streams. Returns true only when the file was newly created
     * and the copy threw no exception; a failed delete, mkdirs or createNewFile, or any exception,
     * gives false.
     */
    fun writeStreamToFile(inStream: InputStream, newPath: String?): Boolean {
        val res = false
        try {
            val file = File(newPath)
            var flag = true
            if (file.exists()) {
                flag = file.delete()
            }
            if (!flag) {
                closeQuietly(inStream)
                return false
            }
            if (file.parentFile != null && !file.parentFile.exists()) {
                flag = file.parentFile.mkdirs()
            }
            if (!flag) {
                closeQuietly(inStream)
                return false
            }
            var created = file.createNewFile()
            if (created) {
                val out = FileOutputStream(file)
                try {
                    val buffer = ByteArray(16 * 1024)
                    var len = 0
                    while (inStream.read(buffer).also { len = it } != -1) { out.write(buffer, 0, len) }
                    try { out.flush() } catch (e: Exception) {}
                } finally {
                    closeQuietly(inStream)
                    closeQuietly(out)
                }
            } else {
                closeQuietly(inStream)
            }
            return created
        } catch (e: Exception) {
        }
        return res
    }

    /**
     * Compares canonical paths so that ".." parts and links are resolved first. Example: with base
     * "/data/out", entry "../x" resolves to "/data/x" and is refused; the added separator keeps
     * "/data/outside/x" from passing the prefix check.
     */
    private fun isInsideDir(outPathString: String, file: File): Boolean {
        return try {
            val base = File(outPathString).canonicalPath
            val target = file.canonicalPath
            val prefix = if (base.endsWith(File.separator)) base else base + File.separator
            target == base || target.startsWith(prefix)
        } catch (e: IOException) {
            false
        }
    }

    /**
     * Deletes children depth first and stops at the first failure, returning false and leaving the
     * rest; a plain file is deleted directly.
     */
    fun deleteRecursively(dir: File): Boolean {
        if (dir.isDirectory) {
            val children = dir.list()
            if (children != null) {
                for (child in children) {
                    val success = deleteRecursively(File(dir, child))
                    if (!success) {
                        return false
                    }
                }
            }
        }
        return dir.delete()
    }

    /**
     * 关闭输入流
     *
     * @param file 待关闭输入流的文件
     * @return 流是否已关闭
     */
    fun closeQuietly(file: Closeable?): Boolean {
        // Returns false only when close throws an IOException.
        var noException = true
        var canContinue = true

        try {
            file!!.close()
            noException = true
        } catch (e: IOException) {
            noException = false
        }

        canContinue = noException
        return canContinue
    }

    /**
     * 解压缩文件
     *
     * @param zipFileString 压缩文件路径
     * @param outPathString 解压路径
     * @return 解压是否成功（压缩文件流也已关闭）
     */
    fun unzipWebCache(zipFileString: String, outPathString: String): Boolean {
        // The flag stays true for the whole extraction and is reset before each of the three
        // returns.
        JsBundleCache.setOfflineFlag(true)

        var canContinue = true
        var noException = true

        var inZip: ZipInputStream? = openZipStream(zipFileString, outPathString)

        canContinue = inZip != null

        if (!canContinue) {
            JsBundleCache.setOfflineFlag(false)
            return false
        }

        var entry: ZipEntry?

        // 获取第一个压缩结点
        entry = nextEntry(inZip)
        canContinue = entry != null

        if (!canContinue) {
            closeQuietly(inZip)
            JsBundleCache.setOfflineFlag(false)
            return false
        }

        while (canContinue && entry != null) {
            val szName = entry.name

            // 判断结点是目录还是文件
            noException = true
            if (entry.isDirectory) {
                // Directory entry names end in "/", which is dropped: "img/icons/" becomes
                // "img/icons".
                val curDir = szName.substring(0, szName.length - 1)

                // 创建目录
                val newFile =
                    File(outPathString + File.separator + curDir)
                // A folder that already exists, e.g. made for an earlier file, counts as made.
                if (isInsideDir(outPathString, newFile)) {
                    noException = newFile.mkdirs() || newFile.isDirectory
                } else {
                    noException = false
                }
                canContinue = noException

            } else { //创建文件
                val newFile = File(outPathString + File.separator + szName)
                // An entry that resolves outside the target folder stops the whole extraction
                // rather than being skipped.
                if (!isInsideDir(outPathString, newFile)) {
                    canContinue = false
                } else if (!newFile.exists()) {
                    //判断结点是否存在
                    //不存在创建
                    noException = createEntryFile(outPathString, szName)
                    canContinue = noException
                }

                // 结点已准备好，开始读写结点内容
                if (canContinue) {
                    // An existing file is overwritten from its start, because FileOutputStream
                    // truncates it.
                    noException = writeEntry(inZip!!, newFile)
                    canContinue = noException
                }
            }
            // 移动到压缩文件的下一项
            if (canContinue) {
                // The loop ends at the end of the zip; a read error ends it as a failure.
                entry = try { inZip!!.nextEntry } catch (e: IOException) { canContinue = false; null }
            }
        }

        // 关闭压缩文件流
        canContinue = closeQuietly(inZip) && canContinue
        // The stream is closed before canContinue is read, so it is also closed after a failed
        // entry, and a failed close counts as failure too.
        if (canContinue) {
            // This path is built from the "wv" unzip path, not from outPathString, whatever folder
            // was just extracted.
            val path = JsBundleCache.getUnzipPath("wv") + "/wv/web.config.js"
            val webConfigFile = File(path)
            if (webConfigFile.exists()) {
                val stream = ZipUtils.openFileStream(path, null)
                val webConfigString = StreamUtils.readToString(stream)
                if (!TextUtils.isEmpty(webConfigString)) {
                    val url: String = AppConfig.gatewayUrl
                    // A config file that lacks the current gateway URL is reported and deleted,
                    // but the extraction still returns true.
                    if (!webConfigString!!.contains(url)) {
                        AnalyticsTracker.sendMessage("离线包web.config.js环境不对:$webConfigString")
                        InternalCacheManager.getInstance().deleteRecursive(webConfigFile, true)

                    }
                }
            }
        }
        JsBundleCache.setOfflineFlag(false)
        return canContinue
    }
}
