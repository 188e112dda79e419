/*
 * Builds cache path strings for media. The video and image folders sit under a zero folder in
 * external cache when it is usable, and fall back to internal cache otherwise. It only returns
 * paths and creates no directories.
 */
package app.media2

import android.content.Context
import android.os.Environment
import android.text.TextUtils

object CacheDirUtils {
    private val paths = ArrayList<String>()
    fun getVideoDir(context: Context):String{
        return getZeroDir(context)+"/video"
    }

    fun getImageDir(context: Context):String{
        return getZeroDir(context)+"/image"
    }

    fun getZeroDir(context: Context):String{
        return getBaseDir(context)+"/zhier/zero"
    }

    /**
     * Unlike getZeroDir, this always uses internal cache.
     */
    fun getZhierDir(context: Context):String{
        return getInternalCacheDir(context)+"/zhier"
    }

    private fun getBaseDir(context: Context):String{
        var dir = getExternalBaseDir(context)
        // An empty external result means external storage is not usable, so internal cache is used
        // instead.
        if (TextUtils.isEmpty(dir)){
            dir = getInternalCacheDir(context)
        }
        return dir
    }

    private fun getExternalBaseDir(context: Context):String{
        return if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState() || !Environment.isExternalStorageRemovable()){
            context.externalCacheDir?.path ?:context.cacheDir.path
        }else{
            ""
        }
    }

    fun getInternalCacheDir(context: Context): String{
        return context.applicationContext.cacheDir.path
    }

}
