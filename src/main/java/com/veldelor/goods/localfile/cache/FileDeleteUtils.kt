/*
 * Deletes single files and whole folder trees on disk and reports success as a Boolean.
 * deleteDirectory calls itself for subfolders and calls deleteFile for each file.
 */
package com.veldelor.goods.localfile.cache

import android.text.TextUtils
import android.util.Log
import com.veldelor.goods.app.AppEnv
import java.io.File

object FileDeleteUtils {

    /**
     * 递归删除目录下的所有文件及子目录下所有文件
     *
     * @param filePath 要删除的根目录
     */
    fun deleteDirectory(filePath: String): Boolean {
        var filePath = filePath
        var flag = false
        if (!filePath.endsWith(File.separator)) {
            filePath = filePath + File.separator
        }
        val dirFile = File(filePath)
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false
        }
        flag = true
        val files: Array<File> = dirFile.listFiles()
        // The loop stops at the first child that fails, which leaves the rest in place and makes
        // the method return false. An empty folder skips the loop and is removed directly.
        for (i in files.indices) {
            //删除子文件
            if (files[i].isFile()) {
                flag = deleteFile(files[i].getAbsolutePath())
                if (!flag) break
            } else { //删除子目录
                flag = deleteDirectory(files[i].getAbsolutePath())
                if (!flag) break
            }
        }
        if (!flag) return false
        return if (dirFile.delete()) {
            true
        } else {
            false
        }
    }

    /**
     * 删除文件
     */
    fun deleteFile(filePath: String?): Boolean {
        if (TextUtils.isEmpty(filePath)) {
            return false
        }
        var flag = false
        val file = File(filePath!!)
        // Nothing is deleted, and false is returned, for an empty path, a missing path or a
        // folder.
        if (file.isFile && file.exists()) {
            if (AppEnv.isDebug()) {
                Log.i("FileDeleteUtils", "删除文件:$filePath")
            }
            flag = file.delete()
        }
        return flag
    }
}
