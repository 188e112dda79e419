/*
 * Callbacks a scanning screen reports through: recognition state, decoded codes with a bitmap and
 * a forbid flag, permission results, picture success or error, torch state and a scanned code.
 */
package app.scan

import android.graphics.Bitmap
import com.huawei.hms.ml.scan.HmsScan

interface OnScanResultCall {
    fun onQRCodeRecognitionState(recognitionState: Boolean)
    fun onQrIdentifyComplete()
    fun onIdentifyThePicture(code: String?, bitmap: Bitmap?, isForbid: Boolean)
    fun onScanSelectCall(scanResult: List<HmsScan>?, bitmap: Bitmap?, isForbid: Boolean)

    //权限获取的状态
    fun onGetPermissionStatus(permissionStatus: Boolean)
    fun onTakePicturesSuccess(path: String)
    fun onTakePicturesError(error: String)
    fun onFlashStatusCall(opens: Boolean)
    fun onScanTheCodeCall(code: String)
}
