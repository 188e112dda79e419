/*
 * A single call that forwards the map to newJavaServer's scanQrcode and returns its ResResponse
 * unchanged.
 */
package app.api2

import com.veldelor.goods.base.bean.ResResponse
import com.veldelor.goods.bean.ScanItResultInfo
import com.veldelor.goods.mvvm.api.AppApiHolder

class ScanItApi : AppApiHolder() {

    //鉴别
    suspend fun getScanItResult(par: Map<String, String>): ResResponse<ScanItResultInfo> = newJavaServer.scanQrcode(par)
}
