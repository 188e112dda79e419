/*
 * Delivers decoded HmsScan results on success, or a message on failure.
 */
package com.veldelor.goods.app.base

import com.huawei.hms.ml.scan.HmsScan

/**
 * 扫码结果回调
 */
interface ScanResultCallback {
    fun onScanSuccess(scanResults: List<HmsScan>)
    fun onScanFailure(message: String)
}
