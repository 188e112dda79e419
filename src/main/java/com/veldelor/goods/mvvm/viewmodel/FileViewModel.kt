/*
 * Scans the app's cache and files directories and publishes the result as FileInfo lists through
 * one shared LiveData. getCacheAllFileList builds the top level: one summary entry each for the
 * cache and files directories, plus the raw entries of the base cache directory. getCacheFileList
 * replaces the list with one directory's contents for drilling down. Both post to the same
 * LiveData from getFileList, so whichever scan finishes last is what observers see.
 */
package com.veldelor.goods.mvvm.viewmodel

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.veldelor.goods.app.AppApplication
import com.veldelor.goods.base.commp.BaseApplication
import com.veldelor.goods.bean.FileInfo
import com.veldelor.goods.localfile.cache.CachePaths
import com.veldelor.goods.localfile.cache.InternalCacheManager
import com.veldelor.goods.mvvm.api.AppBaseViewModel

class FileViewModel : AppBaseViewModel() {

    /**
     * Created on first access and shared by both scans; the List type is nullable because
     * getCacheFileList may post null.
     */
    private val fileListLazy:Lazy<MutableLiveData<List<FileInfo>?>> = lazy {
        MutableLiveData<List<FileInfo>?>()
    }

    fun getFileList():MutableLiveData<List<FileInfo>?>{
        return fileListLazy.value
    }

    /**
     * 扫描全部缓存文件
     */
    fun getCacheAllFileList() {
        launch {
            val list = ArrayList<FileInfo>()
            //缓存目录
            val cacheDirectoryFiles = InternalCacheManager.getInstance()
                .listFileTree(CachePaths.getCachePath())
            val filesDirFiles = InternalCacheManager.getInstance()
                .listFileTree(CachePaths.getFilesDirPath(
                    AppApplication.getInstance()))
            // A directory whose listing is null gets no summary entry at all rather than an empty
            // one.
            if (null != cacheDirectoryFiles) {
                var cacheDirectoryFilesSize: Long = 0
                for (item in cacheDirectoryFiles) {
                    // The summary size is the sum of the children's fileSzie, e.g. entries of 100
                    // and 250 give 350.
                    cacheDirectoryFilesSize += item.fileSzie
                }
                val cacheDirectoryFileInfo = FileInfo("cacheDir", CachePaths.getCachePath(),
                    false,cacheDirectoryFilesSize,  cacheDirectoryFiles)
                list.add(cacheDirectoryFileInfo)
            }
            if (null != filesDirFiles) {
                var cacheDirectoryFilesSize: Long = 0
                for (item in filesDirFiles) {
                    cacheDirectoryFilesSize += item.fileSzie
                }
                val filesDirFileInfo = FileInfo("filesDir",
                    CachePaths.getFilesDirPath(AppApplication.getInstance()),
                    false,
                    cacheDirectoryFilesSize,
                    filesDirFiles
                )
                list.add(filesDirFileInfo)
            }

            val baseCacheDir = CachePaths.getBaseCacheDir(BaseApplication.baseApplication.applicationContext)
            // TextUtils.isEmpty is true for null as well as "", so a missing base directory is
            // skipped.
            if(!TextUtils.isEmpty(baseCacheDir)) {
                val baseCacheFiles = InternalCacheManager.getInstance().listFileTree(baseCacheDir)
                if(null!=baseCacheFiles){
                    // These entries are added one by one, not wrapped in a summary FileInfo like
                    // the two directories above.
                    list.addAll(baseCacheFiles)
                }
            }

            // postValue may be called from any thread and hands the list to observers on the main
            // thread.
            getFileList().postValue(list)
        }
    }

    /**
     * 扫描要显示的子目录
     */
    fun getCacheFileList(filePath: String) {
        launch{
            val subFile =  InternalCacheManager.getInstance().listFileTree(filePath)
            // A null listing is posted as-is, clearing the list observers see.
            getFileList().postValue(subFile)
        }
    }

}
