/*
 * Turns stored image paths into sized image URLs through ImageUrlBuilder and loads them with
 * Glide, either straight into an ImageView or as a Bitmap handed to a LoadCallback. getUrl maps an
 * ImageSize to one ImageUrlBuilder method; loadImage and loadBitmap go through it, while
 * loadOriginalBitmap and loadRawImage give Glide the path unchanged. Bitmap results pass through
 * private CustomTarget subclasses that forward success or failure to the callback.
 */
package com.veldelor.goods.util.image

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/**
 * @describe 图片加载工具类
 */
object ImageLoader2 {

    /**
     * An empty or null path gives "" before any builder runs. Otherwise the mode picks the suffix,
     * e.g. "goods/a.jpg" with MIN_IMG becomes the base URL plus "goods/a.jpg@!thumb".
     */
    fun getUrl(path: String?, mode: ImageSize): String {
        if (TextUtils.isEmpty(path)) return ""
        return when (mode) {
            ImageSize.MIN_IMG -> {
                ImageUrlBuilder.toThumbUrl(path)
            }
            ImageSize.IN_THE_IMG -> {
                // TextUtils.isEmpty is true for null, so the non-null assertion here follows from
                // the early return above.
                ImageUrlBuilder.toMiddleUrl(path!!)
            }
            ImageSize.MAX_IMG -> {
                ImageUrlBuilder.toDetailThumbUrl(path)
            }
            else -> {
                // ORIGINAL_IMG lands here, so no size suffix is added and only a relative path is
                // prefixed.
                ImageUrlBuilder.toFullUrl(path)
            }
        }
    }

    /**
     * Returns silently on an empty url or a null view. The default mode is ORIGINAL_IMG, so
     * callers get the unsized URL unless they ask for a size.
     */
    fun loadImage(view: ImageView?, url: String?, mode: ImageSize = ImageSize.ORIGINAL_IMG) {
        if (TextUtils.isEmpty(url)) return
        view ?: return
        Glide.with(view)
            .load(getUrl(url, mode))
            .into(view)
    }

    /**
     * There is no early return here, unlike loadImage. An empty path becomes an empty URL and is
     * still handed to Glide.
     */
    fun loadBitmap(contex: Context, path: String, callback: LoadCallback?, mode: ImageSize) {
        Glide.with(contex)
            .asBitmap()
            .load(getUrl(path, mode))
            .into(BitmapTarget(callback))
    }

    /**
     * The path reaches Glide as given, without getUrl, so it gets no base URL and no size suffix.
     */
    fun loadOriginalBitmap(context: Context, path: String, callback: LoadCallback?, mode: ImageSize = ImageSize.ORIGINAL_IMG) {
        // Int.MIN_VALUE keeps the image at its original size
        Glide.with(context)
            .asBitmap()
            .load(path)
            .override(Int.MIN_VALUE, Int.MIN_VALUE)
            .into(OriginalSizeTarget(callback))
    }

    /**
     * There is no empty or null check, and no URL building: the path goes straight to Glide.
     */
    fun loadRawImage(image: ImageView, path: String?) {
        Glide.with(image)
                .load(path)
                .into(image)
    }

    /**
     * onResourceReady passes the bitmap to the callback. onLoadFailed calls the base first, then
     * reports a fixed message, never the cause. onLoadCleared does nothing. A null callback silences both results.
     */
    private class BitmapTarget internal constructor(private val callback: LoadCallback?) : CustomTarget<Bitmap>() {

        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            callback?.onSucceed(resource)
        }

        override fun onLoadCleared(drawable: Drawable?) {

        }

        override fun onLoadFailed(drawable: Drawable?) {
            super.onLoadFailed(drawable)
            callback?.onFailed("图片加载失败")
        }
    }

    /**
     * It forwards results the same way as BitmapTarget. Only loadOriginalBitmap uses it, together
     * with its size override.
     */
    private class OriginalSizeTarget internal constructor(private val callback: LoadCallback?) : CustomTarget<Bitmap>() {

        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            callback?.onSucceed(resource)
        }

        override fun onLoadCleared(drawable: Drawable?) {

        }

        override fun onLoadFailed(drawable: Drawable?) {
            super.onLoadFailed(drawable)
            callback?.onFailed("图片加载失败")
        }
    }

}
