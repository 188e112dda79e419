/*
 * Two camera helpers: one turns a bitmap by a given angle, and the other reads a camera's sensor
 * orientation in degrees so callers can choose that angle.
 */
package app.camera

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager

object CameraOrientation {
    /**
     * 旋转图片
     */
    @SuppressLint("UnsafeOptInUsageError")
    fun rotateBitmap(bitmap: Bitmap?, rotationDegrees: Int): Bitmap? {
        if (bitmap == null) return null
        val matrix = Matrix().apply {
            postRotate(rotationDegrees.toFloat())
        }
        // Filtering is on, and for 90 or 270 degrees the result gets swapped width and height.
        val rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
        // createBitmap may return the source itself when nothing changes
        if (rotatedBitmap !== bitmap) {
            // The input is recycled once a new bitmap exists, so callers must use only the
            // returned bitmap afterwards.
            bitmap.recycle()
        }
        return rotatedBitmap
    }

    /**
     * 获取指定摄像头的传感器方向角度
     */
    fun getSensorOrientation(context: Context, cameraId: String): Int {
        val cameraManager = context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
        try {
            val cameraCharacteristics = cameraManager.getCameraCharacteristics(cameraId)
            // A null value makes !! throw, which ends in the catch like an unknown ID and yields
            // 0.
            return cameraCharacteristics.get(CameraCharacteristics.SENSOR_ORIENTATION)!!
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return 0
    }
}
