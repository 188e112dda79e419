/*
 * Reads QR codes from a bitmap with the HMS scan kit by combining single-result photo decodes with
 * repeated multi-code decodes. checkImageQrCode does the decoding inside manager's launchOnIO
 * block. It accepts a multi-code result only when hasMatchScan finds it agrees with a single
 * decode, and keeps the largest such list through getMaxListScan. Results reach the caller through
 * scanResultCall or scanErrorCall, which post to the ScanResultCallback with launchOnUI. Only a
 * null bitmap is reported directly on the calling thread.
 */
package com.veldelor.goods.app.base

import android.app.Activity
import android.graphics.Bitmap
import android.text.TextUtils
import com.huawei.hms.hmsscankit.ScanUtil
import com.huawei.hms.ml.scan.HmsScan
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions
import com.huawei.hms.ml.scan.HmsScanBase
import com.huawei.hms.ml.scan.HmsScanFrame
import com.huawei.hms.ml.scan.HmsScanFrameOptions
import kotlinx.coroutines.delay
import kotlin.math.abs

/**
 * 这个类封装了读取图片二维码的操作
 */
class PictureQrManager(val activity: Activity) {
    /**
     * Set in init from TakeViewModel.getInstance. When it is null, the launch calls are skipped,
     * so no decoding runs and no callback fires except the null-bitmap failure.
     */
    private val manager: TakeViewModel?
    private val delayMillis: Long = 16
    /**
     * True when a single-decode entry and a multi-decode entry share a value and their border tops
     * and lefts each differ by under 30 pixels. For example, tops 100/120 with lefts 200/215
     * match, but tops 100/130 do not. Both inputs must hold at least one entry with a rectangle
     * and a non-empty value.
     */
    private fun hasMatchScan(accurateScan: Array<HmsScan>?, manyScan: List<HmsScan>?): Boolean {
        if (accurateScan != null && manyScan != null) {
            val arrayValid = filterValidArray(accurateScan)
            if (arrayValid.size > 0) {
                val manyValid = filterValidList(manyScan)
                if (manyValid.size > 0) {
                    for (hmsArray in accurateScan) {
                        if (hmsArray.originalValue != null && hmsArray.borderRect != null) {
                            for (manyItem in manyScan) {
                                if (manyItem.originalValue != null && manyItem.borderRect != null && hmsArray.originalValue == manyItem.originalValue
                                    && abs(hmsArray.borderRect.top - manyItem.borderRect.top) < 30
                                    && abs(hmsArray.borderRect.left - manyItem.borderRect.left) < 30
                                ) {
                                    return true
                                }
                            }
                        }
                    }
                    return false
                }
            }
        }
        return false
    }

    /**
     * Keeps entries that have a border rectangle and a non-empty value. Null or empty input gives
     * an empty list, so callers can test the size without null checks.
     */
    private fun filterValidArray(arrayScan: Array<HmsScan>?): ArrayList<HmsScan> {
        val validCodes = ArrayList<HmsScan>()
        if (arrayScan == null || arrayScan.isEmpty()) return validCodes
        for (code in arrayScan) {
            if (code.borderRect != null && !TextUtils.isEmpty(code.originalValue)) validCodes.add(code)
        }
        return validCodes
    }

    private fun filterValidList(listScan: List<HmsScan>?): ArrayList<HmsScan> {
        val validCodes = ArrayList<HmsScan>()
        if (listScan == null || listScan.isEmpty()) return validCodes
        for (code in listScan) {
            if (code.borderRect != null && !TextUtils.isEmpty(code.originalValue)) validCodes.add(code)
        }
        return validCodes
    }

    /**
     * Decodes QR codes only, in multi mode. A null scan array in the result becomes a null list.
     */
    private fun decodeBitmapScans(bitmap: Bitmap?): List<HmsScan>? {
        val hmsScanFrame = HmsScanFrame(bitmap)
        val options = HmsScanFrameOptions.Creator().setHmsScanTypes(
            HmsScanBase.QRCODE_SCAN_TYPE
        ).setMultiMode(true).setParseResult(true).setPhotoMode(true).create()
        val hmsArray = ScanUtil.decode(activity, hmsScanFrame, options)
        return hmsArray.hmsScans
            ?.toList()
    }

    /**
     * Returns the longer list and treats null as absent. On equal sizes the newer currentScan
     * wins, so sizes 2 and 2 return currentScan.
     */
    private fun getMaxListScan(
        currentMaxScan: List<HmsScan>?,
        currentScan: List<HmsScan>?
    ): List<HmsScan>? {
        return if (currentMaxScan == null) {
            currentScan
        } else if (currentScan == null) {
            currentMaxScan
        } else if (currentMaxScan.size > currentScan.size) {
            currentMaxScan
        } else {
            currentScan
        }
    }

