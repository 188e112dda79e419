/*
 * Looks up a camera ID by lens direction through the system camera service. It scans IDs in the
 * order the service lists them and stops at the first match; getBackCameraId is the shortcut for
 * the back-facing camera.
 */
package app.camera

import android.content.Context
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager

object CameraIdFinder {

    private fun getCameraManager(context: Context): CameraManager {
        return context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
    }

    /**
     * 获取第一个后置摄像头 ID
     */
    fun getBackCameraId(context: Context): String? {
        return getCameraIdByFacing(context, CameraCharacteristics.LENS_FACING_BACK)
    }

    /**
     * 遍历所有摄像头，找到指定朝向的第一个摄像头 ID
     */
    fun getCameraIdByFacing(context: Context, facing: Int): String? {
        val cameraManager = getCameraManager(context)
        try {
            // Returns the first matching ID. A camera whose LENS_FACING is null never equals
            // facing, and any lookup failure is logged and gives null.
            for (cameraId in cameraManager.cameraIdList) {
                val characteristics = cameraManager.getCameraCharacteristics(cameraId)
                val lensFacing = characteristics.get(CameraCharacteristics.LENS_FACING)
                if (lensFacing == facing) return cameraId
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }
}
