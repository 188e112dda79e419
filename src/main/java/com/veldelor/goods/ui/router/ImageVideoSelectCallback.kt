/*
 * Sends selected images and videos to JavaScript as the JSON of the selection list. A selection
 * error is shown as a toast, and the handler is not completed.
 */
package com.veldelor.goods.ui.router

import app.util.GsonUtils
import app.util.ToastUtils
import com.veldelor.imageswitcher.VideoSelectListener
import com.veldelor.imageswitcher.ben.ImgVideSelectData
import wendu.dsbridge.CompletionHandler

class ImageVideoSelectCallback(private val handler: CompletionHandler<Any>?) : VideoSelectListener
{
    override fun onMediaSelected(videoPath: List<ImgVideSelectData>)
    {
        handler?.complete(GsonUtils.toJson(videoPath))
    }

    override fun onSelectError(msg: String)
    {
        ToastUtils.showCenterToastText(msg)
    }
}
