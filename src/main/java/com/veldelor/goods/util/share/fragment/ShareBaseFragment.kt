/*
 * Base for share poster fragments: a subclass supplies the view to capture, and this class turns
 * it into a bitmap. `getViewBigmap` hands that view to `BitmapCapture` with this fragment as
 * callback. `onResult` then compresses the bitmap and passes it to the listener set by
 * `bindBigmapCall` or by `getViewBigmap`. Capture errors appear only as a toast.
 */
package com.veldelor.goods.util.share.fragment

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import com.veldelor.goods.base.http.BaseViewModel
import com.veldelor.goods.base.viewbase.BaseDataFragmentKt
import com.veldelor.goods.util.share.BitmapCapture
import com.veldelor.goods.util.share.ShareFragmentLoader
import app.util.BitmapLoader
import app.util.ToastUtils

abstract class ShareBaseFragment<VM : BaseViewModel> : BaseDataFragmentKt<VM>(),
    ShareFragmentLoader.BigmapCallBinder, BitmapCapture.CaptureCallback {
    /**
     * This is the listener that receives the final poster bitmap, and the last call to
     * `bindBigmapCall`, or a non-null argument to `getViewBigmap`, replaces it.
     */
    var mShareBitmapLoadLinsener: ShareFragmentLoader.BigmapCallback? = null
    private var screenShotBitmap: Bitmap?=null

    /**
     * 获取分享碎片的View
     * @return
     */
    abstract fun getShareView(): View?

    /**
     * 获取View转换成bitmap
     *
     * @param linstener 不为空时替换当前回调
     */
    fun getViewBigmap(linstener: ShareFragmentLoader.BigmapCallback? = null) {
        // A null argument keeps the listener bound earlier.
        if (linstener != null) {
            mShareBitmapLoadLinsener = linstener
        }
        try {
            val view = getShareView()

            // A missing view, a fragment not added, or any exception ends the call silently, so
            // the listener gets no callback in those cases.
            if(view ==null){
                return
            }
            if(!isAdded){
                return
            }
            
            val activity = requireActivity()
            BitmapCapture.captureView(activity,view,this)
        } catch (e: Exception) {
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        getShareView()?.post(Runnable{

        })
    }


    override fun onResult(bitmap: Bitmap) {
        // The bitmap goes through `BitmapLoader.compress` with 100 before delivery, and a null
        // listener drops the result.
        val bitmapCompress= BitmapLoader.compress(
            bitmap
            , 100
        )
        mShareBitmapLoadLinsener?.onLoadBitmapSucess(bitmapCompress)
    }

    override fun onBitmaoError(errorMsg: String) {
        // On error only a toast is shown, and the listener is not told, so it gets neither success
        // nor failure.
        ToastUtils.showCenterToastText(errorMsg)
    }


    /**
     * 绑定获取Bitmap回掉方法
     * @param onLoadPic
     */
    override fun bindBigmapCall(onLoadPic: ShareFragmentLoader.BigmapCallback?) {
        mShareBitmapLoadLinsener = onLoadPic
    }
}
