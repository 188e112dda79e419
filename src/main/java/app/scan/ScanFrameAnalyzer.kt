/*
 * Runs as a CameraX analyzer that turns each frame into NV21 data and decodes QR codes with HMS
 * ScanKit. When every detected code lies at least 100 pixels inside the frame edges, it sends the
 * codes and a rotated bitmap to ScanResultCallback. setIdentifyEnabled controls decoding: while it
 * is false, frames are closed without decoding. The back camera's sensor orientation is read once
 * at construction and used for the rotation.
 */
package app.scan

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageFormat
import android.graphics.Rect
import android.graphics.YuvImage
import android.text.TextUtils
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import app.camera.CameraIdFinder
import app.camera.CameraOrientation
import com.huawei.hms.hmsscankit.ScanUtil
import com.huawei.hms.ml.scan.HmsScanBase
import com.huawei.hms.ml.scan.HmsScanFrame
import com.huawei.hms.ml.scan.HmsScanFrameOptions
import com.veldelor.goods.bean.ScanCallData
import java.io.ByteArrayOutputStream

class ScanFrameAnalyzer(private val activity: Activity?,private val mOnPhotoScanCodeCall: ScanResultCallback?) : ImageAnalysis.Analyzer {

    companion object

    private var lastBitmap: Bitmap? = null
    private var frameWidth = 0
    private var frameHeight = 0
    /**
     * Without an activity, the camera id stays 0 and the orientation stays 0.
     */
    private var cameraId = "0"
    private var orientation = 0
    private var identifyEnabled = true

    init {
        if (null != activity){
            cameraId = CameraIdFinder.getBackCameraId(activity).toString()
            orientation = CameraOrientation.getSensorOrientation(activity, cameraId)
        }
    }

    @SuppressLint("UnsafeOptInUsageError")
    private fun toYuvImage(imageProxy: ImageProxy):YuvImage?{
        val image = imageProxy.image?:return null
        val yBuffer = image.planes[0].buffer
        val vuBuffer = image.planes[2].buffer
        val uvBuffer = image.planes[1].buffer
        val ySize = yBuffer.remaining()
        val vSize = vuBuffer.remaining()
        val uSize = uvBuffer.remaining()
        // The array holds the Y plane, then plane 2, then plane 1, so V data comes before U as
        // NV21 expects; its size is the sum of the bytes left in the three buffers.
        val nv21 = ByteArray(ySize + uSize + vSize)
        //U and V are swapped
        yBuffer[nv21, 0, ySize]
        vuBuffer[nv21, ySize, vSize]
        uvBuffer[nv21, ySize + vSize, uSize]
        return YuvImage(nv21, ImageFormat.NV21, image.width, image.height, null)
    }

    private fun decodeFrame(imageProxy: ImageProxy){
        val yuvImage = toYuvImage(imageProxy)?:return
        val scanFrame: HmsScanFrame = HmsScanFrame(yuvImage)
        // The options ask for QR codes only, several codes per frame, parsed results and photo
        // mode.
        val options = HmsScanFrameOptions.Creator().setHmsScanTypes(HmsScanBase.QRCODE_SCAN_TYPE).setMultiMode(true).setParseResult(true).setPhotoMode(true).create()
        val hmsScan = ScanUtil.decode(activity, scanFrame, options)
        val scanResult = hmsScan.getHmsScans()
        // A frame is considered only when its first result has a non-empty original value.
        if (scanResult != null && scanResult.isNotEmpty() && !TextUtils.isEmpty(scanResult[0].getOriginalValue()))
        {
            frameWidth = scanFrame.width
            frameHeight = scanFrame.height
            var distance = true
            for (scan in scanResult.toList()) {
                if (scan.getBorderRect() != null) {
                    //二维码距离画面边界不足100
                    if (scan.getBorderRect().left < 100 || scan.getBorderRect().top < 100 || frameWidth - scan.getBorderRect().right < 100 || frameHeight - scan.getBorderRect().bottom < 100) {
                        distance = false
                    }
                }
            }
            if (distance){
                // A JPEG round trip produces the bitmap, which is then rotated by the sensor
                // orientation before it is reported.
                lastBitmap = toBitmap(yuvImage)
                lastBitmap = CameraOrientation.rotateBitmap(lastBitmap, orientation)
                if (lastBitmap != null) {
                    mOnPhotoScanCodeCall?.onScanResult(ScanCallData(scanResult.toList(),lastBitmap!!))
                }
            }
        }
        imageProxy.close()
    }

    override fun analyze(imageProxy: ImageProxy) {
        if (null != imageProxy.image) {
            // When identification is off, the frame is closed at once so CameraX can deliver the
            // next one.
            if (identifyEnabled) decodeFrame(imageProxy) else imageProxy.close()
        }
    }

    private fun toBitmap(yuvImage: YuvImage): Bitmap? {
        val bitmapStream = ByteArrayOutputStream()
        // Compresses the whole frame at quality 100 and decodes it back; the result is null if
        // decoding fails.
        yuvImage.compressToJpeg(Rect(0, 0, yuvImage.width, yuvImage.height), 100, bitmapStream)
        val bitmapBytes = bitmapStream.toByteArray()
        return BitmapFactory.decodeByteArray(bitmapBytes, 0, bitmapBytes.size)
    }

    fun setIdentifyEnabled(identifyComplete:Boolean){
        identifyEnabled = identifyComplete
    }

}
