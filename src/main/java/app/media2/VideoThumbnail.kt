/*
 * Loads a small still frame from a video URL through Glide and hands it to a BitmapCallback along
 * with the URL and list position, so the caller can match each frame to its item. saveBitmapToFile
 * can then write such a bitmap as a JPEG into the image cache folder.
 */
package app.media2

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

object VideoThumbnail {
    class FrameTarget(private val callback: BitmapCallback?, private val videoUrl: String,private val position:Int):
        CustomTarget<Bitmap>(){
        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            callback?.onResult(resource,videoUrl,position)
        }

        /**
         * Nothing is released here, as the target keeps no reference to the bitmap.
         */
        override fun onLoadCleared(placeholder: Drawable?) {

        }

    }



    fun saveBitmapToFile(context: Context, bitmapToSave: Bitmap): File? {
        val timeStamp = "" + System.currentTimeMillis()
        val imageFileName = "JPEG_" + timeStamp + "_"
        val storageDir = File(CacheDirUtils.getImageDir(context))
        if (!storageDir.exists()) {
            storageDir.mkdirs()
        }
        var image: File? = null
        return try {
            // createTempFile appends a unique part to the timestamp prefix, so saves made in the
            // same millisecond get distinct names; any IOException returns null.
            image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",  /* suffix */
                storageDir /* directory */
            )
            val out = FileOutputStream(image)
            bitmapToSave.compress(Bitmap.CompressFormat.JPEG, 100, out)
            out.flush()
            out.close()
            image
        } catch (e: IOException) {
            null
        }
    }

    /**
     * 视频加载回调
     * @param context Context
     * @param videoUrl 视频的url
     * @param position 第几个图片
     * @param callback BitmapCallback
     */
    fun loadVideoFrame(context: Context, videoUrl: String,position:Int,callback: BitmapCallback?){
        Glide.with(context)
            .asBitmap()
            .load(videoUrl)
            .apply(RequestOptions()
                .frame(1000000)
                .override(200,200)
                .centerCrop())
            .into(FrameTarget(callback,videoUrl,position))
    }
}
