/*
 * Receives scan data from ScanFrameAnalyzer when the codes pass the edge check.
 */
package app.scan

import com.veldelor.goods.bean.ScanCallData

interface ScanResultCallback {
    fun onScanResult(scanResult: ScanCallData?)
}
