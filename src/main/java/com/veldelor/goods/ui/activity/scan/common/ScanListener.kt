/*
 * Listener with paired callbacks that mark when a scan starts and ends.
 */
package com.veldelor.goods.ui.activity.scan.common

interface ScanListener {
    fun startScan()
    fun endScan()
}
