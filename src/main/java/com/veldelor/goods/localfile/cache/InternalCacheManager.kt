/*
 * Measures, lists and wipes files under the app's internal cache directory. deleteRecursive walks
 * a tree bottom-up, removing children before their parent, and can spare the env folder from
 * CachePaths. cleanAllCacheFile runs it off the main thread on the whole cache. listFileTree
 * builds a nested FileInfo tree whose sizes come from computeSize, which sums getFileSize over
 * each file.
 */
package com.veldelor.goods.localfile.cache

import com.veldelor.goods.bean.FileInfo
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class InternalCacheManager private constructor() {

    companion object {

        private var instance: InternalCacheManager? = null

        fun getInstance(): InternalCacheManager {
            if (instance == null) {
                instance = InternalCacheManager()
            }
            return instance!!
        }
    }

    /**
     * 获取最大缓存容量
     */
    fun getMaxCacheSize(): Long {
        // 67108864 bytes is 64 × 1024 × 1024, that is 64 MiB.
        return 67108864L
    }

    /**
     * 清除Internal缓存空间，在IO线程里面运行
     */
    fun cleanAllCacheFile() {
        // The work is launched on the IO dispatcher without waiting, so the call returns before
        // any file is gone. Because deleteAll is true, the env folder and the cache folder itself
        // are also targeted.
        GlobalScope.launch(Dispatchers.IO) {
            val dir = CachePaths.getCacheDirectory()
            deleteRecursive(dir, true)
        }
    }

    /**
     * 递归删除文件夹
     *
     * @param root 文件
     * @param deleteAll 是否全部删除
     */
    fun deleteRecursive(root: File, deleteAll: Boolean) {
        if (root.isDirectory()) {
            val listFiles = root.listFiles()
            if (listFiles != null) {
                for (child in listFiles) {
                    if (child.isDirectory) {
                        // With deleteAll false, only a child folder whose absolute path equals the
                        // env path is skipped, contents included. If the env folder is passed as
                        // root, it keeps only itself, because its contents are still deleted.
                        if (deleteAll || CachePaths.isNotEnvDir(child.absolutePath)) {
                            deleteRecursive(child, deleteAll)
                            try {
                                // This runs after the recursion because File.delete only removes
                                // an empty folder.
                                child.delete()
                            } catch (e: Exception) {
                            }
                        }
                    } else {
                        if (child.exists()) {
                            try {
                                child.delete()
                            } catch (e: Exception) {
                            }
                        }
                    }
                }
            }
            if (deleteAll || CachePaths.isNotEnvDir(root.getAbsolutePath()))
                try {
                    root.delete()
                } catch (e: Exception) {
                }
        } else {
            if (deleteAll || CachePaths.isNotEnvDir(root.getAbsolutePath())) {
                try {
                    root.delete()
                } catch (e: Exception) {
                }
            }
        }
    }

    /**
     * 遍历目录下面的文件及子目录
     *
     */
    fun listFileTree(dirPaht: String): ArrayList<FileInfo>? {
        val dir = File(dirPaht)
        // Returns null for a missing path or for one whose listing is null, such as a plain file.
        // An unreadable subfolder gets a null child list.
        if (dir.exists() && dir.listFiles() != null) {
            val list = ArrayList<FileInfo>()
            val listFiles = dir.listFiles()
            for (child in listFiles) {
                if (child.isFile) {
                    list.add(FileInfo(child.name, child.absolutePath, true, computeSize(child), null))
                } else {
                    // computeSize walks this subtree and then listFileTree walks it again, so
                    // sizes deeper down are computed once per ancestor level.
                    list.add(FileInfo(child.name, child.absolutePath, false, computeSize(child), listFileTree(child.absolutePath)))
                }
            }
            return list
        } else
            return null
    }

    /**
     * 计算文件大小
     *
     * @param file 文件
     * @return 文件大小
     */
    fun computeSize(file: File): Long {
        var size: Long = 0
        if (!file.exists()) {
            return 0
        }

        //如果是文件夹,查询文件夹中的文件,进行递归计算
        if (file.isDirectory()) {
            // A folder that cannot be listed counts as 0.
            val files = file.listFiles() ?: return 0
            for (f in files) {
                if (f.isFile) {
                    size += getFileSize(f).toLong()
                } else {
                    size += computeSize(f)
                }
            }
        } else {
            size = getFileSize(file).toLong()
        }
        return size
    }

    fun getFileSize(file: File): Int {
        var input: FileInputStream? = null
        if (file.exists()) {
            try {
                input = FileInputStream(file)
                return input.available()
            } catch (e: IOException) {
                return 1
            } finally {
                try {
                    input?.close()
                } catch (e: IOException) {
                }
            }

        } else return 2
    }
}