    fun checkImageQrCode(
        bitmap: Bitmap?,
        isSelectImage: Boolean,
        isScan: Boolean,
        mOnCheckQrCodeCall: ScanResultCallback?
    ) {
        if (bitmap == null) {
            mOnCheckQrCodeCall?.onScanFailure("bitmap为空")
            return
        }
        manager?.launchOnIO {
            var maxManyScan: List<HmsScan>? = null
            var accurateScan = ScanUtil.decodeWithBitmap(
                activity,
                bitmap,
                HmsScanAnalyzerOptions.Creator().setPhotoMode(true).create()
            )
            var validScan = filterValidArray(accurateScan)
            // If the first single decode yields nothing valid, it is retried once at once, without
            // a delay.
            if (validScan.size <= 0) {
                accurateScan = ScanUtil.decodeWithBitmap(
                    activity, bitmap,
                    HmsScanAnalyzerOptions.Creator().setPhotoMode(true).create()
                )
            }
            // Runs two multi-code passes. Each pass counts only if it agrees with the single
            // decode, and the larger agreeing list is kept.
            var multiScan = decodeBitmapScans(bitmap)
            if (hasMatchScan(accurateScan, multiScan)) maxManyScan = getMaxListScan(maxManyScan, multiScan)
            multiScan = decodeBitmapScans(bitmap)
            if (hasMatchScan(accurateScan, multiScan)) maxManyScan = getMaxListScan(maxManyScan, multiScan)
            // For a chosen image, up to two more single decodes run 16 ms apart while none is
            // valid. Then ten multi-code rounds, each followed by a 16 ms pause, feed the same
            // largest-match selection.
            if (isSelectImage) {
                //选择图片时多次重试识别
                if (filterValidArray(accurateScan).size <= 0) {
                    delay(delayMillis)
                    accurateScan = ScanUtil.decodeWithBitmap(
                        activity,
                        bitmap,
                        HmsScanAnalyzerOptions.Creator().setPhotoMode(true).create()
                    )
                }
                if (filterValidArray(accurateScan).size <= 0) {
                    delay(delayMillis)
                    accurateScan = ScanUtil.decodeWithBitmap(
                        activity, bitmap,
                        HmsScanAnalyzerOptions.Creator().setPhotoMode(true).create()
                    )
                }
                for (i in 0..9) {
                    multiScan = decodeBitmapScans(bitmap)
                    if (hasMatchScan(accurateScan, multiScan)) maxManyScan = getMaxListScan(maxManyScan, multiScan)
                    delay(delayMillis)
                }
            }
            // A confirmed multi result with at least two valid codes takes priority, so every code
            // it holds is reported.
            if (maxManyScan != null && filterValidList(maxManyScan).size >= 2) { //多个二维码
                scanResultCall(maxManyScan, mOnCheckQrCodeCall)
                return@launchOnIO
            }
            // Otherwise a valid single decode is reported as its whole array.
            if (filterValidArray(accurateScan).size > 0) {
                scanResultCall(accurateScan.toList(), mOnCheckQrCodeCall)
                return@launchOnIO
            }
            if (filterValidList(multiScan).size > 0) {
                if (filterValidArray(accurateScan).size > 0) {
                    scanErrorCall(mOnCheckQrCodeCall)
                    return@launchOnIO
                }
            }
            // Makes one more single decode before the isScan fallback.
            val newScan = ScanUtil.decodeWithBitmap(
                activity,
                bitmap,
                HmsScanAnalyzerOptions.Creator().setPhotoMode(true).create()
            )
            if (filterValidArray(newScan).size > 0) {
                scanResultCall(newScan.toList(), mOnCheckQrCodeCall)
                return@launchOnIO
            }
            if (isScan) { //再用多码模式识别一次，只取第一个结果
                multiScan = decodeBitmapScans(bitmap)
                if (filterValidList(multiScan).size > 0) {
                    val listScan = ArrayList<HmsScan>()
                    // The first element is passed even when a different entry made the list valid.
                    // scanResultCall then reports failure if that first value is empty.
                    multiScan?.let {
                        listScan.add(it[0])
                    }
                    scanResultCall(listScan, mOnCheckQrCodeCall)
                    return@launchOnIO
                }
            }
            scanErrorCall(mOnCheckQrCodeCall)
        }
    }

    private fun scanErrorCall(mOnCheckQrCodeCall: ScanResultCallback?) {
        manager?.launchOnUI {
            mOnCheckQrCodeCall?.onScanFailure("照片中未发现二维码")
        }
    }

    /**
     * Success needs a non-empty list whose first entry has a non-empty value, and the callback
     * gets a copy made by toList. Anything else becomes the not-found failure.
     */
    private fun scanResultCall(hmsScans: List<HmsScan>?, mOnCheckQrCodeCall: ScanResultCallback?) {
        manager?.launchOnUI {
            if (!hmsScans.isNullOrEmpty() && !TextUtils.isEmpty(hmsScans[0].originalValue)) {
                mOnCheckQrCodeCall?.onScanSuccess(hmsScans.toList())
            } else {
                mOnCheckQrCodeCall?.onScanFailure("照片中未发现二维码")
            }
        }
    }

    /**
     * Makes one photo-mode single decode with no retries and no multi-code pass. The same
     * first-entry check decides success on launchOnUI.
     */
    fun getImageQrCode(bitmap: Bitmap?, mOnCheckQrCodeCall: ScanResultCallback?) {
        if (bitmap == null) {
            mOnCheckQrCodeCall?.onScanFailure("bitmap为空")
            return
        }
        manager?.launchOnIO {
            val hmsScans = ScanUtil.decodeWithBitmap(
                activity,
                bitmap,
                HmsScanAnalyzerOptions.Creator().setPhotoMode(true).create()
            )
            manager?.launchOnUI {
                if (hmsScans != null && hmsScans.isNotEmpty() && !TextUtils.isEmpty(hmsScans[0].originalValue)) {
                    mOnCheckQrCodeCall?.onScanSuccess(hmsScans.toList())
                    return@launchOnUI
                }
                mOnCheckQrCodeCall?.onScanFailure("照片中未发现二维码")
            }
        }
    }

    /**
     * Runs during construction, so manager is set before any public method can be called.
     */
    init {
        manager = TakeViewModel.getInstance(activity)
    }
}
