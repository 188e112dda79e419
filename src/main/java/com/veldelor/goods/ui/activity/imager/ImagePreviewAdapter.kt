/*
 * Supplies full-screen image preview pages from either a list of URL strings or a list of drawable
 * resource IDs, and the URL list wins whenever it is non-null. The count method and the bind
 * method use the same rule, so every position within the count indexes the list that bind reads.
 * Each page's holder is inflated from one layout. Binding resets the view, attaches the two-finger
 * slide and long-press listeners, and makes a tap close the hosting activity.
 */
package com.veldelor.goods.ui.activity.imager

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import gesture.DoubleFingerSlideListener
import preview.AppPreviewManager
import app.res.LayoutRes
import you.chen.bannerlibrary.a_2
import you.chen.bannerlibrary.b_2

class ImagePreviewAdapter(
    context: AppCompatActivity,
    localImgs: List<Int>?,
    imgs: List<String>?,
    onLongClickListener: View.OnLongClickListener?,
    mOnDoubleFingerSlideLinsener: DoubleFingerSlideListener?
) : a_2<b_2>() {

    private val activity: AppCompatActivity?

    private val longClickListener: View.OnLongClickListener?

    private val imgUrls: List<String>?

    private val localImgs: List<Int>?

    private val doubleFingerSlideListener: DoubleFingerSlideListener?

    init {
        this.activity=context
        this.longClickListener=onLongClickListener
        this.imgUrls=imgs
        this.localImgs=localImgs
        this.doubleFingerSlideListener=mOnDoubleFingerSlideLinsener
    }

    /** 图片数量，优先使用网络图片列表 */
    override fun d(): Int {
        // With 3 URLs and 5 local IDs the count is 3. With no URL list, the count is the local
        // list's size. If both lists are null, the assertion throws.
        return imgUrls?.size ?: localImgs!!.size
    }


    /** 绑定预览图片 */
    override fun h(holder: b_2?, position: Int) {
        if (holder is PhotoViewHolder) {
            val photoView = holder.photoView
            photoView?.setOnDoubleFingerSlideLinsener(doubleFingerSlideListener)
            photoView!!.setOnLongClickListener(longClickListener)
            photoView.reset()
            photoView.scaleType = ImageView.ScaleType.FIT_CENTER
            // With both lists given, the images come from imgUrls, matching the count.
            if (imgUrls == null && localImgs != null) {
                photoView.setImageResource(localImgs[position])
            } else {
                AppPreviewManager.getInstance()?.imageLoader?.onLoadingImage(photoView, imgUrls!![position])
            }
            photoView.setOnLongClickListener(longClickListener)
            // A single tap anywhere on the image finishes the preview activity.
            photoView.setOnClickListener {
                    activity?.finish()
                }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): b_2 {
        val itemView= LayoutInflater.from(activity).inflate(LayoutRes.view_phoot_layout, parent, false)
        return PhotoViewHolder(itemView)
    }
}
