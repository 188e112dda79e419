/*
 * Sends a map of arbitrary values to appServerGwApi's collectTrack, returning a response with
 * nullable data.
 */
package app.api2

import com.veldelor.goods.base.bean.ResResponse
import com.veldelor.goods.mvvm.api.AppApiHolder

class MiscApi : AppApiHolder() {
    /*
    * 上报数据
    */
    suspend fun postData(par: Map<String, Any>): ResResponse<Any?> = appServerGwApi.collectTrack(par)
}
