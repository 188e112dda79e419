/*
 * Converts media-selection results into a JSON list of VideoResultData for JavaScript, pairing
 * each path with the name at the same index in names. Picked paths and changed paths fill
 * different constructor slots. Messages show a toast and complete with an empty string. Loaded
 * bitmaps are ignored.
 */
package com.veldelor.goods.ui.router

import android.graphics.Bitmap
import app.util.GsonUtils
import app.util.ToastUtils
import com.veldelor.imageswitcher.ImageSelectCallback
import com.veldelor.imageswitcher.ben.VideoResultData
import wendu.dsbridge.CompletionHandler

class MediaSelectCallback(val names: ArrayList<String>, val handler: CompletionHandler<Any>?) : ImageSelectCallback
{
    override fun onPathsSelected(paths: List<String?>)
    {
        val datas: MutableList<VideoResultData> = ArrayList<VideoResultData>()
        run {
            var i = 0
            val l = paths.size
            // names must hold at least paths.size entries, or names[i] throws
            // IndexOutOfBoundsException.
            while (i < l)
            {
                datas.add(VideoResultData(names[i], "", paths[i]))
                ++i
            }
        }
        handler?.complete(GsonUtils.toJson(datas))
    }

    override fun onBitmapsLoaded(bitmaps: List<Bitmap?>)
    {
    }

    override fun onMessage(msg: String?)
    {
        ToastUtils.showCenterToastText(msg)
        handler?.complete("")
    }

    override fun onPathsChanged(paths: List<String?>)
    {
        val datas: MutableList<VideoResultData> = ArrayList<VideoResultData>()
        var i = 0
        val l = paths.size
        while (i < l)
        {
            // Here the path goes in the second slot and the third is empty, the reverse of
            // onPathsSelected.
            datas.add(VideoResultData(names[i], paths[i], ""))
            ++i
        }
        handler?.complete(GsonUtils.toJson(datas))
    }
}
