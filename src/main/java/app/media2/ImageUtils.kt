/*
 * Stateless helpers for local image files and bitmaps. They turn files or bitmaps into Base64 data
 * URIs, decode files to bitmaps and build dp-sized shape drawables. They also read the EXIF
 * rotation so that rotateBitmap can turn a photo upright. I/O failures are printed and give empty,
 * null or zero results rather than being thrown.
 */
package app.media2

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.drawable.GradientDrawable
import android.media.ExifInterface
import android.util.Base64
import java.io.BufferedInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException

object ImageUtils {
    /**
     * 从保存地址读取bytes
     *
     * @param filePath 路径
     */
    private fun readFileBytes(filePath: String): ByteArrayOutputStream {
        val file = File(filePath)
        val outputStream = ByteArrayOutputStream()
        var fis: FileInputStream? = null
        try {
            fis = FileInputStream(file)
            // The buffer is sized from available() and filled by one read; if opening or reading
            // throws, nothing is written and the returned stream is empty.
            val buffer = ByteArray(fis.available())
            fis.read(buffer)
            outputStream.write(buffer)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                fis?.close()
            } catch (e: Exception) {
            }
        }
        return outputStream
    }

    /**
     * 将Bitmap转化为字符串
     */
    fun bitmapToBase64(bitmap: Bitmap): String {
        val byteArrayOutputStream = ByteArrayOutputStream()
        // PNG is lossless, so quality 100 has no effect; the DEFAULT flag wraps the Base64 text
        // with line breaks.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream)
        val byteArray = byteArrayOutputStream.toByteArray()
        return "data:image/png;base64," + Base64.encodeToString(byteArray, Base64.DEFAULT)
    }

    /**
     * dp to px
     *
     * @param context context
     * @param dip     dp
     * @return the transformed px
     */
    fun dpToPx(context: Context?, dip: Float): Int {
        if (context == null) {
            return 0
        }
        val scale = context.resources.displayMetrics.density
        // Adding 0.5 before truncating rounds to the nearest pixel: at density 2.625, 10dp is
        // 26.25 + 0.5 = 26.75, giving 26.
        return (dip * scale + 0.5f).toInt()
    }

    /**
     * 创建Drawable
     *
     * @param context      Context
     * @param colorBg      背景色
     * @param corner       圆角
     * @param strokeWidth  描边宽度
     * @param colorStroke  描边颜色
     * @return GradientDrawable
     */
    fun createShapeDrawable(
        context: Context?,
        colorBg: Int,
        corner: Float,
        strokeWidth: Float,
        colorStroke: Int
    ): GradientDrawable {
        val drawable = GradientDrawable()
        // A zero colour, corner or stroke width leaves that property at its default; corner and
        // stroke are in dp and become 0 px when context is null.
        if (colorBg != 0) {
            drawable.setColor(colorBg)
        }
        if (corner != 0f) {
            drawable.cornerRadius = dpToPx(context, corner).toFloat()
        }
        if (strokeWidth != 0f) {
            drawable.setStroke(dpToPx(context, strokeWidth), colorStroke)
        }
        return drawable
    }

    /**
     * 从本地读取图片
     * @param path 图片路径
     * @return Bitmap
     */
    fun decodeBitmap(path: String?): Bitmap? {
        var bmp: Bitmap? = null
        try {
            val bis = BufferedInputStream(
                FileInputStream(path)
            )
            // decodeStream yields null for undecodable data and a missing file is caught, so
            // callers must handle a null result.
            bmp = BitmapFactory.decodeStream(bis)
            bis.close()
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return bmp
    }

    /**
     * 读取本地文件的bytes并转换成Base64字符串
     *
     * @param filePath 路径
     */
    fun fileToBase64(filePath: String): String {
        val bis = this.readFileBytes(filePath)
        val byteArray = bis.toByteArray()
        // An unreadable file gives the header followed by an empty body.
        return "data:image/jpeg;base64," + Base64.encodeToString(byteArray, Base64.DEFAULT)
    }

    /**
     * 获取图片的EXIF 信息
     */
    fun getExifRotation(imagePath: String): Int {
        try {
            val exifInterface = ExifInterface(imagePath)
            val orientation = exifInterface
                .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
            // Only the three pure rotations map to degrees; normal, flipped or transposed
            // orientations, a missing tag and read errors all give 0.
            when (orientation) {
                ExifInterface.ORIENTATION_ROTATE_90 -> return 90
                ExifInterface.ORIENTATION_ROTATE_180 -> return 180
                ExifInterface.ORIENTATION_ROTATE_270 -> return 270
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return 0
    }

    /**
     * 按角度旋转图片，只处理90、180、270度
     */
    fun rotateBitmap(bm: Bitmap, orientationDegree: Int): Bitmap {
        var orientationDegree = orientationDegree
        // A single +360 turns -90 into 270; after that, any value other than 90, 180 or 270
        // returns the same bitmap unchanged.
        if (orientationDegree < 0) {
            orientationDegree += 360
        }
        var width = bm.width
        var height = bm.height
        val matrix = Matrix()
        matrix.setRotate(orientationDegree.toFloat(), width / 2f, height / 2f)
        val pivotX: Float
        var pivotY = 0f
        when (orientationDegree) {
            90 -> {
                pivotX = height.toFloat()
                val tmp = height
                height = width
                width = tmp
            }
            180 -> {
                pivotX = width.toFloat()
                pivotY = height.toFloat()
            }
            270 -> {
                pivotX = 0f
                pivotY = width.toFloat()
                val tmp = height
                height = width
                width = tmp
            }
            else -> return bm
        }
        // Rotating about the centre leaves the image partly off the new canvas, so the translation
        // in entries 2 and 5 is shifted by postTranslate to put the rotated image at the chosen
        // pivot. For a 100×50 bitmap at 90°, the centre rotation translates by (75, -25) and
        // postTranslate adds (-25, 25). The final (50, 0) fills a 50×100 canvas.
        val mMatrixValues = FloatArray(9)
        matrix.getValues(mMatrixValues)
        val targetX = mMatrixValues[2]
        val targetY = mMatrixValues[5]
        matrix.postTranslate(pivotX - targetX, pivotY - targetY)
        val canvasBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val paint = Paint()
        val canvas = Canvas(canvasBitmap)
        canvas.drawBitmap(bm, matrix, paint)
        return canvasBitmap
    }
}
